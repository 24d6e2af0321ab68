/*
 * Runs an options menu with four rows: three on/off toggles (sound, vibration, gut) and a
 * top-score entry, drawn over a black back buffer with a blue border. Key handlers only raise
 * flags. Each update consumes those flags once, moves the wrapping selection or stores the chosen
 * row in pendingAction, and then acts on it. Settings are read from storage record 1 in
 * initialize. They are written back, and pushed to the game screen, only when key code -7 is
 * pressed. initialize must run before update or paint, because it allocates the label array and
 * the buffer.
 */
package torderio;

import game.GameHost;
import game.GameScreen;
import game.RecordStore2;
import game.ScreenMetrics;
import game.SoundManager;
import game.util.GfxUtil;
import game.util.PropertyStrings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionScreen implements GameScreen {

	/**
	 * Index 0 holds the "on" label and index 1 the "off" label, so a stored digit "0" or "1"
	 * indexes straight into each array.
	 */
	private final String[] soundOptions = new String[2];
	private final String[] vibrateOptions = new String[2];
	private final String[] gutOptions = new String[2];

	/**
	 * Set by keyPressed and cleared at the end of every update, so each press acts on at most one
	 * tick.
	 */
	boolean upPressed;
	boolean downPressed;
	boolean selectPressed;
	private int selectedIndex;

	private final int colorLight = 0xFDC501;
	private final int colorShadow = 0x55C501;
	private final int colorHighlight = 0xFF0000;
	/**
	 * Rows 0 to 2 always hold a reference taken from the matching option array, which lets update
	 * tell the two states apart with ==.
	 */
	private String[] itemLabels;
	/**
	 * -1 means nothing is pending; otherwise it holds the index of the chosen row, and navigation
	 * is ignored until update resets it.
	 */
	private int pendingAction;

	private Image backBuffer;
	Graphics bufferGraphics;
	GameHost navigator;
	RecordStore2 storage;

	// Resources.
	PropertyStrings textResources;

	SantaGameScreen gameScreen;

	/**
	 * A null ms keeps any earlier gameScreen. The back buffer is reused if it already exists, but
	 * it is cleared and redrawn on every call.
	 */
	public void initialize(RecordStore2 ds, PropertyStrings rs, SantaGameScreen ms) {
		this.storage = ds;
		this.textResources = rs;

		if (null != ms) {
			gameScreen = ms;
		}

		soundOptions[0] = rs.getString("MyOption.soundOn");
		soundOptions[1] = rs.getString("MyOption.soundOff");
		vibrateOptions[0] = rs.getString("MyOption.vibrateOn");
		vibrateOptions[1] = rs.getString("MyOption.vibrateOff");
		gutOptions[0] = rs.getString("MyOption.gutOn");
		gutOptions[1] = rs.getString("MyOption.gutOff");
		selectedIndex = 0;

		// Create the background buffer.
		if (this.backBuffer == null)
			this.backBuffer = Image.createImage(ScreenMetrics.WIDTH,
					ScreenMetrics.HEIGHT);
		this.bufferGraphics = this.backBuffer.getGraphics();

		// Clear the background.
		this.bufferGraphics.setColor(0x000000);
		this.bufferGraphics.fillRect(0, 0, ScreenMetrics.WIDTH,
				ScreenMetrics.HEIGHT);

		// Draw a blue border four pixels thick.
		this.bufferGraphics.setColor(0x0000FF);
		// Each pass insets the outline by one more pixel on every side, so four nested outlines
		// form the thick border.
		for (int i = 0; i < 4; i++) {
			this.bufferGraphics.drawRect(i, i, ScreenMetrics.WIDTH
					- (i * 2), ScreenMetrics.HEIGHT - (i * 2));
		}

		pendingAction = -1;

		itemLabels = new String[4];

		selectPressed = false;
		downPressed = false;
		upPressed = false;
		this.navigator = GameHost.host;
		// Rows start in their "on" state; loadSettings then replaces them with the stored choices.
		itemLabels[0] = soundOptions[0];
		itemLabels[1] = vibrateOptions[0];
		itemLabels[2] = gutOptions[0];
		itemLabels[3] = rs.getString("MyOption.topScore");

		// Must come after itemLabels and the option arrays are filled, since it indexes both.
		loadSettings();
	}

	public void update(long elapsed) {
		// Change the selected item, if the D-Pad received press.
		if (pendingAction < 0) {
			if (upPressed) {
				// Selection wraps: with four rows, up from 0 gives 3 and down from 3 gives 0.
				selectedIndex = (selectedIndex <= 0 ? itemLabels.length - 1
						: selectedIndex - 1);
			}
			if (downPressed) {
				selectedIndex = (selectedIndex >= itemLabels.length - 1 ? 0
						: selectedIndex + 1);
			}
			if (selectPressed) {
				pendingAction = selectedIndex;
			}
		}
		selectPressed = false;
		downPressed = false;
		upPressed = false;
		switch (pendingAction) {

		// List menu options and their actions here...
		case 0:
			pendingAction = -1;
			// Toggling only changes the label; nothing is stored or applied until saveSettings
			// runs.
			itemLabels[0] = (itemLabels[0] == soundOptions[0] ? soundOptions[1]
					: soundOptions[0]);
			break;
		case 1:
			pendingAction = -1;
			itemLabels[1] = (itemLabels[1] == vibrateOptions[0] ? vibrateOptions[1]
					: vibrateOptions[0]);
			break;
		case 2:
			pendingAction = -1;
			itemLabels[2] = (itemLabels[2] == gutOptions[0] ? gutOptions[1]
					: gutOptions[0]);
			break;
		case 3:
			pendingAction = -1;
			// Leaves for host state 7 without saving the toggles.
			navigator.setState(7);
			break;
		default:
		}
	}

	public void paint(Graphics g) {
		int hgt;
		int y;

		// Paint the background
		g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Paint the title
		g.setColor(colorLight);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		g.drawString(textResources.getString("MyOption.optionTitle"), ScreenMetrics.IMAGE_X, 5, Graphics.TOP
				| Graphics.HCENTER);

		// Paint the navigation softkey labels.
		GfxUtil.drawShadowedString(g, textResources.getString("MyOption.back"),
				ScreenMetrics.WIDTH - 5, ScreenMetrics.HEIGHT - 5,
				Graphics.RIGHT | Graphics.BOTTOM, colorLight, colorShadow);
		GfxUtil.drawShadowedString(g, textResources.getString("MyOption.set"), 8,
				ScreenMetrics.HEIGHT - 5, Graphics.LEFT | Graphics.BOTTOM,
				colorLight, colorShadow);

		// Paint the menu items.
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		// Row spacing divides three quarters of the height into five slots; for a height of 320
		// this gives 48, placing rows at y 70, 118, 166 and 214.
		hgt = ScreenMetrics.HEIGHT * 3 / 4 / 5;
		for (int i = 0; i < itemLabels.length; i++) {
			y = ((ScreenMetrics.HEIGHT / 4) + i * hgt) - 10;
			GfxUtil.drawShadowedString(g, itemLabels[i], ScreenMetrics.IMAGE_X, y,
					Graphics.HCENTER | Graphics.TOP,
					(i == selectedIndex ? colorHighlight : colorLight),
					colorShadow);
		}
	}

	public void keyPressed(int keyCode) {
		// LEFT and RIGHT act like UP and DOWN, so either axis moves the selection.
		switch (GameHost.canvas.getGameAction(keyCode)) {
		case Canvas.UP:
			upPressed = true;
			break;
		case Canvas.LEFT:
			upPressed = true;
			break;
		case Canvas.DOWN:
			downPressed = true;
			break;
		case Canvas.RIGHT:
			downPressed = true;
			break;
		case Canvas.FIRE:
			selectPressed = true;
			break;
		}

		// Select button and back button options
		switch (keyCode) {
		case -7:
			saveSettings(); // Save all settings
			navigator.setState(2);
			break;
		case -6:
			selectPressed = true;
			break;
		}
	}

	public void keyReleased(int keyCode) {
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}

	public void keyRepeated(int keyCode) {
	}

	/**
	 * Maps each label to a digit ("on" is "0", "off" is "1") and writes "[s][v][g]" to record 1.
	 * For example, sound on, vibration off and gut on gives "[0][1][0]". It also stops all sound,
	 * restarting the menu track when sound is on. The game screen's flags are updated only if one
	 * was passed in.
	 */
	public void saveSettings() {
		String sound = null;
		String vibrate = null;
		String gut = null;

		if (itemLabels[0].equals(soundOptions[0])) {
			sound = "0";
			SoundManager.getInstance().stopAll();
			SoundManager.getInstance().play(SoundManager.SOUND_MENU);
			if (null != gameScreen) {
				gameScreen.soundEnabled = true;
			}
		} else {
			sound = "1";
			SoundManager.getInstance().stopAll();
			if (null != gameScreen)
				gameScreen.soundEnabled = false;
		}
		if (itemLabels[1].equals(vibrateOptions[0])) {
			vibrate = "0";
			if (null != gameScreen)
				gameScreen.vibrationEnabled = true;
		} else {
			vibrate = "1";
			if (null != gameScreen)
				gameScreen.vibrationEnabled = false;
		}
		if (itemLabels[2].equals(gutOptions[0])) {
			gut = "0";
			if (null != gameScreen)
				gameScreen.showSplash = true;
		} else {
			gut = "1";
			if (null != gameScreen)
				gameScreen.showSplash = false;
		}
		StringBuffer options = new StringBuffer();
		options.append("["); // Sound # 0
		options.append(sound);
		options.append("]");

		options.append("["); // Vibrate # 1
		options.append(vibrate);
		options.append("]");

		options.append("["); // GUT # 2
		options.append(gut);
		options.append("]");
		// Record 1 is overwritten in place; its field order must match the field numbers read by
		// loadSettings and TordeRioGamelet.
		byte[] op = options.toString().getBytes();
		storage.setRecord(1, op, 0, op.length);
	}

	/**
	 * Fields 1 to 3 of record 1 must each parse to 0 or 1, because the parsed value is used
	 * directly as the array index.
	 */
	public void loadSettings() {
		byte[] options = storage.getRecord(1);
		String optionString = new String(options, 0, options.length);
		itemLabels[0] = soundOptions[Integer.parseInt(GfxUtil.getField(optionString,
				1))];
		itemLabels[1] = vibrateOptions[Integer.parseInt(GfxUtil.getField(optionString,
				2))];
		itemLabels[2] = gutOptions[Integer.parseInt(GfxUtil.getField(optionString, 3))];
	}
}
