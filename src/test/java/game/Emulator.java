package game;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Hosts the MIDlet in MicroEmulator's headless runner, as the README's start command does in a window. */
public class Emulator {
    /**
     * KEY_5, KEY_8 and POUND are the codes of the characters '5', '8' and '#', as MIDP reports
     * number and pound keys.
     */
    public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    public static final int KEY_5 = 53, KEY_8 = 56, POUND = 35;
    public static Recorder sound;
    static MIDletAccess midlet;
    private static Graphics g;

    /** Records the sounds and vibrations asked of the game's SoundManager. */
    public static class Recorder extends SoundManager {
        public Vector played = new Vector();
        public int vibrations;
        public int stops;

        public void play(int s) {
            played.addElement(new Integer(s));
        }

        public void vibrate(int duration) {
            vibrations++;
        }

        public void stopAll() {
            stops++;
        }
    }

    /** Starts the MIDlet with its canvas thread running, as a user sees it. */
    public static void start() {
        sound = new Recorder();
        // Installed before the MIDlet starts, so every sound the game asks for from the first
        // frame reaches the recorder.
        SoundManager.instance = sound;
        Headless.main(new String[] {"--appclassloader", "system", "torderio.TordeRioMIDlet"});
        midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the MIDlet, then drives its frames from the test instead of the canvas thread. */
    public static void startStepped() throws Exception {
        start();
        // The canvas thread is stopped and joined so that frames run from the test never overlap
        // frames run by that thread.
        GameHost.canvas.stopped = true;
        GameHost.host.canvasThread.join();
        // With the thread gone, frames are painted into this offscreen image of the screen's size.
        g = Image.createImage(ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT).getGraphics();
        frames(40); // the title, then the menu
    }

    public static MIDletAccess midlet() {
        return midlet;
    }

    /**
     * Each frame is one update, then one paint. An n of zero or less runs nothing.
     */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameHost.canvas.update(62);
            GameHost.canvas.paint(g);
        }
    }

    /**
     * The key is held for one frame and released before the next, so the game sees the press and
     * the release in separate frames.
     */
    public static void press(int key) {
        GameHost.canvas.keyPressed(key);
        frames(1);
        GameHost.canvas.keyReleased(key);
        frames(1);
    }

    public static GameScreen screen() throws Exception {
        return (GameScreen) field(GameHost.canvas, "screen");
    }

    /** From the menu: a new game, then run. */
    public static void runNewGame() throws Exception {
        press(FIRE);
        run();
    }

    /** Skips the story, then plays frames until the runner runs. */
    public static void run() throws Exception {
        press(FIRE);
        framesUntil("state", 2, 400);
    }

    /**
     * The check runs before each frame, so no frame runs if the field already holds the value.
     * Reflection boxes int fields, hence the Integer comparison.
     */
    public static void framesUntil(String name, int value, int max) throws Exception {
        for (int i = 0; i < max && !field(screen(), name).equals(new Integer(value)); i++) {
            frames(1);
        }
        if (!field(screen(), name).equals(new Integer(value))) {
            throw new AssertionError(name + " never became " + value);
        }
    }

    /**
     * Plays the running level until it ends, or for at most n frames: strikes past hazards and,
     * when dodging, jumps ground obstacles and ducks under overhead ones.
     */
    public static void play(boolean dodge, int n) throws Exception {
        for (int i = 0; i < n && field(screen(), "levelEnding").equals(Boolean.FALSE); i++) {
            int[][] map = (int[][]) field(screen(), "map");
            // The probe is 54 px ahead of the camera, and columns are 24 px wide. With cameraX 100
            // the probe is 154, so columns 5 to 7 are scanned, and column 7 has a gap of 14.
            int probe = ((Integer) field(screen(), "cameraX")).intValue() + 54;
            int key = 0;
            // Each matching column overwrites key, so the farthest match in the scan decides the
            // move.
            for (int c = probe / 24 - 1; c <= (probe + 32) / 24 && c < map.length; c++) {
                int gap = c * 24 - probe;
                if (dodge && map[c][5] >= 18 && map[c][5] <= 20 && gap < 24) {
                    key = DOWN;
                } else if (dodge && map[c][5] >= 21 && map[c][5] <= 26 && gap >= 16) {
                    key = UP;
                } else if (map[c][3] == 6 && gap >= 16) {
                    key = FIRE;
                }
            }
            // A key is held for exactly one frame, then released.
            if (key != 0) {
                GameHost.canvas.keyPressed(key);
            }
            frames(1);
            if (key != 0) {
                GameHost.canvas.keyReleased(key);
            }
        }
    }

    /** A record of the game's store "torderio", as text (left open: the game shares it). */
    public static String record(int id) throws Exception {
        // The bytes are decoded with the platform's default charset.
        return new String(RecordStore.openRecordStore("torderio", false).getRecord(id));
    }

    public static void setRecord(int id, byte[] data) throws Exception {
        RecordStore.openRecordStore("torderio", false).setRecord(id, data, 0, data.length);
    }

    public static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared by the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Polls every 20 ms and returns quietly on timeout, so callers must assert the screen
     * themselves.
     */
    public static void waitFor(Class screenClass, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!screenClass.isInstance(screen()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
