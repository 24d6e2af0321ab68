/*
 * Checks that pausing the MIDlet writes the running game to record 35, that resuming plays the
 * intro and comes back to a menu offering Continue, and that destroying the MIDlet saves again.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import game.AnimationScreen;
import game.MenuScreen;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseOrCloseSavesTheGameAndResumeShowsTheIntro() throws Exception {
        startStepped();
        runNewGame();
        midlet().pauseApp();
        assertFalse(record(35).equals("000000"));
        midlet().startApp();
        assertTrue(screen() instanceof AnimationScreen);
        frames(40);
        assertTrue(screen() instanceof MenuScreen);
        assertEquals(new Integer(1), field(screen(), "menuState")); // Continue is offered

        press(FIRE); // Continue
        run();
        // Cleared first, so the last assertion shows that destroyApp wrote the save.
        setRecord(35, "000000".getBytes());
        midlet().destroyApp(true);
        assertFalse(record(35).equals("000000"));
    }
}
