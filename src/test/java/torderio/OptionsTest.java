/*
 * Turns sound, vibration and the story off in the options screen, then checks that record 1 holds
 * the choices, the labels show them, the top score item opens and a new game follows them with no
 * sound played.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import game.InfoScreen;
import game.MenuScreen;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void choicesAreSavedAndFollowed() throws Exception {
        startStepped();
        assertTrue(sound.played.contains(new Integer(5))); // menu music: sound is on
        press(RIGHT);
        press(FIRE);
        press(FIRE); // sound off
        press(DOWN);
        press(FIRE); // vibration off
        press(DOWN);
        press(FIRE); // story off
        // Clears the recorded sounds so that the last check only sees what the new game plays.
        sound.played.removeAllElements();
        press(SOFT_RIGHT);
        // One bracketed field per option, in the order sound, vibration, story, with 1 for off.
        assertEquals("[1][1][1]", record(1));
        assertTrue(screen() instanceof MenuScreen);

        press(RIGHT);
        press(FIRE);
        String[] labels = (String[]) field(screen(), "itemLabels");
        assertEquals("Sound: off", labels[0]);
        assertEquals("Vibration: off", labels[1]);
        assertEquals("Story: off", labels[2]);
        // UP moves from the first option onto the top score item.
        press(UP); // top score
        press(FIRE);
        assertEquals("Top score", field(screen(), "title"));
        press(SOFT_RIGHT);

        press(FIRE);
        SantaGameScreen game = (SantaGameScreen) screen();
        assertFalse(game.soundEnabled);
        assertFalse(game.vibrationEnabled);
        assertFalse(game.showSplash);
        framesUntil("state", 2, 400);
        assertTrue(sound.played.isEmpty());
    }
}
