/*
 * Runs the game loop on its own thread and forwards update, paint and key events to whichever
 * screen is currently set. Each pass of run updates the screen, requests a repaint, then sleeps
 * for what is left of the frame period. The paused flag decides whether a pass does any work, and
 * the stopped flag ends the loop. setScreen swaps the target under the canvas lock while paused is
 * raised.
 */
package game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable {
    private long framePeriod = 0L;
    private long frameWork = 0L;
    private long frameDelta = 0L;
    private long sleepTime = 0L;
    private GameScreen screen;
    private boolean hasScreen;
    protected boolean paused = true;
    protected boolean stopped = false;
    protected boolean ready = false;
    private int spareInt;

    public GameCanvas() {
        hasScreen = false;
    }

    public void setFrameRate(int fps) {
        // The period is in whole milliseconds; for example, 15 fps gives 66 ms. An fps of zero
        // throws ArithmeticException.
        framePeriod = 1000 / fps;
    }

    public void setScreen(GameScreen s) {
        // paused is always cleared at the end of this method, even if the canvas was paused before
        // the call. A null screen keeps the old reference but turns off all forwarding.
        paused = true;
        synchronized (this) {
            if (s != null) {
                screen = s;
                hasScreen = true;
            } else {
                hasScreen = false;
            }
        }
        paused = false;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    protected void update(long deltaTime) {
        if (hasScreen) {
            screen.update(deltaTime);
        }
    }

    protected void paint(Graphics g) {
        if (hasScreen) {
            screen.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        if (hasScreen) {
            screen.keyPressed(keyCode);
        }
    }

    protected void keyRepeated(int keyCode) {
        if (hasScreen) {
            screen.keyRepeated(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        if (hasScreen) {
            screen.keyReleased(keyCode);
        }
    }

    /**
     * Hook called on every pass of the loop while paused; it does nothing here.
     */
    protected void whilePaused() {
    }

    public void run() {
        long lastFrame = System.currentTimeMillis();
        frameWork = 0L;
        frameDelta = 0L;
        sleepTime = 0L;
        while (!stopped) {
            try {
                if (paused) {
                    whilePaused();
                } else {
                    long frameStart = System.currentTimeMillis();
                    update(frameDelta);
                    if (!stopped && isShown()) {
                        repaint();
                    }
                    frameWork = System.currentTimeMillis() - frameStart;
                    sleepTime = framePeriod - frameWork;
                    // A sleep of at least 3 ms is kept even when the frame overran its period or
                    // no frame rate was set.
                    if (sleepTime < 3L) {
                        sleepTime = 3L;
                    }
                    Thread.sleep(sleepTime);
                    // The delta is the gap between this frame's start and the previous one's. It
                    // is handed to the next update, so each update sees the timing of the frame
                    // before it, and the first update gets 0.
                    frameDelta = frameStart - lastFrame;
                    lastFrame = frameStart;
                }
            } catch (Exception e) {
                System.out.println(this.getClass().getName());
                e.printStackTrace();
            }
        }
    }
}
