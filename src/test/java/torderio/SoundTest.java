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
        framesUntil("state", 10, 200); // no keys: dazed by the first hazard
        assertEquals("[5, 0, 1, 4, 2]", sound.played.toString());
    }
}
