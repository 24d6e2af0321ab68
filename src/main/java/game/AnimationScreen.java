/*
 * Plays a timed slideshow of images loaded from resource paths, showing each one for two seconds,
 * then hands control back to the host. The constructor loads every image up front. update advances
 * the frame and counts down the total time using the game loop's delta, and paint draws the
 * current frame centred on a white screen. When the total time runs out, finish drops the images
 * and switches the host to state 9 or 2, depending on the flag given at construction.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationScreen implements GameScreen {
    private long totalDuration = 0L;
    private final long frameDuration = 2000L;
    private long remainingTime;
    private long frameElapsed;
    private boolean returnToMenu;
    private Image[] frames;
    private Image currentFrame;
    private int frameCount;
    private int frameIndex = 0;
    private int spareA, spareB, spareC, spareD;

    public AnimationScreen(String[] paths, boolean returnToMenu) {
        try {
            if (paths != null) {
                frameCount = paths.length;
                // Total time is one two-second slot per frame; for example, three paths give 6000
                // ms, with frame changes at 2000 and 4000 ms and finish at 6000 ms.
                totalDuration = frameDuration * frameCount;
                remainingTime = totalDuration;
                frameElapsed = 0L;
                this.returnToMenu = returnToMenu;
                frames = new Image[frameCount];
                for (int i = 0; i < frameCount; i++) {
                    frames[i] = Image.createImage(paths[i]);
                }
            } else {
                finish();
            }
        } catch (IOException e) {
            System.out.println(this.getClass().getName());
            e.printStackTrace();
        }
        if (frames != null) {
            currentFrame = frames[0];
        }
    }

    public void update(long deltaTime) {
        remainingTime -= deltaTime;
        frameElapsed += deltaTime;
        // frameElapsed is reset to zero rather than reduced by 2000, so any time past the boundary
        // in a single tick is dropped.
        if (frameElapsed >= frameDuration) {
            ++frameIndex;
            if (frameIndex >= frameCount) {
                // The index wraps to the first frame, though finish normally fires before a full
                // cycle completes.
                frameIndex = 0;
            }
            if (frames[frameIndex] != null) {
                currentFrame = frames[frameIndex];
            }
            frameElapsed = 0L;
        }
        if (remainingTime <= 0L) {
            finish();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT);
        g.drawImage(currentFrame, ScreenMetrics.IMAGE_X, ScreenMetrics.IMAGE_Y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void finish() {
        frames = null;
        currentFrame = null;
        if (returnToMenu) {
            GameHost.host.setState(9);
        } else {
            GameHost.host.setState(2);
        }
    }

    public void reset() {
    }
}
