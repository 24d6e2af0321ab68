/*
 * Walks a new game from the story through loading and the countdown into running, then checks that
 * each move key sets its own runner state once the previous move has finished.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {
    private static int state() throws Exception {
        return ((Integer) field(screen(), "state")).intValue();
    }

    /**
     * Waits for running, state 2, then up to 40 frames for stepReady, so that the next key meets a
     * runner ready to take it.
     */
    private static void landed() throws Exception {
        framesUntil("state", 2, 40);
        for (int i = 0; i < 40 && field(screen(), "stepReady").equals(Boolean.FALSE); i++) {
            frames(1);
        }
    }

    @Test
    public void storyLoadingCountdownThenTheMoves() throws Exception {
        startStepped();
        press(FIRE);
        SantaGameScreen game = (SantaGameScreen) screen();
        frames(20);
        assertFalse(game.splashDone); // the story
        assertEquals(0, game.loadProgress);
        // KEY_5 skips the story and the loading bar starts.
        press(KEY_5);
        assertTrue(game.splashDone);
        assertTrue(game.loadProgress > 0); // the loading bar
        frames(30);
        assertEquals(0, state()); // the countdown
        assertTrue(game.arrowCount < 3);
        framesUntil("state", 2, 100);

        // Sets the power-up flag and a chaser gain of 11 by hand so that POUND leads to the
        // power-up state.
        game.hasPowerup = true;
        game.chaserGain = 11;
        press(POUND);
        assertEquals(7, state()); // power-up
        landed();
        press(UP);
        assertEquals(4, state()); // jump
        landed();
        press(KEY_8);
        assertEquals(3, state()); // duck
        landed();
        press(FIRE);
        assertEquals(5, state()); // strike
    }
}
