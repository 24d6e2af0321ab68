package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import game.MenuScreen;

import org.junit.Test;

public class PlayTest {
    @Test
    public void itemsScoreHitsCostAndTheChaserTakesLives() throws Exception {
        startStepped();
        runNewGame();
        SantaGameScreen game = (SantaGameScreen) screen();
        play(false, 90); // strikes past hazards only
        assertTrue(((Integer) field(game, "score")).intValue() > 0);
        assertTrue(game.numberScore[0][0] + game.numberScore[1][0] > 0);
        assertEquals(3, game.lives);
        // One trip raises chaserGain to 11; the catch below resets it to 0.
        assertEquals(11, game.chaserGain); // tripped once
        assertEquals(1, sound.vibrations);

        boolean caught = false;
        // The loop stops when the first life is lost, or after 400 single steps.
        for (int i = 0; i < 400 && game.lives == 3; i++) {
            play(false, 1); // two more hits: the chaser catches up
            // State 9 may last only a few frames, so it is OR-ed in on every step.
            caught |= game.state == 9;
        }
        assertTrue(caught);
        assertEquals(2, game.lives);
        assertEquals(0, game.chaserGain);
        // After a catch the level restarts with cameraX back at 8.
        assertEquals(8, ((Integer) field(game, "cameraX")).intValue()); // the level again

        frames(1500); // no keys: dazed by the hazards until no life is left
        assertTrue(screen() instanceof MenuScreen);
        assertTrue(sound.vibrations > 3);
        assertTrue(sound.played.contains(new Integer(6))); // game over
    }
}
