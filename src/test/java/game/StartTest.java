/*
 * Checks that the MIDlet opens on an intro animation that gives way to the menu, both on the real
 * canvas thread and when an animation screen is made with no pictures.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void titleThenMenu() throws Exception {
        Emulator.start();
        assertTrue(Emulator.screen() instanceof AnimationScreen);
        Emulator.waitFor(MenuScreen.class, 5000);
        assertTrue(Emulator.screen() instanceof MenuScreen);
    }

    @Test
    public void noPicturesGoStraightToTheMenu() throws Exception {
        Emulator.startStepped();
        // No frame runs after this, so the handover to the menu happens in the constructor itself.
        new AnimationScreen(null, false);
        assertTrue(Emulator.screen() instanceof MenuScreen);
    }
}
