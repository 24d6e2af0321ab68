/*
 * Checks that records 4 to 9 keep the six best scores in descending order: a saved score is
 * inserted at its rank with today's date, lower entries shift down and the last falls off, a new
 * game gets its own entry, and the top score screen lists them.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoresTest {
    @Test
    public void aSavedScoreTakesItsPlaceAmongTheSixBest() throws Exception {
        startStepped();
        // Fills the table with 6000 down to 1000, each with a different date.
        for (int i = 0; i < 6; i++) {
            setRecord(4 + i, ("[00" + (6 - i) + "000][2020/01/0" + (i + 1) + "]").getBytes());
        }
        press(FIRE);
        SantaGameScreen game = (SantaGameScreen) screen();
        // Loading sets the score and pausing saves it: 3500 lands in record 7, between 4000 and
        // 3000, shifting 3000 and 2000 down and dropping 1000.
        game.loadState(LevelEndTest.savedGame(1, 3500, 0, 3));
        midlet().pauseApp();
        String today = game.getDate();
        assertEquals("[004000][2020/01/03]", record(6));
        assertEquals("[003500][" + today + "]", record(7));
        assertEquals("[003000][2020/01/04]", record(8));
        assertEquals("[002000][2020/01/05]", record(9));

        midlet().startApp(); // the menu again: the next score is another game's
        frames(40);
        press(FIRE);
        game = (SantaGameScreen) screen();
        game.loadState(LevelEndTest.savedGame(1, 9000, 0, 3)); // the best
        midlet().pauseApp();
        assertEquals("[009000][" + today + "]", record(4));
        assertEquals("[006000][2020/01/01]", record(5));

        // A score under all six leaves the lowest entry, 3000, in record 9.
        game.loadState(LevelEndTest.savedGame(1, 500, 0, 3)); // below all six
        midlet().pauseApp();
        assertEquals("[003000][2020/01/04]", record(9));

        midlet().startApp();
        frames(40);
        press(RIGHT);
        press(FIRE);
        press(UP);
        press(FIRE);
        // Scores start at index 2 of the screen's lines, so the fifth best is at 6; each is the
        // padded score, five spaces and the date.
        String[] lines = (String[]) field(screen(), "lines");
        assertEquals("009000     " + today, lines[2]);
        assertEquals("003500     " + today, lines[6]);
        assertEquals("003000     2020/01/04", lines[7]);
    }
}
