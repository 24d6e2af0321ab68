/*
 * Drives the application's screens: a subclass supplies each screen through the create methods,
 * and setState picks one by a number code and hands it to the shared canvas. The constructor
 * publishes the instance and a new canvas in static fields, so classes such as InfoScreen reach
 * them without a reference; only the last instance built is kept. start runs after construction:
 * it shows the canvas, sets the title screen and starts the canvas on its own thread.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class GameHost {
    public static GameHost host;
    public static GameCanvas canvas;
    protected int tickInterval;
    MIDlet midlet;
    Thread canvasThread;

    public GameHost(MIDlet parent) {
        midlet = parent;
        host = this;
        canvas = new GameCanvas();
    }

    //Show the canvas, start its thread and the title
    public void start() {
        // tickInterval is read at this point, so a subclass must assign it before calling start.
        canvas.setFrameRate(tickInterval);
        Display.getDisplay(midlet).setCurrent(canvas);
        setState(0);
        canvasThread = new Thread(canvas);
        canvasThread.start();
    }

    /**
     * Codes 2 and 9 both open the start menu; any code outside 0 to 10 changes nothing.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                canvas.setScreen(createTitleScreen());
                break;
            case 1:
                canvas.setScreen(createIntroScreen());
                break;
            case 2:
            case 9:
                canvas.setScreen(createStartScreen());
                break;
            case 3:
                canvas.setScreen(createGameScreen());
                break;
            case 4:
                // The game screen is created before restoreGame runs, so saved state is applied
                // after the new screen exists and before it is shown.
                GameScreen game = createGameScreen();
                restoreGame();
                canvas.setScreen(game);
                break;
            case 5:
                canvas.setScreen(createHelpScreen());
                break;
            case 6:
                canvas.setScreen(createOptionScreen());
                break;
            case 7:
                canvas.setScreen(createScoreScreen());
                break;
            case 8:
                canvas.setScreen(createAboutScreen());
                break;
            case 10:
                canvas.setScreen(createBlankScreen());
                // Code 10 shows a blank screen, marks the canvas stopped and tells the platform
                // the MIDlet has finished.
                canvas.stopped = true;
                midlet.notifyDestroyed();
                break;
            default:
                break;
        }
    }

    public abstract GameScreen createTitleScreen();

    public abstract GameScreen createIntroScreen();

    public abstract MenuScreen createStartScreen();

    public abstract GameScreen createGameScreen();

    public abstract GameScreen createHelpScreen();

    public abstract GameScreen createOptionScreen();

    public abstract GameScreen createScoreScreen();

    public abstract GameScreen createAboutScreen();

    public abstract GameScreen createBlankScreen();

    //save what has to be kept when the application is paused or closed
    public abstract void onPause();

    public abstract void restoreGame();
}
