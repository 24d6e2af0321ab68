/*
 * Static text page: black background, blue border, a large bold title centred at the top and the
 * given lines below it in small white text; update does nothing and only one key is handled.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InfoScreen implements GameScreen {
    private String title;
    private String[] lines;

    public InfoScreen(String title, String[] lines) {
        this.title = title;
        this.lines = lines;
    }

    public void update(long deltaTime) {
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, ScreenMetrics.WIDTH, ScreenMetrics.HEIGHT);
        g.setColor(0x0000FF);
        for (int i = 0; i < 4; i++) {
            // Four one-pixel rectangles, each inset by i on every side, form the border; for
            // example i=3 draws at (3,3) with size 170 by 214.
            g.drawRect(i, i, ScreenMetrics.WIDTH - (i << 1), ScreenMetrics.HEIGHT - (i << 1));
        }
        g.setColor(0xFDC501);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString(title, ScreenMetrics.IMAGE_X, 5, Graphics.TOP | Graphics.HCENTER);
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < lines.length; i++) {
            // Lines start 35 pixels down, one font height apart; text is neither wrapped nor
            // scrolled.
            g.drawString(lines[i], 8, 35 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public void keyPressed(int keyCode) {
        // Key code -7 goes to the start menu through state 9; every other key is ignored.
        if (keyCode == -7) {
            GameHost.host.setState(9);
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }
}
