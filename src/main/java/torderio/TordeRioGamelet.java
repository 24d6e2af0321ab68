/*
 * Builds each game screen on request for the host and keeps persistent data in a record store
 * named "torderio". The constructor creates and seeds that store on first run. The create methods
 * then read fixed records: 1 for options, 2 for the level, 4 to 9 for the score table, and 35 for
 * the saved game. The gameScreen field is shared, so an option screen opened after a game was
 * created updates that game directly. onPause writes the running game to record 35, and
 * restoreGame loads it back into gameScreen.
 */
package torderio;

import game.AnimationScreen;
import game.GameHost;
import game.GameScreen;
import game.InfoScreen;
import game.MenuScreen;
import game.RecordStore2;
import game.SoundManager;
import game.util.GfxUtil;
import game.util.PropertyStrings;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class TordeRioGamelet extends GameHost {

	/**
	 * The main gameplay screen.
	 */
	SantaGameScreen gameScreen = null;
	RecordStore2 storage = null;
	MenuScreen startScreen = null;

	/**
	 * Reloaded from record 2 every time createGameScreen runs.
	 */
	public static int currentLevel;
	public static int sessionCount;
	SoundManager soundManager = null;
	PropertyStrings textResources = new PropertyStrings("/game.properties");

	public TordeRioGamelet(MIDlet parent) {
		super(parent);
		this.currentLevel = 1;
		// The record numbers used throughout this class follow the order in which initDataBase
		// adds records, so seeding happens only when the store is new.
		if (hasRecordStore("torderio")) {
			storage = new RecordStore2("torderio");
		} else {
			RecordStore2.create("torderio");
			storage = new RecordStore2("torderio");
			initDataBase();

		}
		tickInterval = 16;
		soundManager = SoundManager.getInstance();
	}

	public GameScreen createTitleScreen() {
		return new AnimationScreen(new String[] { "/title.png" }, false);
	}

	public GameScreen createIntroScreen() {
		return new AnimationScreen(new String[] { "/title.png" }, true);
	}

	public MenuScreen createStartScreen() {
		startScreen = new MenuScreen("/start.png");
		byte[] bodySaveState = storage.getRecord(35);
		String saveStateValueString = new String(bodySaveState, 0,
				bodySaveState.length);
		// "000000" is the seeded value of record 35 and means there is no saved game; any other
		// content opens the submenu.
		if (!saveStateValueString.equals("000000")) {
			startScreen.openSubmenu();
		} else {
			startScreen.closeSubmenu();
		}
		byte[] options = storage.getRecord(1);
		String optionString = new String(options, 0, options.length);
		// Field 1 equal to "0" means sound is on; any playing sound is stopped before the menu
		// track starts.
		if (GfxUtil.getField(optionString, 1).equals("0")) {
			if (soundManager.isAnyPlaying())
				soundManager.stopAll();
			soundManager
					.play(SoundManager.SOUND_MENU);
		}
		return startScreen;
	}

	public GameScreen createHelpScreen() {
		String[] helpContents = new String[] {
				textResources.getString("MyGamelet.help1"),
				textResources.getString("MyGamelet.help2"),
				textResources.getString("MyGamelet.help3"),
				textResources.getString("MyGamelet.help4"),
				textResources.getString("MyGamelet.help5"),
				textResources.getString("MyGamelet.help9") };
		return new InfoScreen(textResources.getString("MyGamelet.helpTitle"),
				helpContents);
	}

	public GameScreen createAboutScreen() {
		String[] aboutContents = new String[] {
				textResources.getString("MyGamelet.about1"),
				"",
				textResources.getString("MyGamelet.about2"),
				textResources.getString("MyGamelet.about3"), "", "",
				textResources.getString("MyGamelet.about4"),
				textResources.getString("MyGamelet.about5"),
				textResources.getString("MyGamelet.about6") };
		return new InfoScreen(textResources.getString("MyGamelet.aboutTitle"),
				aboutContents);
	}

	public GameScreen createOptionScreen() {
		OptionScreen option = new OptionScreen();
		// gameScreen is still null if no game screen has been created yet; OptionScreen then skips
		// updating it.
		option.initialize(storage, textResources, gameScreen);
		return option;
	}

	public GameScreen createScoreScreen() {
		byte[] scoreBuffer = null;
		String[] buffers = new String[12];
		String[] highScoreContents = new String[8];
		// Only records 4 to 9 are shown. buffers is offset by 2 so its entries line up with the
		// table rows below the two header lines.
		for (int i = 0; i < 6; i++) {
			scoreBuffer = storage.getRecord(4 + i);
			buffers[2 + i] = new String(scoreBuffer, 0, scoreBuffer.length);
		}
		highScoreContents[0] = "  " + textResources.getString("MyGamelet.score")
				+ "        " + textResources.getString("MyGamelet.date");
		highScoreContents[1] = "---------------------";
		for (int i = 0; i < 6; i++) {
			// Each score record holds the score in field 1 and the date in field 2.
			highScoreContents[2 + i] = GfxUtil
					.getField(buffers[2 + i], 1)
					+ "     " + GfxUtil.getField(buffers[2 + i], 2);
		}
		return new InfoScreen(textResources.getString("MyGamelet.topScore"),
				highScoreContents);
	}

	public GameScreen createBlankScreen() {
		return null;
	}

	public GameScreen createGameScreen() {
		byte[] levelRecord = storage
				.getRecord(2);
		// Record 2 holds the level as decimal text; the seeded "01" parses to 1.
		currentLevel = Integer
				.parseInt(new String(levelRecord, 0, levelRecord.length));
		gameScreen = new SantaGameScreen(
				currentLevel, storage, textResources);
		byte[] options = storage.getRecord(1);
		String optionString = new String(options, 0, options.length);
		// Sound and vibration are only switched on here, and the splash is only switched off, so
		// the opposite state is whatever SantaGameScreen sets itself.
		if (GfxUtil.getField(optionString, 1).equals("0")) {
			gameScreen.soundEnabled = true;
		}
		if (GfxUtil.getField(optionString, 2).equals("0")) {
			gameScreen.vibrationEnabled = true;
		}
		if (GfxUtil.getField(optionString, 3).equals("1")) {
			gameScreen.showSplash = false;
		}
		return gameScreen;
	}

	public void onPause() {
		if (null != gameScreen) {
			try {
				// The save state is stored only for a game still in progress, while the high score
				// is saved in every case; any exception is printed and swallowed so pausing goes
				// ahead.
				if (!gameScreen.gameOver && !gameScreen.dead) {
					byte[] saveState = gameScreen.saveState();
					if (null != saveState)
						storage.setRecord(35,
								saveState, 0, saveState.length);
				}
				gameScreen.saveHighScore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void restoreGame() {
		byte[] gameState = storage.getRecord(35);
		// Requires gameScreen to have been created first.
		gameScreen.loadState(gameState);
	}

	/**
	 * Opening without creation throws RecordStoreNotFoundException when the store is absent, which
	 * yields false; any other exception counts as present. If the open fails, rs stays null and
	 * the close attempt in finally throws, which is caught and ignored.
	 */
	public boolean hasRecordStore(String storeName) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, false);

		} catch (RecordStoreNotFoundException rsne) {
			return false;

		} catch (Exception e) {
			return true;
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
			}
		}

		return true;
	}

	/**
	 * Adds 46 records in a fixed order. Options default to "[0][0][0]", meaning all on, and record
	 * 35 gets the "000000" value that createStartScreen reads as no saved game.
	 */
	public void initDataBase() {

		byte[] buffer = null;
		buffer = "[0][0][0]".getBytes();
		storage.addRecord(buffer, 0, buffer.length); // Record 1 : Options.
		buffer = "01".getBytes();
		storage.addRecord(buffer, 0, buffer.length); // Record 2 : Current level.
		buffer = "[bf][][000000000][A02.01.09.10]".getBytes();
		storage.addRecord(buffer, 0, buffer.length); // Record 3 : Game status.
		// Seeds 31 score slots, while createScoreScreen reads only the first six.
		for (int i = 0; i < 31; i++) {
			buffer = ("[" + "000000" + "]" + "["
					+ "2006/01/02" + "]").getBytes();
			storage.addRecord(buffer, 0, buffer.length); // Records 4 ~ 34 : Score
			// and date.
		}
		buffer = "000000".getBytes();
		storage.addRecord(buffer, 0, buffer.length); // Record 35 : Save state.
		buffer = "00000".getBytes();
		storage.addRecord(buffer, 0, buffer.length); // Record 36.
		// Records 37 ~ 46 : pairs of records written alternately.
		for (int i = 0; i < 5; i++) {
			buffer = "00000".getBytes();
			storage.addRecord(buffer, 0, buffer.length);
			buffer = ("[0]" + "[0]" + "[0]" + "[0]" + "[0]")
					.getBytes();
			storage.addRecord(buffer, 0, buffer.length);
		}

		System.out.println("The DataBase Inited!");
	}

}
