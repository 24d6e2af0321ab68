/*
 * Shows a menu one item at a time: a background image with the selected item's picture drawn below
 * its centre, bobbing by a couple of pixels. Key presses only set flags. update consumes those
 * flags once per tick to move the selection with wraparound or to record a choice, then maps the
 * choice to a host state. Two lists exist: the full list of six item images, and a main list of
 * five that leaves out the second. Indexes are therefore shifted when switching lists and when
 * acting on a main-list choice.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.util.GfxUtil;

public class MenuScreen implements GameScreen {
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean firePressed;
    private Image background;
    private int selected;
    private int pendingAction;
    private int blinkOffset;
    private int tickCount;
    private Image[] mainItems;
    private Image[] allItems;
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private int menuState;
    private Image[] currentItems;
    private final int highlightColor = 0xFF0000;
    private final int highlightColorAlt = 0xFF0000;

    public MenuScreen(String bgPath) {
        try {
            if (bgPath != null) {
                background = Image.createImage(bgPath);
            } else {
                // With no path given, a black screen-sized image with a four-pixel blue border is
                // drawn instead.
                background = Image.createImage(ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT);
                Graphics g = background.getGraphics();
                g.setColor(0);
                g.fillRect(0, 0, ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT);
                g.setColor(0xFF);
                for (int i = 0; i < 4; i++) {
                    g.drawRect(i, i, ScreenMetrics.WIDTH - (i << 1), ScreenMetrics.HEIGHT - (i << 1));
                }
            }
        } catch (IOException e) {
            System.out.println(this.getClass().getName());
            e.printStackTrace();
        }
        allItems = new Image[6];
        int i = 5;
        try {
            // Slots 5 down to 1 are loaded with the false flag and slot 0 with true. If a load
            // throws, the remaining slots stay null.
            while (i > 0) {
                allItems[i] = GfxUtil.loadImage("/menu.bin", false);
                --i;
            }
            allItems[0] = GfxUtil.loadImage("/menu.bin", true);
        } catch (Exception e2) {
            System.out.println("Load menu image err!");
        }
        // The main list is the full list without allItems[1]; for example, main index 1 shows
        // allItems[2].
        mainItems = new Image[5];
        mainItems[0] = allItems[0];
        mainItems[1] = allItems[2];
        mainItems[2] = allItems[3];
        mainItems[3] = allItems[4];
        mainItems[4] = allItems[5];
        selected = 0;
        pendingAction = -1;
        menuState = 0;
        currentItems = mainItems;
        rightPressed = false;
        leftPressed = false;
        firePressed = false;
    }

    public void onEnter() {
    }

    public void openSubmenu() {
        menuState = 1;
        currentItems = allItems;
        // The submenu opens on allItems[1], the one entry the main list lacks.
        selected = 1;
    }

    public void closeSubmenu() {
        // 主菜单少了 allItems[1] 这一项，选中项前移一位
        if (menuState == 1 && selected > 0) {
            --selected;
        }
        menuState = 0;
        currentItems = mainItems;
    }

    public void update(long deltaTime) {
        // Input is ignored while a choice is pending. Up/left moves back and right/down moves
        // forward, wrapping at both ends; for example, moving back from 0 in the five-item list
        // lands on 4.
        if (pendingAction < 0) {
            if (leftPressed) {
                selected = selected <= 0 ? currentItems.length - 1 : selected - 1;
            }
            if (rightPressed) {
                selected = selected >= currentItems.length - 1 ? 0 : selected + 1;
            }
            if (firePressed) {
                pendingAction = selected;
            }
        }
        // The flags are cleared every tick, so each key press moves or selects at most once.
        firePressed = false;
        rightPressed = false;
        leftPressed = false;
        GameHost host = GameHost.host;
        // 主菜单少了 allItems[1] 这一项，序号顺延以对应完整菜单
        if (menuState == 0 && pendingAction > 0) {
            ++pendingAction;
        }
        // Every case resets pendingAction to -1, so the shift above runs once per choice. Cases 0
        // and 1 also release the image references.
        switch (pendingAction) {
            case 0:
                selected = 1;
                pendingAction = -1;
                host.setState(3);
                background = null;
                mainItems = null;
                allItems = null;
                currentItems = null;
                break;
            case 1:
                pendingAction = -1;
                host.setState(4);
                background = null;
                mainItems = null;
                allItems = null;
                currentItems = null;
                break;
            case 2:
                pendingAction = -1;
                host.setState(6);
                break;
            case 3:
                pendingAction = -1;
                host.setState(5);
                break;
            case 4:
                pendingAction = -1;
                host.setState(8);
                break;
            case 5:
                pendingAction = -1;
                SoundManager.getInstance().stopAll();
                host.setState(10);
                break;
        }
    }

    protected void goBack() {
        GameHost.host.setState(9);
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT);
        g.drawImage(background, ScreenMetrics.IMAGE_X, ScreenMetrics.IMAGE_Y, Graphics.HCENTER | Graphics.VCENTER);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawImage(currentItems[selected], ScreenMetrics.IMAGE_X, ScreenMetrics.IMAGE_Y + background.getHeight() / 3 + blinkOffset, Graphics.TOP | Graphics.HCENTER);
        // tickCount counts paints. Every eighth paint, the offset steps from 0 to 2 and back to 0,
        // so the item bobs by two pixels. The counter wraps to 0 at 1008, the first multiple of 8
        // above 1000.
        ++tickCount;
        if (tickCount % 8 == 0) {
            blinkOffset += 2;
            if (blinkOffset > 3) {
                blinkOffset = 0;
            }
            if (tickCount > 1000) {
                tickCount = 0;
            }
        }
    }

    public void keyPressed(int keyCode) {
        // Keys are read as game actions. The last press before update wins, because each case
        // clears the other flags.
        int action = GameHost.canvas.getGameAction(keyCode);
        switch (action) {
            case Canvas.UP:
            case Canvas.LEFT:
                leftPressed = true;
                rightPressed = false;
                firePressed = false;
                break;
            case Canvas.RIGHT:
            case Canvas.DOWN:
                leftPressed = false;
                rightPressed = true;
                firePressed = false;
                break;
            case Canvas.FIRE:
                leftPressed = false;
                rightPressed = false;
                firePressed = true;
                break;
            default:
                break;
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void reset() {
    }

    public void onHide() {
    }
}
