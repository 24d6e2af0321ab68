/*
 * Checks that choosing Exit from the menu stops the canvas thread and all sounds, drops the
 * canvas's screen and takes the MIDlet off the bridge.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidletAndItsThread() throws Exception {
        start();
        waitFor(MenuScreen.class, 5000);
        GameHost.canvas.keyPressed(LEFT);
        // Gives the real canvas thread time to move the selection onto Exit before FIRE arrives.
        Thread.sleep(300);
        GameHost.canvas.keyPressed(FIRE);
        GameHost.host.canvasThread.join(3000);
        assertFalse(GameHost.host.canvasThread.isAlive());
        assertTrue(sound.stops > 0);
        assertEquals(Boolean.FALSE, field(GameHost.canvas, "hasScreen"));
        assertNotSame(GameHost.host.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
