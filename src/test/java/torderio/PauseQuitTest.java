/*
 * Resumes a saved level-two game, pauses and resumes it, cancels a quit, then quits with saving
 * and continues, checking that level, score, power-up and lives survive the round trip through
 * record 35.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import game.MenuScreen;

import org.junit.Test;

public class PauseQuitTest {
    @Test
    public void pauseGoOnThenSaveQuitAndContinue() throws Exception {
        startStepped();
        byte[] saved = LevelEndTest.savedGame(2, 4321, 1, 2);
        setRecord(35, saved);
        press(RIGHT); // to the options and back: the menu, now with Continue
        press(FIRE);
        press(SOFT_RIGHT);
        press(FIRE);
        run();
        SantaGameScreen game = (SantaGameScreen) screen();
        assertEquals(2, game.themeId);

        press(SOFT_RIGHT);
        // The camera stays put through ten paused frames and moves on the first frame after KEY_5.
        Object x = field(game, "cameraX");
        frames(10);
        assertEquals(x, field(game, "cameraX")); // paused
        press(KEY_5);
        frames(1);
        assertFalse(x.equals(field(game, "cameraX"))); // going on

        press(SOFT_LEFT); // quit?
        assertEquals(Boolean.TRUE, field(game, "inMenu"));
        press(SOFT_RIGHT); // no
        assertEquals(Boolean.FALSE, field(game, "inMenu"));

        // Cleared first, so the later equality proves that the quit itself wrote the save.
        setRecord(35, "000000".getBytes());
        press(SOFT_LEFT); // quit?
        press(SOFT_LEFT); // yes; save?
        press(SOFT_LEFT); // yes
        assertTrue(screen() instanceof MenuScreen);
        // The save equals the bytes loaded at the start, so the run so far left level, score,
        // power-up and lives as loaded.
        assertEquals(new String(saved), record(35));
        press(FIRE); // Continue
        game = (SantaGameScreen) screen();
        assertEquals(2, ((Integer) field(game, "level")).intValue());
        assertEquals(4321, ((Integer) field(game, "score")).intValue());
        assertTrue(game.hasPowerup);
        assertEquals(2, game.lives);
    }
}
