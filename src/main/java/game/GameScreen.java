/*
 * Contract for a game screen that advances by elapsed time, draws itself, and handles key presses,
 * releases and repeats.
 */
package game;

import javax.microedition.lcdui.Graphics;

public interface GameScreen {
    void update(long deltaTime);

    void paint(Graphics g);

    void keyPressed(int keyCode);

    void keyReleased(int keyCode);

    void keyRepeated(int keyCode);
}
