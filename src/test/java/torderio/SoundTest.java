/*
 * Checks the order of sound ids the game asks for through the recording SoundManager, and that
 * playing the menu music again closes the player held before.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import game.SoundManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.media.Player;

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

    @Test
    public void theMenuMusicAgainClosesItsOldPlayer() throws Exception {
        final Vector calls = new Vector();
        // Clearing the instance makes getInstance build a real SoundManager rather than return the
        // Emulator's Recorder.
        SoundManager.instance = null;
        SoundManager music = SoundManager.getInstance();
        ((Player[]) field(music, "players"))[5] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] {Player.class}, new InvocationHandler() {
                    // Logs the name of each method called on the stub player in slot 5.
                    public Object invoke(Object player, Method m, Object[] args) {
                        calls.addElement(m.getName());
                        return null;
                    }
                });
        music.play(5);
        // Playing id 5 must close the player already in that slot.
        assertTrue(calls.contains("close"));
    }
}
