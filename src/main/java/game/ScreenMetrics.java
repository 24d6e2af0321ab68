package game;

public class ScreenMetrics {
    //size of the full screen that the game canvas fills
    public static final int WIDTH = 176;
    public static final int HEIGHT = 220;
    //centre of the screen
    public static final int IMAGE_X = WIDTH / 2;
    public static final int IMAGE_Y = HEIGHT / 2;
}
