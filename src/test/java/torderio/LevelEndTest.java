/*
 * Plays level one with the Emulator's dodging bot and checks the three ways a level ends: enough
 * items lead to level two and save a high score, too few offer a retry costing a life, and the
 * last level ends in the finale and back at the menu. Saved games written into record 35 let a
 * test start at a later level.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import game.MenuScreen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class LevelEndTest {
    /**
     * Builds a saved game as the tests write it to record 35: four big-endian ints for level,
     * score, power-up and lives, 16 bytes in all.
     */
    static byte[] savedGame(int level, int score, int powerup, int lives) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(level);
        out.writeInt(score);
        out.writeInt(powerup);
        out.writeInt(lives);
        return bytes.toByteArray();
    }

    static SantaGameScreen playLevelOne() throws Exception {
        startStepped();
        runNewGame();
        // At most 2000 frames; the bot stops once levelEnding turns true.
        play(true, 2000);
        return (SantaGameScreen) screen();
    }

    @Test
    public void enoughItemsLeadToTheNextLevelAndTheHighScoreIsSaved() throws Exception {
        SantaGameScreen game = playLevelOne();
        assertEquals(Boolean.TRUE, field(game, "levelEnding")); // the score board
        int score = ((Integer) field(game, "score")).intValue();
        assertTrue(score > 0);
        press(KEY_5);
        assertEquals(2, ((Integer) field(game, "level")).intValue());
        frames(10);
        assertEquals(2, game.themeId);
        assertEquals("[" + game.padScore("" + score) + "][" + game.getDate() + "]", record(4));
        // A second advanceLevel in the same game overwrites record 4 with the same entry rather
        // than adding one, so record 5 keeps its default.
        game.advanceLevel(); // the next level ends too: still one entry for this game
        assertEquals("[" + game.padScore("" + score) + "][" + game.getDate() + "]", record(4));
        assertEquals("[000000][2006/01/02]", record(5));
    }

    @Test
    public void tooFewItemsAskToRetry() throws Exception {
        SantaGameScreen game = playLevelOne();
        // Clears the first count of each of the four item rows so that the level is judged failed.
        for (int i = 0; i < 4; i++) {
            game.numberScore[i][0] = 0;
        }
        press(KEY_5);
        assertTrue(game.quitPrompt);
        press(SOFT_LEFT); // yes: this level again, one life less
        assertFalse(game.quitPrompt);
        assertEquals(1, ((Integer) field(game, "level")).intValue());
        assertEquals(2, game.lives);
    }

    @Test
    public void theLastLevelEndsInTheFinale() throws Exception {
        startStepped();
        // Level 4, score 1000, no power-up, three lives; the menu reads record 35 only when shown
        // again, hence the trip to the options.
        setRecord(35, savedGame(4, 1000, 0, 3));
        press(RIGHT); // to the options and back: the menu again, now with Continue
        press(FIRE);
        press(SOFT_RIGHT);
        press(FIRE);
        framesUntil("state", 2, 400);
        play(true, 2000);
        press(KEY_5);
        SantaGameScreen game = (SantaGameScreen) screen();
        assertTrue(game.gameOver);
        // Sound 3 marks the end of the last level and sound 7 comes during the 300 frames of
        // finale.
        assertTrue(sound.played.contains(new Integer(3)));
        frames(300);
        assertTrue(sound.played.contains(new Integer(7)));
        assertTrue(screen() instanceof MenuScreen);
    }
}
