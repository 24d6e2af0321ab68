package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest {
    @Test
    public void eachEventPlaysItsSound() throws Exception {
        startStepped();
        assertEquals("[5]", sound.played.toString()); // the menu
        runNewGame();
        assertEquals("[5, 0, 1, 4]", sound.played.toString()); // countdown, go, run
        frames(1500); // no keys: dazed until no life is left
        assertTrue(sound.played.contains(new Integer(2)));
        assertTrue(sound.played.contains(new Integer(6)));
    }
}
