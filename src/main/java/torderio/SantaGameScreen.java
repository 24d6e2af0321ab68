/*
 * Runs a side-scrolling level game: the host calls update with elapsed milliseconds for timers and
 * movement, paint for drawing and staged loading, and the key methods for input, all synchronized
 * on this object. Boolean flags such as intro, paused, inMenu, dead, levelEnding, endTriggered,
 * gameOver and quitPrompt pick the active mode, checked in similar order by update, paint and
 * keyPressed. The tile map is drawn scrolled by cameraX and probed through getTileAt, which
 * removes or changes collected tiles so each counts once. The player's animation state advances
 * inside paint, so play needs both update and paint calls.
 */
package torderio;

import game.GameHost;
import game.RecordStore2;
import game.GameScreen;
import game.ScreenMetrics;
import game.SoundManager;
import game.util.GfxUtil;
import game.util.PropertyStrings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frame tables such as RUN_FRAMES, JUMP_HEIGHTS and GAME_OVER_BOUNCE are not declared in this
 * class, so they come from the implemented interfaces; their lengths set how many paints each
 * animation lasts.
 */
public class SantaGameScreen implements GameScreen, AnimData {

    /**
     * The same bound decides, in getStageCount and advanceLevel, where record-store levels begin
     * and when finishing a level shows the finale instead of loading another map.
     */
    int builtInLevels = 4;						//levels above this are read from the record store
    public boolean soundEnabled = false;
    public boolean vibrationEnabled = false;			//vibration on hits
    SoundManager sound;

    /**
     * Values for moveDirection: keyPressed sets one, any key release resets it to DIR_NONE, and
     * updateMovement reads it on every play update, so a held key repeats its action each time the
     * hero is ready again.
     */
    public static final byte DIR_UP = 0;
    public static final byte DIR_DOWN = 1;
    public static final byte DIR_ALT_UP = 2;
    public static final byte DIR_ALT_DOWN = 3;
    public static final byte DIR_NONE = 4;
    public static final byte DIR_LEFT = 5;
    public static final byte DIR_RIGHT = 6;

    byte moveDirection = DIR_NONE;
    /**
     * Slot numbers are fixed by the loaders; map tile values index it directly, blinking tiles 1
     * to 8 use slots 31 to 38, and struck obstacles 18 to 23 are redrawn from slots 150 to 155.
     */
    Image[] images;								//Buffer for tile images
    /**
     * Replaced by the ten-element array from loadDigitImages, so a digit value 0 to 9 indexes its
     * own picture.
     */
    Image[] digitImages;
    private int screenHeight;					//Used to make drawing calculations
    private int screenWidth;					//Used to make drawing calculations
    private int level;
    RecordStore2 store = null;
    PropertyStrings texts = null;
    private boolean paused;
    /**
     * Overwritten with 0 in the constructor; the score carries across levels and lost lives
     * because resetLevel leaves it alone.
     */
    private int score = 654321;
    /**
     * Shown by drawHud as up to two digits; tile 8 adds one, a finished fall or dizzy spell takes
     * one, and loadLevel may replace it from the map data on a fresh start.
     */
    int lives;
    int baseY;
    boolean freshStart;
    /**
     * Serves both as the loading stage and as the progress bar width in pixels: stage k is the
     * value (screenWidth - 40) * k / 7 for k from 0 to 6, and paint leaves the loading screen at
     * stage 6.
     */
    int loadProgress;
    /**
     * Milliseconds the level 1 splash has shown; drawSplash switches text pages at 3000 and 6000,
     * update ends the splash after 9000, and a key press jumps it to 20000.
     */
    int splashTimer;
    boolean showSplash = true;
    boolean splashDone;
    private boolean resumed = false;
    /**
     * Read from the map data; selects the background archive in loadSceneImages for values 1 to 3
     * and changes how tile 20 is placed in drawPlayfield.
     */
    int themeId;
    int mapWidth;
    int mapHeight;
    /**
     * Rows 0 to 7 are used: row 0 holds effect items, rows 1 and 2 a layer scrolling at double
     * speed, rows 3 and 4 tiles drawn behind the player and rows 5 to 7 tiles drawn in front.
     * getTileAt writes collected and struck tiles back into it.
     */
    private int[][] map;						//tile IDs per column and row
    private boolean inMenu = false;
    private boolean intro;
    private boolean loadingScene;
    private boolean infoShown;
    /**
     * Scroll position in map pixels; starts at 8, grows by 8 on each play update and stops at
     * (mapWidth - 8) * tileWidth, after which altOffset moves the hero instead.
     */
    private int cameraX;
    /**
     * Zero on the ground and negative in the air; updateRise lowers it, updateOffset raises it
     * back, and landing counts only when it returns to exactly 0.
     */
    private int bobOffset;						//vertical offset of the jumping hero
    private int groundOffset;
    /**
     * Camera position at which the repeating backdrop was last anchored; drawClouds re-anchors it
     * once the camera is more than one backdrop width away.
     */
    private int backgroundX;
    /**
     * Backdrop copies drawn side by side, screenWidth / backgroundWidth + 2, set when scene images
     * load.
     */
    private int backgroundTiles;
    /**
     * Set by drawEnding while the level tally is shown; update then counts endTimer and finally
     * calls advanceLevel.
     */
    private boolean levelEnding;
    /**
     * Set by updateMovement once the hero has run past the right screen edge; paint then draws
     * drawEnding in place of the playfield.
     */
    private boolean endTriggered;
    int endTimer;
    public boolean gameOver;
    public boolean bonusPlayed;
    public boolean dead;
    private boolean playing;
    private int backgroundWidth;
    private int tileWidth = 24;
    private int tileHeight = 24;
    /**
     * Whole tiles across the screen; drawing loops run one column further so a partly scrolled
     * tile fills the right edge.
     */
    private int visibleColumns;
    private int[] rowOffsets;					//y-offsets for the map rows
    /**
     * Frame indices into the matching tables; each draw method advances its own index once per
     * paint and wraps it or ends the animation at the table length.
     */
    private int runFrame;
    private int walkerFrame;
    private int heroFrame;
    boolean blinkOn;
    int blinkTimer;
    /**
     * Countdown sides still to show, from 3 down to 0; drawCountdown plays one full ARROW_FRAMES
     * pass per count.
     */
    int arrowCount;
    int arrowFrame;
    int enterFrame;
    int effectSprite;
    int effectTimer;
    int effectDelay;
    /**
     * Paints that a row 0 effect sprite stays visible, picked by level - 1 in resetLevel, so the
     * level must lie between 1 and 24 there; later levels show it for fewer paints.
     */
    int[] levelDelays = {15, 15, 15, 13, 13, 13, 12, 12, 12, 12, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    // player state: 0 intro, 1 entering, 2 running, 3-8 moves and hits, 9 falling, 10 dizzy
    int state;
    /**
     * Counts down once per update; updateRise reads the height step at this index, and
     * updateOffset lets the hero come down only after it reaches 0.
     */
    int jumpTimer;								//remaining steps of the current jump
    int jumpTick;
    int attackTick;
    /**
     * True only while the hero stands on the ground; jump and attack need it and clear it, and
     * updateOffset sets it again on landing.
     */
    boolean stepReady;
    /**
     * Falling speed in pixels per update, growing by one per update up to 8 while the hero comes
     * down.
     */
    int pendingSteps;
    /**
     * One frame index for each of the two jump animations, chosen by sideChoice.
     */
    int[] jumpFrame = new int[2];
    int attackFrame;
    int duckFrame;
    int stumbleFrame;
    int fallFrame;
    int dizzyFrame;
    int starFrame;
    int boostFrame;
    int tripFrame;
    /**
     * 0 or 1, drawn at random for each jump and attack to pick one of two animations.
     */
    int sideChoice;
    /**
     * Tiles returned by the probes in handleHits, cleared to 0 once handled.
     */
    int[] hitTiles;
    /**
     * Grows by 11 for each obstacle struck and shrinks by 11 when the power-up move finishes;
     * above 25 the player falls, so a third hit without a power-up (11, 22, 33) ends the attempt.
     */
    int chaserGain;
    /**
     * Grows by 8 per paint during a fall or dizzy spell, which moves the walker sprite toward the
     * hero.
     */
    int scrollDistance;
    /**
     * Set by tile 3 and spent by the right-direction action; drawMusicNote shows its icon, and
     * advanceLevel copies it into allInfo[2].
     */
    boolean hasPowerup;
    int powerupIconFrame;
    /**
     * Sparkle shown where a pickup was taken; flyX is in map pixels and flyY in screen pixels, one
     * tile up and left of the probe point.
     */
    boolean flyerVisible;
    int bounceFrame;
    int flyX;
    int flyY;
    int sparkleFrame;
    /**
     * Extra x shift of the hero, grown by 6 per update once the camera stops at the map end and
     * nudged during a fall; it also shifts the walker and the probe points.
     */
    int altOffset;
    int endingFrame;
    /**
     * Rows 0 to 3 tally the four item kinds: [i][0] collected count, [i][1] count shown so far,
     * [i][2] points shown so far, [i][3] set to 1 when that row has finished counting. Row 4 holds
     * a paint counter in [4][0], the total shown in [4][2] and a finished flag in [4][3].
     */
    int[][] numberScore;
    /**
     * Set by tile 7 for about 8 seconds of update time; while on, obstacles and tile 6 have no
     * effect and a smoke trail shows whenever the hero is on the ground.
     */
    boolean speedBoost;
    int speedBoostTimer;
    /**
     * In the pause menu 0 shows the quit question and 1 the save question; the soft keys act on
     * whichever is showing.
     */
    int menuSelection = 0;
    /**
     * Holds either the pause picture or the game over title, whichever overlay loaded last, so it
     * is set to null whenever the overlay changes and the right picture reloads.
     */
    Image pauseImage = null;
    /**
     * Save data: [0] level, [1] score, [2] power-up flag as 0 or 1, [3] lives; saveState writes it
     * as four ints in this order.
     */
    int[] allInfo;
    /**
     * Milliseconds in the finale and in the death overlay, each counted only by update.
     */
    int gameOverTimer;
    int deathTimer;
    /**
     * True when the last front-row tile drawn was a struck obstacle (value above 149); the next
     * paint then draws the player after the front rows so it is not hidden behind that tile.
     */
    boolean bigTile = false;
    int finaleFrame;
    /**
     * Characters of the finale text already scrolled off to the left.
     */
    int textOffset;
    String endingText = null;
    boolean quitPrompt;
    /**
     * Items needed to pass the level, read from the map data by drawLevelIntro and reset to 0 by
     * advanceLevel so the next map's value is read.
     */
    int levelWinCount;
    String splashTitle;
    String splashLine1;
    String splashLine2;
    String splashLine3;
    String splashLine4;
    String splashFooter;
    /**
     * While true drawHud paints the bottom progress strip; it turns false once play starts and is
     * set again by resetLevel and on leaving the menu.
     */
    boolean showGround;
    /**
     * Lowered to this game's entry after each save, so a later save moves that entry up instead of
     * adding another.
     */
    int highScoreRecord = 9;					//this game's entry in the high score table, else the lowest one

    /**
     * Sets the level and fixed layout values only; images and the map are loaded later by the
     * loading stages in paint. visibleColumns is whole tiles across, for example 7 on a
     * 176-pixel-wide screen.
     */
    public SantaGameScreen(int startingLevel, RecordStore2 store, PropertyStrings texts) {
        this.level = startingLevel;
        this.store = store;
        this.texts = texts;
        paused = false;
        score = 0;
        lives = 3;							//starting lives
        baseY = 62;
        screenWidth = ScreenMetrics.WIDTH;
        screenHeight = ScreenMetrics.HEIGHT;
        visibleColumns = screenWidth / tileWidth;
        images = new Image[240];
        digitImages = new Image[36];
        intro = true;
        hitTiles = new int[3];
        freshStart = true;
        // Each value is the distance from the screen bottom to a row's base line, indexed by map
        // row.
        rowOffsets = new int[]{9, 20, 30, 40, 58, 29, 84, 120};
        numberScore = new int[5][4];
        // allInfo[0] starts at the chosen level so a save made before any level is passed still
        // restores it.
        allInfo = new int[4];
        allInfo[0] = level;
        sound = SoundManager.getInstance();
        //Stop any currently playing sounds
        if (sound.isAnyPlaying()) {
            sound.stopAll();
        }
    }

    /**
     * Runs one loading stage per paint: stage 0 resets the level, 1 loads digits, 2 reads the map,
     * and 3 to 5 load images through stepAssetLoad. The blocks test the latest stage first so a
     * stage set lower down is not also run in the same call, letting drawLevelIntro redraw the bar
     * between stages.
     */
    public void stepLoading(Graphics g) {
        if (loadProgress >= (screenWidth - 40) * 3 / 7) {
            // 1 whenever this is not a fresh start, which is the case after advanceLevel moves to
            // the next map.
            int isResuming = 0;
            if (freshStart) {
                isResuming = 0;
            } else {
                isResuming = 1;
            }
            stepAssetLoad(isResuming);
        }
        // Stage 2 reads the map; it must come before the image stages because loadSceneImages
        // picks its archive from themeId.
        if (loadProgress == (screenWidth - 40) * 2 / 7) {
            int isResuming = 0;
            if (freshStart) {
                isResuming = 0;
            } else {
                isResuming = 1;
            }
            loadLevel(isResuming);
            loadProgress = (screenWidth - 40) * 3 / 7;
        }
        // Digits are loaded only on a fresh start and only if slot 0 is still empty; a continuing
        // game keeps its digits and just skips the stage.
        if (loadProgress == (screenWidth - 40) / 7 && freshStart) {
            if (digitImages[0] == null) {
                digitImages = loadDigitImages();
            }
            loadProgress = (screenWidth - 40) * 2 / 7;
        } else if (!freshStart && loadProgress == (screenWidth - 40) / 7) {
            loadProgress = (screenWidth - 40) * 2 / 7;
        }
        // loadState has already called resetLevel and restored saved values, so a resumed game
        // skips the reset that would clear them.
        if (loadProgress == 0) {
            if (!resumed) {
                resetLevel();
            }
            loadProgress = (screenWidth - 40) / 7;
        }
    }

    /**
     * Clears per-attempt state before a level starts and after a lost life; score, lives and level
     * are kept.
     */
    public void resetLevel() {
        paused = false;
        resumed = false;
        moveDirection = DIR_NONE;
        dead = false;
        gameOver = false;
        levelEnding = false;
        endTriggered = false;
        inMenu = false;
        cameraX = 8;
        bobOffset = 0;
        groundOffset = 0;
        backgroundX = 0;
        blinkOn = false;
        state = 0;
        arrowCount = 3;
        effectSprite = 0;
        effectTimer = 0;
        jumpTimer = 0;
        stepReady = true;
        pendingSteps = 0;
        chaserGain = 0;
        scrollDistance = 0;
        altOffset = 0;
        menuSelection = 0;
        bigTile = false;
        quitPrompt = false;
        // A fresh tally means items collected before a lost life no longer count toward the level
        // target.
        numberScore = null;
        numberScore = new int[5][4];
        arrowFrame = 0;
        bonusPlayed = false;
        hasPowerup = false;
        effectTimer = 0;
        effectSprite = 0;
        showGround = true;
        speedBoost = false;
        //Set effect duration based on level
        effectDelay = levelDelays[level - 1];
    }

    /**
     * Called periodically by the host thread.
     * @param deltaMs elapsed milliseconds since last frame
     */
    public synchronized void update(long deltaMs) {
        // Three cases: normal play, the stopped modes (ending, death, finale), and the level 1
        // splash timer while intro or the menu is up.
        if (!intro && !inMenu) {
            // Game logic runs only in active play; pause, menu, prompt and death freeze timers and
            // movement.
            if (!dead && !paused && !gameOver && !levelEnding && playing && !quitPrompt) {
                // The blink flag flips after more than 200 ms, which swaps star tiles 1 to 8 for
                // 31 to 38 in drawPlayfield.
                blinkTimer = (int) (blinkTimer + deltaMs);
                if (blinkTimer > 200) {
                    blinkTimer = 0;
                    blinkOn = !blinkOn;
                }
                // States 0, 1, 9 and 10 are animated by paint alone; movement, jump height and
                // collisions run only in states 2 to 8, in this order so that landing is checked
                // before the new rise step is applied.
                if (state > 1 && state < 9) {
                    updateMovement();
                    updateOffset();
                    updateRise();
                    handleHits();
                }
                //Speed boost time effect
                if (speedBoost) {
                    // Boost ends after more than 8000 ms of accumulated update time.
                    speedBoostTimer = (int) (speedBoostTimer + deltaMs);
                    if (speedBoostTimer > 8000) {
                        speedBoostTimer = 0;
                        speedBoost = false;
                    }
                }
            } else {
                if (levelEnding) {
                    // Waits 50 seconds for the tally unless keyPressed has set the timer to 60000,
                    // which makes the next update advance at once.
                    endTimer = (int) (endTimer + deltaMs);
                    if (endTimer > 50000) {
                        endTimer = 0;
                        levelEnding = false;
                        advanceLevel();
                    }
                }
                if (lives <= 0) {
                    // bounceFrame is advanced by paint's death overlay; waiting for its last index
                    // lets the title finish bouncing before the 2-second hold starts.
                    if (bounceFrame == GAME_OVER_BOUNCE.length - 1) {
                        deathTimer = (int) (deathTimer + deltaMs);
                        if (deathTimer > 2000) {
                            deathTimer = 0;
                            bounceFrame = 0;
                            level = 1;
                            fallFrame = 0;
                            pauseImage = null;
                            // The image cache is dropped before handing control to
                            // GameHost.host.setState(2); loadState allocates a new array.
                            images = null;
                            GameHost.host.setState(2);
                        }
                    }
                } else if (gameOver) {
                    // drawGameOver sets this timer to 60000 once the finale text has scrolled out
                    // after more than 10 seconds, so this branch then leaves on the next update.
                    gameOverTimer = (int) (gameOverTimer + deltaMs);
                    if (gameOverTimer > 60000) {
                        gameOverTimer = 0;
                        level = 1;
                        gameOver = false;
                        images = null;
                        GameHost.host.setState(2);
                    }
                }
            }
        } else if (showSplash && level == 1 && !splashDone) {
            splashTimer = (int) (splashTimer + deltaMs);
            // Clearing the text lets the strings be collected; splashDone makes paint go on to the
            // level intro.
            if (splashTimer > 9000) { //show for 9 seconds
                splashDone = true;
                splashTimer = 0;
                splashTitle = null;
                splashLine1 = null;
                splashLine2 = null;
                splashLine3 = null;
                splashLine4 = null;
                splashFooter = null;
            }
        }
    }

    /**
     * Paint all game elements.
     */
    public synchronized void paint(Graphics g) {
        if (intro) {
            // The splash is only for level 1 and only until splashDone or skipSplash turns it off.
            if (!splashDone && level <= 1 && showSplash) {
                drawSplash(g);
            } else {
                if (loadingScene) {
                    // stepLoading advances one stage per paint while loadingScene is true, which
                    // drawLevelIntro first sets.
                    stepLoading(g);
                    // Checked after stepLoading so the paint that reaches stage 6 also ends the
                    // intro; drawLevelIntro still draws once more in this frame.
                    if (loadProgress == (screenWidth - 40) * 6 / 7) {
                        loadingScene = false;
                        intro = false;
                        freshStart = false;
                    }
                }
                drawLevelIntro(g);
            }
        } else if (!dead && !paused && !gameOver && !levelEnding && !endTriggered && playing && !inMenu && !quitPrompt) {
            // Draw order gives the layering: map and player first, then the HUD, then the effect
            // sprite and the sparkle on top.
            drawPlayfield(g);
            drawHud(g);
            drawEffect(g);
            drawFlyer(g);
        } else {
            // Clearing endTriggered here keeps the level tally from drawing over the finale.
            if (gameOver) {
                endTriggered = false;
                drawGameOver(g);
            }
            if (endTriggered) {
                drawEnding(g);
            }
            if (paused) {
                drawOverlay(g, 0);
            }
            if (dead) {
                drawOverlay(g, 2);
                // Advances the title bounce once per paint and holds it at the last index, which
                // update waits for.
                if (bounceFrame < GAME_OVER_BOUNCE.length - 1) {
                    bounceFrame++;
                } else {
                    bounceFrame = GAME_OVER_BOUNCE.length - 1;
                }
            }
            if (inMenu) {
                drawMenu(g, 0);
            }
            if (quitPrompt) {
                drawMenu(g, 1);
            }
        }
    }

    /**
     * Handle input when the user presses a key.
     */
    public synchronized void keyPressed(int key) {
        // Any key ends the splash, since update stops it once the timer passes 9000.
        if (level == 1 && showSplash && !splashDone) {
            splashTimer = 20000;
        }
        // While paused any key only resumes; the key itself is not acted on.
        if (paused) {
            paused = false;
            pauseImage = null;
            if (soundEnabled) {
                if (sound.isAnyPlaying()) {
                    sound.stopAll();
                }
                sound.play(SoundManager.SOUND_START);
            }
        } else if (levelEnding) {
            // The tally can be skipped only after the total has finished counting, or when the
            // total shown is still 0, as it stays when nothing was collected.
            if (numberScore[4][3] == 1 || numberScore[4][2] == 0) {
                endTimer = 60000;
            }
        } else {
            switch (key) {
                // Key codes -7 and 7: during play this pauses, in the menu with the quit question
                // it resumes, and with the save question it leaves without saving.
                case -7:
                case 7:
                    if (!dead && !paused && !gameOver && !levelEnding && !endTriggered) {
                        pauseImage = null;
                        bounceFrame = 0;
                        if (!inMenu) {
                            // Pausing is only allowed after the countdown and entry animation,
                            // when state is above 1.
                            if (state > 1) {
                                paused = true;
                                if (soundEnabled && sound.isAnyPlaying()) {
                                    sound.stopAll();
                                }
                            }
                        } else if (menuSelection == 0) {
                            inMenu = false;
                            if (soundEnabled) {
                                if (sound.isAnyPlaying()) {
                                    sound.stopAll();
                                }
                                sound.play(SoundManager.SOUND_START);
                            }
                            showGround = true;
                            // Handing this screen back to the canvas resumes drawing it after the
                            // menu.
                            GameHost.canvas.setScreen(this);
                        } else {
                            inMenu = false;
                            menuSelection = 0;
                            images = null;
                            System.gc();
                            GameHost.host.setState(2);
                        }
                    }
                    // On the retry prompt this key gives up and leaves the game.
                    if (quitPrompt) {
                        images = null;
                        System.gc();
                        GameHost.host.setState(2);
                    }
                    break;
                case -6:
                // Key codes -6 and 6: during play this opens the menu; in the menu it first
                // switches to the save question, and pressed again it stores level and lives in
                // allInfo and leaves through onPause.
                case 6:
                    if (!dead && !paused && !gameOver && !levelEnding && !endTriggered) {
                        pauseImage = null;
                        bounceFrame = 0;
                        if (!inMenu) {
                            // The menu opens only in states 2 to 8, not during the countdown,
                            // entry, fall or dizzy spell.
                            if (state > 1 && state < 9) {
                                if (soundEnabled && sound.isAnyPlaying()) {
                                    sound.stopAll();
                                }
                                inMenu = true;
                            }
                        } else if (menuSelection == 1) {
                            allInfo[0] = level;
                            allInfo[3] = lives;
                            inMenu = false;
                            menuSelection = 0;
                            images = null;
                            System.gc();
                            GameHost.host.onPause();
                            GameHost.host.setState(2);
                        } else {
                            bounceFrame = 0;
                            menuSelection = 1;
                        }
                    }
                    // On the retry prompt this key replays the level at the cost of a life:
                    // advanceLevel has already raised the level, so it is lowered back first, and
                    // loadLevel(1) keeps the lives instead of reading them from the map.
                    if (quitPrompt) {
                        if (lives > 1) {
                            level--;
                            lives--;
                            loadLevel(1);
                            resetLevel();
                        } else {
                            images = null;
                            System.gc();
                            GameHost.host.setState(2);
                        }
                    }
                    break;
                case -5:
                // Number keys map to actions through updateMovement: left means attack, right the
                // power-up move, up jump and down duck.
                case Canvas.KEY_NUM4:
                case Canvas.KEY_NUM5:
                case Canvas.KEY_NUM6:
                    moveDirection = DIR_LEFT;
                    break;
                case Canvas.KEY_POUND:
                case Canvas.KEY_STAR:
                case Canvas.KEY_NUM0:
                    moveDirection = DIR_RIGHT;
                    break;
                case Canvas.KEY_NUM1:
                case Canvas.KEY_NUM2:
                case Canvas.KEY_NUM3:
                    moveDirection = DIR_UP;
                    break;
                case Canvas.KEY_NUM7:
                case Canvas.KEY_NUM8:
                case Canvas.KEY_NUM9:
                    moveDirection = DIR_DOWN;
                    break;
                default:
                    // Other keys fall back to the canvas game action; FIRE attacks like the number
                    // keys above, and LEFT has no action.
                    int action = GameHost.canvas.getGameAction(key);
                    switch (action) {
                        case Canvas.UP:
                            moveDirection = DIR_UP;
                            break;
                        case Canvas.RIGHT:
                            moveDirection = DIR_RIGHT;
                            break;
                        case Canvas.DOWN:
                            moveDirection = DIR_DOWN;
                            break;
                        case Canvas.FIRE:
                            moveDirection = DIR_LEFT;
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Handle input when the user releases a key.
     */
    public synchronized void keyReleased(int key) {
        // Any release stops the current action even if another key is still held.
        moveDirection = DIR_NONE;
    }

    /**
     * Repeats do nothing; a held key keeps acting because moveDirection stays set until release.
     */
    public synchronized void keyRepeated(int key) {
    }

    public void skipSplash() {
        if (sound.isAnyPlaying()) {
            sound.stopAll();
        }
        showSplash = false;
    }

    public void loadLevel(int isResuming) {
        try {
            DataInputStream dis;
            // Levels up to builtInLevels come from resources; higher ones from the record store at
            // the slot getStageCount finds.
            if (level <= builtInLevels) {
                InputStream is = getClass().getResourceAsStream("/level" + level + ".map");
                dis = new DataInputStream(is);
            } else {
                // Record number is (count - 1) * 2 + 37, so the first enabled stored level is
                // record 37, the second 39, and so on.
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord((getStageCount() - 1) * 2 + 17 + 20));
                dis = new DataInputStream(bais);
            }
            dis.skip(182L);  //jump over the map header
            // Layout after the header: theme, width and height bytes, then width * height * 8 tile
            // bytes row by row, then a lives byte.
            themeId = dis.read();
            mapWidth = dis.read();
            mapHeight = dis.read();
            // The stored height is multiplied by 8, so a height byte of 1 gives the eight rows 0
            // to 7 that the drawing code uses.
            mapHeight *= 8;
            map = null;
            map = new int[mapWidth][mapHeight];
            for (int y = 0; y < mapHeight; y++) { //stored in row-major order
                for (int x = 0; x < mapWidth; x++) {
                    int val = dis.read();
                    map[x][y] = val;
                }
            }
            // Lives come from the map only on a fresh start that is not a restored save; otherwise
            // the byte is read and dropped to keep the stream in step.
            if (isResuming == 0 && !resumed) {
                lives = dis.read();
                if (lives < 1) {
                    lives = 1;
                }
            } else {
                dis.read();
            }
            // playing is set only after a full read; an exception skips it and prints the stack
            // trace.
            playing = true;
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStageCount() {
        // Record 36 is read as a string whose first five characters flag stored levels, with "1"
        // marking one that is present; shorter records make substring throw.
        byte[] b = store.getRecord(36);
        String num = new String(b, 0, b.length);
        String[] levelStates = new String[5];
        for (int i = 0; i < 5; i++) {
            levelStates[i] = num.substring(i, 1 + i);
        }
        int count = 0;
        // For each level above builtInLevels up to the current one, moves to the next "1" and
        // stores its position plus one. With flags "10110" and level 6, the first pass finds index
        // 0 (count 1) and the second index 2 (count 3). Levels up to builtInLevels return 0.
        for (int i = 1 + builtInLevels; i < level + 1; i++) {
            for (int j = count; j < 5; j++) {
                if (levelStates[j].equals("1")) {
                    count = j + 1;
                    // Setting j to 5 leaves the inner loop after the first match.
                    j = 5;
                }
            }
        }
        return count;
    }

    //Draw the map layers and the animations between them
    public void drawPlayfield(Graphics g) {
        // Map column under the left screen edge; each tile is drawn at x * tileWidth minus cameraX
        // % tileWidth, so a camera at 50 starts at column 2 shifted 2 pixels left.
        int column = cameraX / tileWidth;  //calculate column to start drawing from
        drawSky(g);
        drawClouds(g);
        // Rows 4 then 3 are drawn first and the player after row 3, so these rows sit behind it;
        // drawing starts six columns left of the screen.
        for (int y = 4; y >= 3; y--) {
            for (int x = -6; x <= visibleColumns; x++) {
                if (column + x >= 0 && column + x < mapWidth && map[column + x][y] != 0) { //don't draw non-existent tiles
                    int img = map[column + x][y];
                    // Star tiles 1 to 8 swap to slots 31 to 38 on every blink.
                    if (blinkOn && img <= 8) {
                        img += 30; //change stars colour
                    }
                    g.drawImage(images[img], x * tileWidth - cameraX % tileWidth,
                            screenHeight - rowOffsets[y], Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            if (y == 3) {
                // bigTile still holds the value from the previous paint's front-row pass here,
                // since it is set in the loop below.
                if (!bigTile) {
                    drawAnimation(g);
                }
                if (speedBoost && stepReady) {
                    drawSmoke(g);
                }
                drawHeroIdle(g);
            }
        }
        // Rows 7, 6, 5 are drawn after the player so they cover it.
        for (int y = 7; y >= 5; y--) {
            for (int x = 0; x <= visibleColumns; x++) {
                if (column + x >= 0 && column + x < mapWidth && map[column + x][y] != 0) {
                    int img = map[column + x][y];
                    if (blinkOn && img <= 8) {
                        img += 30; //change stars colour
                    }
                    // Struck obstacles (150 to 155) are shifted 18 pixels right and raised: 150
                    // and 151 by 45 pixels, higher values by 28.
                    if (img > 149) {
                        bigTile = true;
                        if (img < 152) {
                            g.drawImage(images[img], x * tileWidth - cameraX % tileWidth + 18,
                                    screenHeight - rowOffsets[y] - 45, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(images[img], x * tileWidth - cameraX % tileWidth + 18,
                                    screenHeight - rowOffsets[y] - 28, Graphics.BOTTOM | Graphics.LEFT);
                        }
                    } else {
                        bigTile = false;
                        // Obstacles 18 to 20 are raised 28 pixels, except tile 20 in theme 1,
                        // which sits on the row line.
                        if (img >= 18 && img <= 20) {
                            if (themeId == 1 && img == 20) {
                                g.drawImage(images[img], x * tileWidth - cameraX % tileWidth,
                                        screenHeight - rowOffsets[y], Graphics.BOTTOM | Graphics.LEFT);
                            } else {
                                g.drawImage(images[img], x * tileWidth - cameraX % tileWidth,
                                        screenHeight - rowOffsets[y] - 28, Graphics.BOTTOM | Graphics.LEFT);
                            }
                        } else {
                            g.drawImage(images[img], x * tileWidth - cameraX % tileWidth,
                                    screenHeight - rowOffsets[y], Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                }
            }
        }
        drawWalker(g);
        // In the fall and dizzy states, or behind a struck obstacle, the player is drawn over the
        // front rows; in states 9 and 10 without bigTile drawAnimation has already run at row 3,
        // so those animations advance two frames per paint.
        if (state > 8 || bigTile) {
            drawAnimation(g);
        }
        //row 0 holds items that show up as an effect when reached
        for (int x = 0; x <= visibleColumns; x++) {
            // Each row 0 item is cleared as it enters view so it fires once; a later one in the
            // same pass replaces an earlier one in effectSprite.
            if (column + x >= 0 && column + x < mapWidth && map[column + x][0] != 0) {
                int hitTile = map[column + x][0];
                if (hitTile != 0) {
                    map[column + x][0] = 0;
                    effectSprite = hitTile;
                }
            }
        }
        //rows 1 and 2 scroll at double speed in front of the walker
        int scrollX = 2 * cameraX;
        // scrollX wraps once past the map's pixel width: with 40 columns (960 pixels) and cameraX
        // 500, scrollX is 1000 - 960 = 40, column 1.
        if (scrollX >= mapWidth * tileWidth) {
            scrollX = 2 * cameraX - mapWidth * tileWidth;
        }
        int column2 = scrollX / tileWidth;
        for (int y = 2; y >= 1; y--) {
            // This layer is drawn over everything else on the playfield, right to left.
            for (int x = visibleColumns; x >= 0; x--) {
                if (column2 + x >= 0 && column2 + x < mapWidth && map[column2 + x][y] != 0) {
                    int img = map[column2 + x][y];
                    g.drawImage(images[img], x * tileWidth - scrollX % tileWidth,
                            screenHeight - rowOffsets[y], Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
    }

    public void drawSky(Graphics g) {
        // Two copies of the sky image side by side, not scrolled.
        g.drawImage(images[0], 0, 18, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[0], backgroundWidth, 18, Graphics.TOP | Graphics.LEFT);
    }

    public void drawClouds(Graphics g) { //move the background more slowly
        // The draw offset is cameraX - backgroundX, so the backdrop moves with the camera until
        // the gap passes one backdrop width and backgroundX is moved to the camera.
        if (cameraX < backgroundX) {
            if ((backgroundX - cameraX) > backgroundWidth) {
                backgroundX = cameraX;
            }
        }
        if (cameraX < backgroundX) {
            // Camera left of the anchor: copies are laid from backgroundTiles - 2 down to -1 so
            // the left side is covered.
            for (int i = backgroundTiles - 2; i > -2; i--) {
                g.drawImage(images[89],
                        0 - (cameraX - backgroundX) + i * backgroundWidth,
                        screenHeight - 30, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(images[200], //bottom street
                        0 - (cameraX - backgroundX) + i * backgroundWidth,
                        screenHeight - 18, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        if (cameraX > backgroundX) {
            if ((cameraX - backgroundX) > backgroundWidth) {
                backgroundX = cameraX;
            }
        }
        if (cameraX >= backgroundX) {
            // Camera at or right of the anchor: backgroundTiles copies from the anchor to the
            // right cover the screen.
            for (int i = 0; i < backgroundTiles; i++) {
                g.drawImage(images[89],
                        0 - (cameraX - backgroundX) + i * backgroundWidth,
                        screenHeight - 30, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(images[200],
                        0 - (cameraX - backgroundX) + i * backgroundWidth,
                        screenHeight - 18, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
    }

    /**
     * Called once per update in states 2 to 8; turns the held direction into a new state and then
     * scrolls the camera.
     */
    public void updateMovement() {
        switch (moveDirection) {
            case DIR_UP:
                // A jump needs the hero on the ground and is not allowed during stumble or
                // power-up move (states 6 and 7), or while already jumping; trip (state 8) may be
                // cut short.
                if (stepReady && (state < 6 || state == 8)) {
                    jumpTimer = JUMP_HEIGHTS.length;
                    stepReady = false;
                    // nextInt() % 2 is -1, 0 or 1, so Math.abs gives 0 or 1.
                    sideChoice = Math.abs(new Random(System.currentTimeMillis()).nextInt() % 2);
                    state = 4;
                    jumpFrame[sideChoice] = 0;
                }
                break;
            case DIR_DOWN:
                if (stepReady && (state < 6 || state == 8)) {
                    state = 3;
                }
                break;
            case DIR_LEFT:
                // An attack may start from any play state once the hero is on the ground.
                if (stepReady && state < 9) {
                    jumpTimer = ATTACK_HEIGHTS.length;
                    stepReady = false;
                    sideChoice = Math.abs(new Random(System.currentTimeMillis()).nextInt() % 2);
                    state = 5;
                    attackFrame = 0;
                }
                break;
            case DIR_RIGHT:
                // The power-up move is refused while chaserGain is 0, so the power-up is not
                // wasted when there is nothing to win back.
                if (hasPowerup && chaserGain != 0) {
                    state = 7;
                    enterFrame = 0;
                    hasPowerup = false;
                }
                break;
            default:
                break;
        }
        //Move the background for all scrolling movements.
        if (state != 0 && state < 9) {
            // The camera stops with 8 columns left, for example at 768 for a 40-column map; from
            // then the hero runs right 6 pixels per update until it passes screenWidth and the win
            // sound plays once.
            if (cameraX < (mapWidth - 8) * tileWidth) {
                cameraX += 8;
            } else {
                altOffset += 6;
                if (altOffset > screenWidth && !endTriggered) {
                    endTriggered = true;
                    if (soundEnabled) {
                        if (sound.isAnyPlaying()) {
                            sound.stopAll();
                        }
                        sound.play(SoundManager.SOUND_WIN);
                    }
                }
            }
        }
    }

    public byte[] saveState() {
        byte[] saveBytes = null;
        try {
            // Writes allInfo as four big-endian ints, 16 bytes, in the order loadState reads them.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(allInfo[0]);
            dos.writeInt(allInfo[1]);
            dos.writeInt(allInfo[2]);
            dos.writeInt(allInfo[3]);
            saveBytes = baos.toByteArray();
            dos.close();
        } catch (Exception e) {
        }
        return saveBytes;
    }

    public void loadState(byte[] saveBytes) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(saveBytes);
            DataInputStream dis = new DataInputStream(bais);
            // resetLevel runs first so the restored fields below are not cleared by it.
            resetLevel();
            // A new image array is needed because leaving the game sets images to null.
            images = new Image[240];
            // resumed makes loading skip its own reset and keeps loadLevel from replacing the
            // restored lives; freshStart makes the loader fetch digits and shared images again.
            resumed = true;
            dead = false;
            freshStart = true;
            splashDone = false;
            level = dis.readInt();
            // A stored level 0 is treated as level 1.
            if (level == 0) {
                level = 1;
            }
            allInfo[0] = level;
            score = dis.readInt();
            allInfo[1] = score;
            // Any nonzero flag restores the power-up.
            if (dis.readInt() == 0) {
                hasPowerup = false;
                allInfo[2] = 0;
            } else {
                hasPowerup = true;
                allInfo[2] = 1;
            }
            lives = dis.readInt();
            allInfo[3] = lives;
            // Restarts the intro so the next paints load the saved level from stage 0.
            intro = true;
            loadingScene = true;
            loadProgress = 0;
            dis.close();
        } catch (Exception err) {
        }
    }

    void stepAssetLoad(int isResuming) {
        // Stages 3 to 5, tested last stage first so each call performs exactly one.
        if (loadProgress == (screenWidth - 40) * 5 / 7) {
            // The two tests agree, since isResuming is 0 exactly when freshStart is true; a
            // continuing game keeps shared and player images but always reloads scene images,
            // because the theme can change.
            if (freshStart || isResuming == 0) {
                loadMonsterImages();
            }
            loadProgress = (screenWidth - 40) * 6 / 7;
        }
        if (loadProgress == (screenWidth - 40) * 4 / 7) {
            loadSceneImages();
            loadProgress = (screenWidth - 40) * 5 / 7;
        }
        if (loadProgress == (screenWidth - 40) * 3 / 7) {
            if (freshStart || isResuming == 0) {
                loadAllImages();
            }
            loadProgress = (screenWidth - 40) * 4 / 7;
        }
    }

    Image[] loadDigitImages() {
        Image[] img = new Image[10];
        try {
            // Ten pictures are read in turn from /num.bin, so the archive order sets which picture
            // lands in which slot; the flag is true only on the last read, as in the other
            // loaders.
            for (int i = 9; i >= 0; i--) {
                if (i > 0) {
                    img[i] = GfxUtil.loadImage("/num.bin", false);
                } else {
                    img[i] = GfxUtil.loadImage("/num.bin", true);
                }
            }
        } catch (Exception e) {
        }
        return img;
    }

    public void drawMenu(Graphics g, int page) {
        // Black screen with a four-pixel blue border, the same frame used by the intro, splash and
        // tally screens.
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x0000FF);
        g.drawRect(0, 0, screenWidth, screenHeight);
        g.drawRect(1, 1, screenWidth - 2, screenHeight - 2);
        g.drawRect(2, 2, screenWidth - 4, screenHeight - 4);
        g.drawRect(3, 3, screenWidth - 6, screenHeight - 6);

        // Soft-key labels: "yes" at the bottom left, "no" at the bottom right.
        GfxUtil.drawBorderedString(g, texts.getString("MyOption.no"), ScreenMetrics.WIDTH - 5, ScreenMetrics.HEIGHT - 5,
                Graphics.BOTTOM | Graphics.RIGHT, 0xFDC501, 0x55C501);
        GfxUtil.drawBorderedString(g, texts.getString("MyOption.yes"), 8, ScreenMetrics.HEIGHT - 5,
                Graphics.BOTTOM | Graphics.LEFT, 0xFDC501, 0x55C501);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        if (page == 0) {
            // The quit question drops in along QUIT_TEXT_BOUNCE, one step per paint, then stays at
            // the last offset.
            if (menuSelection == 0) {
                String quitText = texts.getString("MyGame.quit");
                bounceFrame++;
                if (bounceFrame >= QUIT_TEXT_BOUNCE.length) {
                    bounceFrame = QUIT_TEXT_BOUNCE.length - 1;
                }
                GfxUtil.drawBorderedString(g, quitText,
                        ScreenMetrics.IMAGE_X,
                        ScreenMetrics.HEIGHT / 4 + QUIT_TEXT_BOUNCE[bounceFrame],
                        Graphics.TOP | Graphics.HCENTER, 0xFDC501, 0xFF0000);
            } else {
                String saveText = texts.getString("MyGame.save");
                GfxUtil.drawBorderedString(g, saveText,
                        ScreenMetrics.IMAGE_X,
                        ScreenMetrics.HEIGHT / 4 + 35,
                        Graphics.TOP | Graphics.HCENTER, 0xFDC501, 0xFF0000);
            }
        } else {
            // Page 1 is the retry prompt: items collected in this attempt, then the number needed,
            // from levelWinCount.
            GfxUtil.drawBorderedString(g,
                    texts.getString("MyGame.win5") + " "
                    + (numberScore[0][0] + numberScore[1][0] + numberScore[2][0] + numberScore[3][0]) + " "
                    + texts.getString("MyGame.win10") + ",",
                    20, ScreenMetrics.HEIGHT / 4, Graphics.TOP | Graphics.LEFT, 0xFDC501, 0xFF0000);
            GfxUtil.drawBorderedString(g, texts.getString("MyGame.win6") + " " + levelWinCount,
                    20, ScreenMetrics.HEIGHT / 4 + 20, Graphics.TOP | Graphics.LEFT, 0xFDC501, 0xFF0000);
            GfxUtil.drawBorderedString(g, texts.getString("MyGame.win7"),
                    20, ScreenMetrics.HEIGHT / 4 + 40, Graphics.TOP | Graphics.LEFT, 0xFDC501, 0xFF0000);
            GfxUtil.drawBorderedString(g, texts.getString("MyGame.win8"),
                    20, ScreenMetrics.HEIGHT / 4 + 60, Graphics.TOP | Graphics.LEFT, 0xFDC501, 0xFF0000);
        }
    }

    /** Show the next level screen with the loading progress bar. */
    public void drawLevelIntro(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x0000FF);
        g.drawRect(0, 0, screenWidth, screenHeight);
        g.drawRect(1, 1, screenWidth - 2, screenHeight - 2);
        g.drawRect(2, 2, screenWidth - 4, screenHeight - 4);
        g.drawRect(3, 3, screenWidth - 6, screenHeight - 6);

        g.setColor(0xFFF000);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        g.drawString(texts.getString("MyGame.level") + " " + level, screenWidth / 2, 25, Graphics.TOP | Graphics.HCENTER);
        g.drawString(texts.getString("MyGame.leve0") + " " + level, screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);

        //progress bar
        g.setColor(0x888888);
        g.fillRect(20, screenHeight - 20, (screenWidth - 40), 10);
        g.setColor(0x0000FF);
        // The filled part starts one stage wide and grows with loadProgress; at stage 6 it is
        // almost the full screenWidth - 40.
        g.fillRect(20, screenHeight - 20, loadProgress + (screenWidth - 40) / 7, 10);
        // The target is read from byte 1786 of the map data while levelWinCount is 0, so a stored
        // target of 0 is read again on every paint.
        if (levelWinCount == 0) {
            try {
                DataInputStream dis;
                if (level <= builtInLevels) {
                    InputStream is = getClass().getResourceAsStream("/level" + level + ".map");
                    dis = new DataInputStream(is);
                } else {
                    ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord((getStageCount() - 1) * 2 + 17 + 20));
                    dis = new DataInputStream(bais);
                }
                dis.skip(1786L);  //jump to the number of items needed to finish the level
                levelWinCount = dis.read();
                dis.close();
            } catch (Exception e) {
            }
        }
        String goalText = texts.getString("MyGame.win9") + " " + levelWinCount + " " + texts.getString("MyGame.win10");
        g.setColor(0xFFF000);
        g.drawString(goalText, screenWidth / 2, screenHeight - 60, Graphics.TOP | Graphics.HCENTER);

        String hintText = texts.getString("MyGame.win7");
        g.setColor(0xFFF000);
        g.drawString(hintText, screenWidth / 2, screenHeight - 40, Graphics.TOP | Graphics.HCENTER);

        // Only the first call starts loading, so the intro screen is drawn once before the first
        // stage runs; later levels set loadingScene directly.
        if (!infoShown) {
            infoShown = true;
            loadingScene = true;
        }
    }

    public void drawSplash(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x0000FF);
        g.drawRect(0, 0, screenWidth, screenHeight);
        g.drawRect(1, 1, screenWidth - 2, screenHeight - 2);
        g.drawRect(2, 2, screenWidth - 4, screenHeight - 4);
        g.drawRect(3, 3, screenWidth - 6, screenHeight - 6);
        g.setColor(0xFFF000);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (level == 1) {
            // First page up to 3000 ms: title, four lines and footer are fetched only while
            // splashLine1 is still empty, so they are not re-read on every paint.
            if (splashTimer <= 3000 && (splashLine1 == null || splashLine1 == "")) {
                splashTitle = texts.getString("MyGame.level" + level + "0Gut");
                splashLine1 = texts.getString("MyGame.level" + level + "1Gut");
                splashLine2 = texts.getString("MyGame.level" + level + "2Gut");
                splashLine3 = texts.getString("MyGame.level" + level + "3Gut");
                splashLine4 = texts.getString("MyGame.level" + level + "4Gut");
                splashFooter = texts.getString("MyGame.level" + level + "DGut");
            }
            // From 3000 to 6000 ms the four body lines change; the title and footer stay.
            if (splashTimer <= 6000 && splashTimer > 3000 && (level == 1)) {
                splashLine1 = texts.getString("MyGame.level" + level + "5Gut");
                splashLine2 = texts.getString("MyGame.level" + level + "6Gut");
                splashLine3 = texts.getString("MyGame.level" + level + "7Gut");
                splashLine4 = texts.getString("MyGame.level" + level + "8Gut");
            }
            if (splashTimer > 6000 && (level == 1)) {
                splashLine1 = texts.getString("MyGame.level" + level + "9Gut");
                splashLine2 = texts.getString("MyGame.level" + level + "AGut");
                splashLine3 = texts.getString("MyGame.level" + level + "BGut");
                splashLine4 = texts.getString("MyGame.level" + level + "CGut");
            }

            g.drawString(splashTitle, screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
            g.drawString(splashLine1, screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
            g.drawString(splashLine2, screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
            g.drawString(splashLine3, screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
            g.drawString(splashLine4, screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
            g.drawString(splashFooter, screenWidth / 2, screenHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    //images are read one after another from the same archive
    void loadAllImages() {
        // images[81] is the first slot read, so a filled slot marks the archive as loaded and a
        // second call does nothing.
        try {
            if (images[81] == null) {
                images[81] = GfxUtil.loadImage("/all.bin", false);
                images[80] = GfxUtil.loadImage("/all.bin", false);
                images[79] = GfxUtil.loadImage("/all.bin", false);
                images[78] = GfxUtil.loadImage("/all.bin", false);
                images[46] = GfxUtil.loadImage("/all.bin", false);
                images[45] = GfxUtil.loadImage("/all.bin", false);
                images[44] = GfxUtil.loadImage("/all.bin", false);
                images[43] = GfxUtil.loadImage("/all.bin", false);
                images[35] = GfxUtil.loadImage("/all.bin", false);
                images[5] = GfxUtil.loadImage("/all.bin", false);
                images[33] = GfxUtil.loadImage("/all.bin", false);
                images[3] = GfxUtil.loadImage("/all.bin", false);
                images[72] = GfxUtil.loadImage("/all.bin", false);
                images[71] = GfxUtil.loadImage("/all.bin", false);
                images[70] = GfxUtil.loadImage("/all.bin", false);
                images[69] = GfxUtil.loadImage("/all.bin", false);
                images[68] = GfxUtil.loadImage("/all.bin", false);
                images[67] = GfxUtil.loadImage("/all.bin", false);
                images[49] = GfxUtil.loadImage("/all.bin", false);
                images[48] = GfxUtil.loadImage("/all.bin", false);
                images[47] = GfxUtil.loadImage("/all.bin", false);
                images[77] = GfxUtil.loadImage("/all.bin", false);
                images[76] = GfxUtil.loadImage("/all.bin", false);
                images[75] = GfxUtil.loadImage("/all.bin", false);
                images[74] = GfxUtil.loadImage("/all.bin", false);
                images[73] = GfxUtil.loadImage("/all.bin", false);
                images[37] = GfxUtil.loadImage("/all.bin", false);
                images[7] = GfxUtil.loadImage("/all.bin", false);
                images[41] = GfxUtil.loadImage("/all.bin", false);
                images[58] = GfxUtil.loadImage("/all.bin", false);
                images[57] = GfxUtil.loadImage("/all.bin", false);
                images[56] = GfxUtil.loadImage("/all.bin", false);
                images[55] = GfxUtil.loadImage("/all.bin", false);
                images[54] = GfxUtil.loadImage("/all.bin", false);
                images[53] = GfxUtil.loadImage("/all.bin", false);
                images[52] = GfxUtil.loadImage("/all.bin", false);
                images[51] = GfxUtil.loadImage("/all.bin", false);
                images[61] = GfxUtil.loadImage("/all.bin", false);
                images[60] = GfxUtil.loadImage("/all.bin", false);
                images[59] = GfxUtil.loadImage("/all.bin", false);
                images[50] = GfxUtil.loadImage("/all.bin", false);
                images[40] = GfxUtil.loadImage("/all.bin", false);
                images[39] = GfxUtil.loadImage("/all.bin", false);
                images[65] = GfxUtil.loadImage("/all.bin", false);
                images[64] = GfxUtil.loadImage("/all.bin", false);
                images[63] = GfxUtil.loadImage("/all.bin", false);
                images[34] = GfxUtil.loadImage("/all.bin", false);
                images[4] = GfxUtil.loadImage("/all.bin", false);
                images[36] = GfxUtil.loadImage("/all.bin", false);
                images[6] = GfxUtil.loadImage("/all.bin", false);
                images[38] = GfxUtil.loadImage("/all.bin", false);
                images[8] = GfxUtil.loadImage("/all.bin", false);
                images[62] = GfxUtil.loadImage("/all.bin", false);
                images[42] = GfxUtil.loadImage("/all.bin", false);
                images[9] = GfxUtil.loadImage("/all.bin", false);
                images[30] = GfxUtil.loadImage("/all.bin", false);
                images[11] = GfxUtil.loadImage("/all.bin", false);
                images[10] = GfxUtil.loadImage("/all.bin", false);
                images[32] = GfxUtil.loadImage("/all.bin", false);
                images[2] = GfxUtil.loadImage("/all.bin", false);
                images[31] = GfxUtil.loadImage("/all.bin", false);
                images[1] = GfxUtil.loadImage("/all.bin", true);
            }
        } catch (Exception e) {
            System.out.println("load all image err!");
        }
    }

    void loadSceneImages() {
        // Theme slots are cleared first so a theme that skips a slot does not keep the previous
        // theme's picture.
        for (int i = 12; i < 30; i++) {
            images[i] = null;
        }
        images[150] = null;
        images[151] = null;
        images[152] = null;
        images[153] = null;
        images[154] = null;
        images[155] = null;

        switch (themeId) {
            case 1:
                try {
                    images[152] = GfxUtil.loadImage("/back1.bin", false);
                    images[151] = GfxUtil.loadImage("/back1.bin", false);
                    images[150] = GfxUtil.loadImage("/back1.bin", false);
                    images[25] = GfxUtil.loadImage("/back1.bin", false);
                    // Chained assignments make several tile numbers share one picture.
                    images[26] = images[24] = GfxUtil.loadImage("/back1.bin", false);
                    images[23] = images[22] = images[21] = GfxUtil.loadImage("/back1.bin", false);
                    images[20] = GfxUtil.loadImage("/back1.bin", false);
                    images[19] = GfxUtil.loadImage("/back1.bin", false);
                    images[27] = GfxUtil.loadImage("/back1.bin", false);
                    images[155] = images[154] = images[153] = GfxUtil.loadImage("/back1.bin", false);
                    images[18] = GfxUtil.loadImage("/back1.bin", false);
                    images[15] = GfxUtil.loadImage("/back1.bin", false);
                    images[13] = GfxUtil.loadImage("/back1.bin", false);
                    images[89] = GfxUtil.loadImage("/back1.bin", false);
                    images[0] = GfxUtil.loadImage("/back1.bin", false);
                    images[29] = GfxUtil.loadImage("/back1.bin", false);
                    images[28] = GfxUtil.loadImage("/back1.bin", false);
                    images[17] = images[16] = GfxUtil.loadImage("/back1.bin", false);
                    images[14] = GfxUtil.loadImage("/back1.bin", false);
                    images[200] = GfxUtil.loadImage("/back1.bin", false);
                    images[12] = GfxUtil.loadImage("/back1.bin", true);
                    // Backdrop width comes from the sky image and drives drawSky, drawClouds and
                    // backgroundTiles.
                    backgroundWidth = images[0].getWidth();
                } catch (Exception e) {
                    System.out.println("load scene image err!");
                }
                break;
            case 2:
                try {
                    images[155] = images[154] = images[153] = GfxUtil.loadImage("/back2.bin", false);
                    images[23] = images[22] = images[21] = GfxUtil.loadImage("/back2.bin", false);
                    images[27] = GfxUtil.loadImage("/back2.bin", false);
                    images[151] = GfxUtil.loadImage("/back2.bin", false);
                    images[152] = images[150] = GfxUtil.loadImage("/back2.bin", false);
                    images[29] = images[28] = GfxUtil.loadImage("/back2.bin", false);
                    images[26] = images[25] = images[24] = GfxUtil.loadImage("/back2.bin", false);
                    images[19] = GfxUtil.loadImage("/back2.bin", false);
                    images[20] = images[18] = GfxUtil.loadImage("/back2.bin", false);
                    images[15] = GfxUtil.loadImage("/back2.bin", false);
                    images[13] = GfxUtil.loadImage("/back2.bin", false);
                    images[89] = GfxUtil.loadImage("/back2.bin", false);
                    images[0] = GfxUtil.loadImage("/back2.bin", false);
                    images[14] = GfxUtil.loadImage("/back2.bin", false);
                    images[200] = GfxUtil.loadImage("/back2.bin", false);
                    images[12] = GfxUtil.loadImage("/back2.bin", true);
                    backgroundWidth = images[0].getWidth();
                } catch (Exception e) {
                    System.out.println("load scene image err!");
                }
                break;
            case 3:
                try {
                    images[155] = images[154] = images[153] = GfxUtil.loadImage("/back3.bin", false);
                    images[152] = GfxUtil.loadImage("/back3.bin", false);
                    images[151] = GfxUtil.loadImage("/back3.bin", false);
                    images[150] = GfxUtil.loadImage("/back3.bin", false);
                    images[26] = images[25] = images[24] = GfxUtil.loadImage("/back3.bin", false);
                    images[23] = images[22] = images[21] = GfxUtil.loadImage("/back3.bin", false);
                    images[20] = GfxUtil.loadImage("/back3.bin", false);
                    images[19] = GfxUtil.loadImage("/back3.bin", false);
                    images[18] = GfxUtil.loadImage("/back3.bin", false);
                    images[15] = GfxUtil.loadImage("/back3.bin", false);
                    images[13] = GfxUtil.loadImage("/back3.bin", false);
                    images[89] = GfxUtil.loadImage("/back3.bin", false);
                    images[0] = GfxUtil.loadImage("/back3.bin", false);
                    images[29] = GfxUtil.loadImage("/back3.bin", false);
                    images[27] = images[28] = GfxUtil.loadImage("/back3.bin", false);
                    images[17] = images[16] = GfxUtil.loadImage("/back3.bin", false);
                    images[14] = GfxUtil.loadImage("/back3.bin", false);
                    images[200] = GfxUtil.loadImage("/back3.bin", false);
                    images[12] = GfxUtil.loadImage("/back3.bin", true);
                    backgroundWidth = images[0].getWidth();
                } catch (Exception e) {
                    System.out.println("load scene image err!");
                }
                break;
            default:
                break;
        }
        // A themeId outside 1 to 3 loads nothing and keeps the previous backgroundWidth.
        backgroundTiles = screenWidth / backgroundWidth + 2;
    }

    void loadMonsterImages() {
        try {
            // Slot 90 is read last, so a filled slot means the whole archive of slots 90 to 128 is
            // in memory.
            if (images[90] == null) {
                // The loops fill slots 98 down to 93, 128 to 119, then 92, 118 to 109, 91, 108 to
                // 99, and finally 90, following the archive order.
                for (int i = 9; i > 3; i--) {
                    images[89 + i] = GfxUtil.loadImage("/mm.bin", false);
                }
                for (int i = 39; i > 29; i--) {
                    images[89 + i] = GfxUtil.loadImage("/mm.bin", false);
                }
                images[92] = GfxUtil.loadImage("/mm.bin", false);
                for (int i = 29; i > 19; i--) {
                    images[89 + i] = GfxUtil.loadImage("/mm.bin", false);
                }
                images[91] = GfxUtil.loadImage("/mm.bin", false);
                for (int i = 19; i > 9; i--) {
                    images[89 + i] = GfxUtil.loadImage("/mm.bin", false);
                }
                images[90] = GfxUtil.loadImage("/mm.bin", true);
            }
        } catch (Exception e) {
            System.out.println("load MM image err!");
        }
    }

    public void drawHud(Graphics g) {
        g.setColor(0x000000);
        // Top 18 pixels are blacked out for lives, score and the power-up icon.
        g.fillRect(0, 0, screenWidth, 18);
        if (showGround) {
            g.fillRect(0, screenHeight - 18, screenWidth, 18);
            g.drawImage(images[40], 0, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
            g.drawImage(images[40], images[40].getWidth(), screenHeight - 12, Graphics.TOP | Graphics.LEFT);
            g.drawImage(images[40], images[40].getWidth() * 2, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
            int w = images[39].getWidth();
            // Progress pieces fill cameraX * screenWidth / ((mapWidth - 8) * tileWidth) pixels, so
            // halfway through the map half the screen width is covered by whole pieces.
            for (int i = 0; i < cameraX * screenWidth / ((mapWidth - 8) * tileWidth) / w; i++) {
                g.drawImage(images[39], i * w, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
            }
            if (state > 1) {
                showGround = false;
            }
        }
        g.drawImage(images[41], 0, 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[42], 20, 5, Graphics.TOP | Graphics.LEFT);

        if (lives >= 0) {
            // Two digits from 10 up, so 99 is the most that shows correctly; below 0 a single 0 is
            // shown.
            if (lives >= 10) {
                g.drawImage(digitImages[lives / 10], 28, 4, Graphics.TOP | Graphics.LEFT);
                g.drawImage(digitImages[lives % 10], 38, 4, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(digitImages[lives % 10], 28, 4, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.drawImage(digitImages[0], 32, 4, Graphics.TOP | Graphics.LEFT);
        }
        int divisor = 100000;
        int digitX = 0;
        int digitsLeft = 6;
        // Six digits from the hundred-thousands down; each is score / divisor % 10, so a score of
        // 1234567 shows as 234567.
        while (digitsLeft > 0) {
            g.drawImage(digitImages[score / divisor % 10], screenWidth - 60 + digitX, 3, Graphics.TOP | Graphics.LEFT);
            divisor = divisor / 10;
            digitX = digitX + 10;
            digitsLeft--;
        }
        drawMusicNote(g);
        // Progress marker at the same x as the end of the strip.
        g.drawImage(images[39], cameraX * screenWidth / ((mapWidth - 8) * tileWidth), screenHeight - 12, Graphics.TOP | Graphics.LEFT);
    }

    //Run the player animation
    public void drawAnimation(Graphics g) {
        switch (state) {
            // State 0 runs in place at the left edge during the countdown, which switches to state
            // 1.
            case 0:
                g.drawImage(images[109 + RUN_FRAMES[runFrame]], 0, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                drawCountdown(g);
                runFrame++;
                if (runFrame == RUN_FRAMES.length) {
                    runFrame = 0;
                }
                break;
            case 1:
                // State 1 slides in from x = 38 / ENTER_FRAMES.length to 38, then play starts in
                // state 2 with the start sound.
                g.drawImage(images[92 + ENTER_FRAMES[enterFrame]],
                        (enterFrame + 1) * 38 / ENTER_FRAMES.length, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                enterFrame++;
                if (enterFrame == ENTER_FRAMES.length) {
                    enterFrame = 0;
                    state = 2;
                    arrowFrame = 0;
                    if (soundEnabled) {
                        if (sound.isAnyPlaying()) {
                            sound.stopAll();
                        }
                        sound.play(SoundManager.SOUND_START);
                    }
                }
                break;
            case 2:
                g.drawImage(images[90 + RUN_FRAMES[runFrame]], 38 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                runFrame++;
                if (runFrame == RUN_FRAMES.length) {
                    runFrame = 0;
                }
                break;
            // Duck runs once through DUCK_FRAMES and returns to running; updateMovement sets it
            // again each update while down is held.
            case 3:
                g.drawImage(images[107 + DUCK_FRAMES[duckFrame]], 38 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                duckFrame++;
                if (duckFrame == DUCK_FRAMES.length) {
                    duckFrame = 0;
                    state = 2;
                }
                break;
            case 4:
                // Slots 94 to 97 hold jump animation 0 and 98 to 101 animation 1.
                if (sideChoice > 1) {
                    sideChoice = 1;
                }
                g.drawImage(images[94 + sideChoice * 4 + JUMP_FRAMES[sideChoice][jumpFrame[sideChoice]]],
                        38 + altOffset, screenHeight - 40 + bobOffset, Graphics.BOTTOM | Graphics.LEFT);
                jumpFrame[sideChoice]++;
                if (jumpFrame[sideChoice] == JUMP_FRAMES[sideChoice].length) {
                    jumpFrame[sideChoice] = 0;
                    state = 2;
                }
                break;
            case 5:
                if (sideChoice > 1) {
                    sideChoice = 1;
                }
                // Attack draws two pictures per paint: one from ATTACK_FRAMES raised by bobOffset
                // and one from the run cycle on the ground line.
                g.drawImage(images[102 + ATTACK_FRAMES[sideChoice][attackFrame]],
                        38 + altOffset, screenHeight - 40 + bobOffset, Graphics.BOTTOM | Graphics.LEFT);
                attackFrame++;
                if (attackFrame == ATTACK_FRAMES[sideChoice].length) {
                    attackFrame = 0;
                    state = 2;
                }
                g.drawImage(images[104 + RUN_FRAMES[runFrame]], 38 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                runFrame++;
                if (runFrame == RUN_FRAMES.length) {
                    runFrame = 0;
                }
                break;
            case 6:
                g.drawImage(images[111 + STUMBLE_FRAMES[stumbleFrame]], 38 + altOffset, screenHeight - 40 + bobOffset, Graphics.BOTTOM | Graphics.LEFT);
                stumbleFrame++;
                if (stumbleFrame == STUMBLE_FRAMES.length) {
                    stumbleFrame = 0;
                    state = 2;
                }
                break;
            case 7:
                // The power-up move replays the entry frames in place, and only when it finishes
                // does chaserGain drop by 11.
                g.drawImage(images[92 + ENTER_FRAMES[enterFrame]], 38 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                enterFrame++;
                if (enterFrame == ENTER_FRAMES.length) {
                    enterFrame = 0;
                    state = 2;
                    arrowFrame = 0;
                    chaserGain -= 11;
                }
                break;
            case 8:
                g.drawImage(images[127 + TRIP_FRAMES[tripFrame]], 38 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                tripFrame++;
                if (tripFrame == TRIP_FRAMES.length) {
                    tripFrame = 0;
                    state = 2;
                }
                break;
            case 9:
                // A fall slides the hero right while the frame table value is below 2: by (length
                // - frame) * 3 / length pixels, so with 30 frames the step is 3 at frame 0, 1 at
                // frame 20 and 0 from frame 21.
                if (lives > 0) {
                    effectTimer = 0;
                    effectSprite = 0;
                    g.drawImage(images[123 + FALL_FRAMES[fallFrame]], 22 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                    if (FALL_FRAMES[fallFrame] < 2) {
                        altOffset += (FALL_FRAMES.length - fallFrame) * 3 / FALL_FRAMES.length;
                    }
                    fallFrame++;
                    scrollDistance += 8;
                    // On the last life the game over sound plays 10 frames before the end and dead
                    // is set, so paint stops calling this and the decrement at the end does not
                    // run again.
                    if (lives == 1 && fallFrame == FALL_FRAMES.length - 10) {
                        if (soundEnabled) {
                            if (sound.isAnyPlaying()) {
                                sound.stopAll();
                            }
                            sound.play(SoundManager.SOUND_GAMEOVER);
                        }
                        lives--;
                        dead = true;
                    }
                    // With lives left the same map is reloaded keeping lives, and the level
                    // restarts from the countdown.
                    if (fallFrame == FALL_FRAMES.length) {
                        fallFrame = 0;
                        lives--;
                        if (lives > 0) {
                            loadLevel(1);
                            resetLevel();
                        } else {
                            dead = true;
                        }
                    }
                }
                break;
            case 10:
                if (lives > 0) {
                    effectTimer = 0;
                    effectSprite = 0;
                    g.drawImage(images[115 + DIZZY_FRAMES[dizzyFrame]], 38 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
                    // Stars rise over the head after frame 20, each one frame step higher by 3
                    // pixels, once through STAR_FRAMES.
                    if (dizzyFrame > 20 && starFrame < STAR_FRAMES.length) {
                        g.drawImage(images[78 + STAR_FRAMES[starFrame]], 38 + altOffset + 12,
                                screenHeight - 67 - STAR_FRAMES[starFrame] * 3, Graphics.BOTTOM | Graphics.LEFT);
                        starFrame++;
                    }
                    dizzyFrame++;
                    scrollDistance += 8;
                    if (lives == 1 && dizzyFrame == DIZZY_FRAMES.length - 10) {
                        if (soundEnabled) {
                            if (sound.isAnyPlaying()) {
                                sound.stopAll();
                            }
                            sound.play(SoundManager.SOUND_GAMEOVER);
                        }
                        lives--;
                        dead = true;
                    }
                    // Ends like a fall: a life is lost and the level is reloaded, or dead is set
                    // when none remain.
                    if (dizzyFrame == DIZZY_FRAMES.length) {
                        dizzyFrame = 0;
                        starFrame = 0;
                        lives--;
                        if (lives > 0) {
                            loadLevel(1);
                            resetLevel();
                        } else {
                            dead = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void drawWalker(Graphics g) {
        if (state == 1) {
            // In state 1 the walker moves from 15 pixels further left to x = -37 as the entry
            // animation runs.
            g.drawImage(images[43 + WALKER_FRAMES[walkerFrame]],
                    -37 - (ENTER_FRAMES.length - enterFrame) * 15 / ENTER_FRAMES.length,
                    screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
            walkerFrame++;
            if (walkerFrame == WALKER_FRAMES.length) {
                walkerFrame = 0;
            }
        } else if (state > 1 && state != 9) {
            // Not drawn in states 0 and 9; elsewhere each hit (chaserGain), each fall or dizzy
            // paint (scrollDistance) and the hero's own shift move it right toward the hero.
            g.drawImage(images[43 + WALKER_FRAMES[walkerFrame]],
                    -37 + scrollDistance + chaserGain + altOffset,
                    screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
            walkerFrame++;
            if (walkerFrame == WALKER_FRAMES.length) {
                walkerFrame = 0;
            }
        }
    }

    public void drawHeroIdle(Graphics g) {
        // Drawn in play states 2 to 8 except the jump, at x = 26 + altOffset, behind the player.
        if (state > 1 && state != 4 && state < 9) {
            g.drawImage(images[47 + HERO_FRAMES[heroFrame]],
                    26 + altOffset, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
        } else if (state == 1) {
            // During entry it moves from x = -12 on the first frame to 26 on the last.
            g.drawImage(images[47 + HERO_FRAMES[heroFrame]],
                    enterFrame * 38 / (ENTER_FRAMES.length - 1) - 12, screenHeight - 40, Graphics.BOTTOM | Graphics.LEFT);
        }
        // The frame advances on every call, even in states where nothing is drawn.
        heroFrame++;
        if (heroFrame == HERO_FRAMES.length) {
            heroFrame = 0;
        }
    }

    //Countdown arrows from three sides before the level starts
    public void drawCountdown(Graphics g) {
        // The go sound starts with the first arrow of the first count.
        if (arrowFrame == 0 && arrowCount == 3 && soundEnabled) {
            if (sound.isAnyPlaying()) {
                sound.stopAll();
            }
            sound.play(SoundManager.SOUND_GO);
        }
        // A frame value of 5 draws nothing for that step, which leaves gaps in the arrow's
        // approach.
        if (ARROW_FRAMES[arrowFrame] != 5 && arrowCount != 0) {
            switch (arrowCount) {
                case 1:
                    // Count 1 comes up from the bottom, count 2 in from the right and count 3 in
                    // from the left; a position of 4 places the arrow at the screen middle.
                    g.drawImage(images[58 + ARROW_FRAMES[arrowFrame]], screenWidth / 2,
                            screenHeight - ARROW_POSITIONS[arrowFrame] * screenWidth / 8, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                case 2:
                    g.drawImage(images[54 + ARROW_FRAMES[arrowFrame]],
                            screenWidth - ARROW_POSITIONS[arrowFrame] * screenWidth / 8, screenHeight / 2,
                            Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 3:
                    g.drawImage(images[50 + ARROW_FRAMES[arrowFrame]],
                            ARROW_POSITIONS[arrowFrame] * screenWidth / 8, screenHeight / 2,
                            Graphics.VCENTER | Graphics.HCENTER);
                    break;
                default:
                    break;
            }
        }
        arrowFrame++;
        if (arrowFrame == ARROW_FRAMES.length) {
            arrowFrame = 0;
            arrowCount--;
        }
        // After the last count the sign follows GO_SIGN_Y, and its last index starts the entry
        // animation.
        if (arrowCount == 0) {
            g.drawImage(images[62], screenWidth / 2, GO_SIGN_Y[arrowFrame], Graphics.TOP | Graphics.HCENTER);
        }
        if (arrowCount == 0 && arrowFrame == GO_SIGN_Y.length - 1) {
            state = 1;
            enterFrame = 0;
            if (soundEnabled) {
                if (sound.isAnyPlaying()) {
                    sound.stopAll();
                }
                sound.play(SoundManager.SOUND_GAMEGO);
            }
            arrowFrame = 0;
        }
    }

    public void drawEffect(Graphics g) {
        // Effects show only in play states 2 to 8; in other states they are dropped at once.
        if (effectSprite != 0 && state < 9 && state > 1) {
            effectTimer++;
            // Lasts effectDelay paints, for example 15 on level 1, counted in paints and not
            // milliseconds.
            if (effectTimer >= effectDelay) {
                effectTimer = 0;
                effectSprite = 0;
            }
            if (effectSprite != 0) {
                g.drawImage(images[effectSprite],
                        43 + altOffset,
                        screenHeight - 40 + bobOffset - 40, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else {
            effectSprite = 0;
            effectTimer = 0;
        }
    }

    public void updateRise() {
        int x = 0;
        // The timer runs from the table length down, so the tables are read from their last entry
        // to entry 1 and entry 0 is never used.
        if (jumpTimer > 0) {
            jumpTimer--;
        }
        if (state == 5) {
            // The attack uses its own height table; other states use the jump heights.
            if (jumpTimer > 0 && jumpTimer < ATTACK_HEIGHTS.length) {
                x = ATTACK_HEIGHTS[jumpTimer];
                attackTick++;
                if (attackTick == (ATTACK_HEIGHTS.length - 1)) {
                    attackTick = 0;
                }
            }
        } else if (jumpTimer > 0 && jumpTimer < JUMP_HEIGHTS.length) {
            x = JUMP_HEIGHTS[jumpTimer];
            jumpTick++;
            if (jumpTick == (JUMP_HEIGHTS.length - 1)) {
                jumpTick = 0;
            }
        }
        // The read step is how many pixels the hero rises in this update.
        for (int i = 0; i < x; i++) {
            bobOffset--;
        }
    }

    //Bring the hero back down after a jump
    public void updateOffset() {
        // Landing starts only after the rise has ended; each update adds one pixel to the fall
        // speed, up to 8.
        if (jumpTimer == 0 && pendingSteps < 8 && !stepReady) {
            stepReady = false;
            pendingSteps++;
        }
        int steps = pendingSteps;
        // Already on the ground with no rise pending, as after a duck: the hero is ready again at
        // once.
        if (bobOffset == 0 && jumpTimer == 0) {
            steps = 0;
            stepReady = true;
            pendingSteps = 0;
        }
        // The fall stops exactly at 0 even mid-step. Starting at -10 the hero drops 1, 2, 3 and 4
        // pixels and lands on the fourth update.
        while (steps > 0) {
            if (steps > 0) {
                bobOffset++;
            }
            steps--;
            if (bobOffset == 0) {
                steps = 0;
                stepReady = true;
                pendingSteps = 0;
                jumpTimer = 0;
            }
        }
    }

    public void captureHit(int idx, int dx, int dy) {
        // Probe point relative to the player's drawn position: x in map pixels including the
        // scroll, y in screen pixels including the jump offset.
        hitTiles[idx] = getTileAt(38 + altOffset + cameraX + dx, screenHeight - 40 + bobOffset - dy);
    }

    //Returns the tile at a map pixel position and collects it
    public int getTileAt(int x, int y) {
        // Turns a screen height into a map row by bands measured from the bottom, then reads and
        // collects that tile.
        int row = y;
        int tile = 0;
        int column = x / tileWidth;
        // The last 8 columns are never turned into a row, so the bands give nothing there and the
        // row stays a pixel value.
        if (column >= 0 && column < mapWidth - 8) {
            // Standing probes at screenHeight - 56 fall in this band; a tile in row 5 wins over
            // row 3, except that a ducking player passes under obstacles 18 to 20.
            if (row < screenHeight - 55 && row > screenHeight - 68) {
                row = 3;
                if (map[column][5] != 0) {
                    row = 5;
                    if (state == 3 && map[column][5] >= 18 && map[column][5] <= 20) {
                        row = 3;
                    }
                }
            } else if (row < screenHeight - 68 && row > screenHeight - 98) {
                row = 6;
                if (map[column][5] != 0) {
                    row = 5;
                }
            } else if (row < screenHeight - 98) {
                row = 7;
                if (map[column][5] >= 18 && map[column][5] <= 20) {
                    row = 5;
                }
                if (map[column][3] > 8) {
                    row = 3;
                }
                if (map[column][3] == 6) {
                    row = 3;
                }
            }
        }
        if (column >= 0 && column < mapWidth && row >= 0 && row < 8) {
            if (row < 0) {
                tile = -1;
            } else {
                tile = map[column][row];
                // Obstacles 18 to 23 are turned into 150 to 155, which handleHits ignores, so each
                // obstacle hits once.
                if (tile > 17 && tile < 24) {
                    map[column][row] += 132;
                }
                // Items below 9 are removed; all but tile 6 leave a sparkle one tile up and left
                // of the probe.
                if (tile < 9) {
                    map[column][row] = 0;
                    if (tile > 0 && tile != 6) {
                        flyerVisible = true;
                        flyX = x - tileWidth;
                        flyY = y - tileHeight;
                    }
                }
            }
        }
        return tile;
    }

    public void handleHits() {
        // Both probes run before either result is handled, so tiles they reach are already removed
        // or changed in the map.
        captureHit(0, 8, 16);
        captureHit(1, 16, 16);
        for (int i = 0; i < 2; i++) {
            switch (hitTiles[i]) {
                // Points match the tally's (row + 1) * 100: tile 2 is row 0 for 100, tile 1 row 1
                // for 200, tile 4 row 2 for 300, tile 5 row 3 for 400.
                case 1:
                    score = score + 200;
                    numberScore[1][0]++;
                    break;
                case 2:
                    score = score + 100;
                    numberScore[0][0]++;
                    break;
                case 3:
                    if (!hasPowerup) {
                        hasPowerup = true;
                    }
                    break;
                case 4:
                    score = score + 300;
                    numberScore[2][0]++;
                    break;
                case 5:
                    score = score + 400;
                    numberScore[3][0]++;
                    break;
                case 6:
                    // Tile 6 starts a dizzy spell unless one is running or the boost is on, with a
                    // 2000 ms vibration when enabled.
                    if (state != 10 && !speedBoost) {
                        state = 10;
                        dizzyFrame = 0;
                        if (soundEnabled) {
                            if (sound.isAnyPlaying()) {
                                sound.stopAll();
                            }
                            sound.play(SoundManager.SOUND_BLAST);
                        }
                        if (vibrationEnabled) {
                            sound.vibrate(2000);
                        }
                    }
                    break;
                case 7:
                    if (!speedBoost) {
                        speedBoost = true;
                    }
                    break;
                case 8:
                    lives++;
                    break;
                case 18:
                case 19:
                case 20:
                    // A trip costs 11 of chaserGain unless a trip is already running or the boost
                    // is on.
                    if (state != 8 && !speedBoost) {
                        chaserGain += 11;
                        state = 8;
                        tripFrame = 0;
                        if (vibrationEnabled) {
                            sound.vibrate(500);
                        }
                    }
                    break;
                case 21:
                case 22:
                case 23:
                    if (state != 8 && !speedBoost) {
                        chaserGain += 11;
                        state = 8;
                        tripFrame = 0;
                        if (vibrationEnabled) {
                            sound.vibrate(500);
                        }
                    }
                    break;
                case 24:
                case 25:
                case 26:
                    // A stumble cancels any jump or attack: the hero is put back on the ground and
                    // the timers are cleared.
                    if (state != 6 && !speedBoost) {
                        chaserGain += 11;
                        jumpTimer = JUMP_HEIGHTS.length / 2;
                        state = 6;
                        stumbleFrame = 0;
                        sideChoice = 0;
                        bobOffset = 0;
                        jumpTimer = 0;
                        attackTick = 0;
                        if (vibrationEnabled) {
                            sound.vibrate(500);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Checked after each probe; once the walker's gain passes 25 the player falls,
            // replacing any other state.
            if (chaserGain > 25 && state != 9) {
                state = 9;
            }
            hitTiles[i] = 0;
        }
    }

    public void drawMusicNote(Graphics g) {
        // The animated icon shows while the power-up is held; images[63] shows otherwise.
        if (hasPowerup) {
            g.drawImage(images[64 + POWERUP_ICON_FRAMES[powerupIconFrame]], screenWidth / 2 - 10, 9, Graphics.VCENTER | Graphics.HCENTER);
            powerupIconFrame++;
            if (powerupIconFrame == POWERUP_ICON_FRAMES.length) {
                powerupIconFrame = 0;
            }
        } else {
            g.drawImage(images[63], screenWidth / 2 - 10, 9, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void drawFlyer(Graphics g) {
        if (flyerVisible) {
            // Three copies of the sparkle in a small triangle, one pass through SPARKLE_FRAMES; a
            // new pickup during the pass moves it but keeps the frame.
            g.drawImage(images[67 + SPARKLE_FRAMES[sparkleFrame]], flyX - cameraX, flyY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(images[67 + SPARKLE_FRAMES[sparkleFrame]], flyX - cameraX + images[67].getWidth() / 2, flyY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(images[67 + SPARKLE_FRAMES[sparkleFrame]], flyX - cameraX + images[67].getWidth() / 4,
                    flyY - images[67].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            sparkleFrame++;
            if (sparkleFrame == SPARKLE_FRAMES.length) {
                sparkleFrame = 0;
                flyerVisible = false;
            }
        }
    }

    public void drawEnding(Graphics g) {
        // Setting levelEnding here makes update start endTimer and sends key presses to the skip
        // test.
        levelEnding = true;
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x0000FF);
        g.drawRect(0, 0, screenWidth, screenHeight);
        g.drawRect(1, 1, screenWidth - 2, screenHeight - 2);
        g.drawRect(2, 2, screenWidth - 4, screenHeight - 4);
        g.drawRect(3, 3, screenWidth - 6, screenHeight - 6);
        g.setColor(0x00FFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The continue hint shows once the total has finished counting, or when nothing was
        // collected, and blinks on for 4 of every 8 paints.
        if ((numberScore[4][3] == 1
                || numberScore[0][0] + numberScore[1][0] + numberScore[2][0] + numberScore[3][0] == 0)
                && numberScore[4][0] % 8 < 4) {
            g.drawString(texts.getString("MyGame.win1"), screenWidth / 2, screenHeight - 15, Graphics.BOTTOM | Graphics.HCENTER);
        }
        numberScore[4][0]++;
        g.setColor(0xFF0000);
        String title = texts.getString("MyGame.win2");
        g.drawString(title, ScreenMetrics.IMAGE_X, 7, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFF00);
        g.drawImage(images[113 + ENDING_FRAMES[endingFrame]], screenWidth / 2,
                screenHeight / 10 + screenHeight * 5 / 9 + 10, Graphics.TOP | Graphics.HCENTER);
        endingFrame++;
        if (endingFrame == ENDING_FRAMES.length) {
            endingFrame = 0;
        }
        drawScoreBoard(g);
    }

    public void advanceLevel() {
        // The level is raised before the target check, so a failed attempt leaves it one too high
        // until the retry key lowers it again.
        level++;
        //save the score into the high score table
        saveHighScore();
        // Below the target the retry prompt appears; otherwise the next map loads without
        // reloading digits or shared images, since freshStart is false.
        if (level <= builtInLevels) {
            if (numberScore[0][0] + numberScore[1][0] + numberScore[2][0] + numberScore[3][0] < levelWinCount) {
                quitPrompt = true;
                endTriggered = false;
            } else {
                allInfo[1] = score;
                if (hasPowerup) {
                    allInfo[2] = 1;
                }
                intro = true;
                loadingScene = true;
                freshStart = false;
                levelWinCount = 0;
                loadProgress = 0;
                resumed = false;
            }
        } else if (numberScore[0][0] + numberScore[1][0] + numberScore[2][0] + numberScore[3][0] < levelWinCount) {
            quitPrompt = true;
            endTriggered = false;
        } else {
            gameOver = true;
        }
    }

    public void drawScoreBoard(Graphics g) {
        // Item icons line up with the tally rows; each row after the first appears only when the
        // row above has finished.
        g.drawImage(images[2], 10, screenHeight / 10 + screenHeight * 1 / 9, Graphics.VCENTER | Graphics.LEFT);
        if (numberScore[0][3] == 1) {
            g.drawImage(images[1], 10, screenHeight / 10 + screenHeight * 2 / 9, Graphics.VCENTER | Graphics.LEFT);
        }
        if (numberScore[1][3] == 1) {
            g.drawImage(images[4], 10, screenHeight / 10 + screenHeight * 3 / 9, Graphics.VCENTER | Graphics.LEFT);
        }
        if (numberScore[2][3] == 1) {
            g.drawImage(images[5], 10, screenHeight / 10 + screenHeight * 4 / 9, Graphics.VCENTER | Graphics.LEFT);
        }

        for (int i = 0; i < 4; i++) {
            if ((i > 0 && numberScore[i - 1][3] == 1) || i == 0) {
                int divisor = 10;
                int digitX = 0;
                int digitsLeft = 2;
                // The shown count climbs by one per paint to the collected count; two digits are
                // drawn, so counts up to 99 display correctly.
                if (numberScore[i][1] < numberScore[i][0]) {
                    numberScore[i][1]++;
                }
                while (digitsLeft > 0) {
                    g.drawImage(digitImages[numberScore[i][1] / divisor % 10], screenWidth / 3 + digitX,
                            screenHeight / 10 + screenHeight * (i + 1) / 9, Graphics.VCENTER | Graphics.LEFT);
                    divisor = divisor / 10;
                    digitX = digitX + 10;
                    digitsLeft--;
                }

                divisor = 10000;
                digitX = 0;
                digitsLeft = 5;
                if (numberScore[i][1] == numberScore[i][0]) {
                    g.drawString("=", screenWidth / 3 + digitX + 25,
                            screenHeight / 10 + screenHeight * (i + 1) / 9 - 8,
                            Graphics.TOP | Graphics.LEFT);
                    // Points climb by 99 per paint and clamp at count * (row + 1) * 100. Three row
                    // 1 items (600) take seven paints: 99, 198 up to 594, then 693 is clamped to
                    // 600 and the row is marked done; an empty row finishes in one paint.
                    if (numberScore[i][2] <= numberScore[i][0] * (i + 1) * 100) {
                        numberScore[i][2] += 99;
                        if (numberScore[i][2] > numberScore[i][0] * (i + 1) * 100) {
                            numberScore[i][2] = numberScore[i][0] * (i + 1) * 100;
                            numberScore[i][3] = 1;
                        }
                    }
                    while (digitsLeft > 0) {
                        g.drawImage(digitImages[numberScore[i][2] / divisor % 10], screenWidth / 3 + digitX + 50,
                                screenHeight / 10 + screenHeight * (i + 1) / 9,
                                Graphics.VCENTER | Graphics.LEFT);
                        divisor = divisor / 10;
                        digitX = digitX + 10;
                        digitsLeft--;
                    }
                }
            }
        }
        // The total starts after the fourth row and climbs by 199 per paint to the sum of the
        // rows; with a sum of 0 it never marks itself done, which is why drawEnding and keyPressed
        // also accept an empty tally.
        if (numberScore[3][3] == 1) {
            int divisor = 100000;
            int digitX = 0;
            if (numberScore[4][2] < numberScore[0][2] + numberScore[1][2] + numberScore[2][2] + numberScore[3][2]) {
                numberScore[4][2] += 199;
                if (numberScore[4][2] > numberScore[0][2] + numberScore[1][2] + numberScore[2][2] + numberScore[3][2]) {
                    numberScore[4][2] = numberScore[0][2] + numberScore[1][2] + numberScore[2][2] + numberScore[3][2];
                    numberScore[4][3] = 1;
                }
            }
            g.drawString(texts.getString("MyGame.win3") + "=", screenWidth / 3 + 5,
                    screenHeight / 10 + screenHeight * 5 / 9 - 5,
                    Graphics.TOP | Graphics.LEFT);
            int digitsLeft = 6;
            while (digitsLeft > 0) {
                g.drawImage(digitImages[numberScore[4][2] / divisor % 10], screenWidth / 3 + digitX + 42,
                        screenHeight / 10 + screenHeight * 5 / 9,
                        Graphics.VCENTER | Graphics.LEFT);
                divisor = divisor / 10;
                digitX = digitX + 10;
                digitsLeft--;
            }
        }
    }

    public void drawSmoke(Graphics g) {
        // Drawn just behind the hero at ground level, looping BOOST_FRAMES.
        g.drawImage(images[73 + BOOST_FRAMES[boostFrame]], 38 + altOffset + 20, screenHeight - 20, Graphics.BOTTOM | Graphics.LEFT);
        boostFrame++;
        if (boostFrame == BOOST_FRAMES.length) {
            boostFrame = 0;
        }
    }

    // Pause (page 0) or game over (page 2) overlay.
    public void drawOverlay(Graphics g, int page) {
        try {
            switch (page) {
                case 0:
                    if (pauseImage == null) {
                        // Loaded on first use; keyPressed drops it on resume so it is reloaded
                        // next time.
                        pauseImage = Image.createImage("/paused.png");
                    }
                    g.drawImage(pauseImage,
                            screenWidth / 2,
                            screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 2:
                    // The game over background is kept in slot 239, which the finale's slot
                    // clearing below 230 leaves alone.
                    if (images[239] == null) {
                        images[239] = Image.createImage("/gameover2.png");
                    }
                    g.drawImage(images[239],
                            screenWidth / 2,
                            screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    if (pauseImage == null) {
                        pauseImage = Image.createImage("/gameover1.png");
                    }
                    // The title drops along GAME_OVER_BOUNCE, indexed by bounceFrame, which paint
                    // advances.
                    g.drawImage(pauseImage,
                            screenWidth / 2,
                            screenHeight / 4 + GAME_OVER_BOUNCE[bounceFrame], Graphics.VCENTER | Graphics.HCENTER);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println("Load Image err!");
        }
    }

    public void drawGameOver(Graphics g) {
        try {
            // The finale sound needs slot 238 already loaded, so it starts on the second finale
            // paint and plays once.
            if (images[238] != null && !bonusPlayed && soundEnabled) {
                bonusPlayed = true;
                if (sound.isAnyPlaying()) {
                    sound.stopAll();
                }
                sound.play(SoundManager.SOUND_GAMECOMPLETE);
            }
            //free the level images before loading the final scene
            if (images[0] != null) {
                // Level images are released once, on the first finale paint, while slot 0 is still
                // filled.
                for (int i = 0; i < 230; i++) {
                    images[i] = null;
                }
            }
            g.setColor(0x66, 0x2c, 0x91);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Eight finale images are read from one archive into slots 238 down to 231.
            if (images[238] == null) {
                images[238] = GfxUtil.loadImage("/baoji.bin", false);
                images[237] = GfxUtil.loadImage("/baoji.bin", false);
                images[236] = GfxUtil.loadImage("/baoji.bin", false);
                images[235] = GfxUtil.loadImage("/baoji.bin", false);
                images[234] = GfxUtil.loadImage("/baoji.bin", false);
                images[233] = GfxUtil.loadImage("/baoji.bin", false);
                images[232] = GfxUtil.loadImage("/baoji.bin", false);
                images[231] = GfxUtil.loadImage("/baoji.bin", true);
            }
            g.drawImage(images[238],
                    screenWidth / 2,
                    screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(images[231 + FINALE_FRAMES[finaleFrame]],
                    screenWidth / 2,
                    0, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(images[234 + FINALE_FRAMES[finaleFrame]],
                    screenWidth / 3,
                    screenHeight / 3, Graphics.TOP | Graphics.HCENTER);
            finaleFrame++;
            if (finaleFrame == FINALE_FRAMES.length) {
                finaleFrame = 0;
            }
            // The text moves one character on each odd frame index.
            if (finaleFrame % 2 != 0) {
                textOffset++;
            }
            g.drawImage(images[237],
                    screenWidth / 2,
                    screenHeight - 26, Graphics.BOTTOM | Graphics.HCENTER);

            g.setColor(0x0);
            g.fillRect(0, 0, screenWidth, 26);
            if (endingText == null) {
                endingText = texts.getString("MyGame.win4");
            }
            //scroll the ending text to the left
            if (textOffset < (endingText.length() - 1)) {
                g.setColor(0xffffff);
                g.drawString(endingText.substring(textOffset),
                        0,
                        screenHeight - 20, Graphics.TOP | Graphics.LEFT);
            } else if (gameOverTimer > 10000) {
                gameOverTimer = 60000;
                finaleFrame = 0;
                textOffset = 0;
                endingText = null;
            }
        } catch (Exception e) {
            System.out.println("Load Image err!");
        }
    }

    //Insert the score into the high score records 4..9, in place of this game's earlier entry
    public void saveHighScore() {
        // Records 4 to 9 hold "[score][date]" entries, best in record 4; i = 0 looks at record 9
        // and i = 5 at record 4. The loop starts at this game's own entry, so its score can only
        // move up.
        for (int i = 9 - highScoreRecord; i < 6; i++) {
            byte[] b = store.getRecord(9 - i);
            String current = new String(b, 0, b.length);
            String above;
            if (i < 5) {
                byte[] b1 = store.getRecord(9 - i - 1);
                above = new String(b1, 0, b1.length);
            } else {
                above = current;
            }
            // The score goes where it is at most the entry above and more than the entry here, or
            // on top when it beats record 4; a score of 0 is never saved.
            if (score != 0 && ((score <= entryScore(above) && score > entryScore(current)) || (i == 5 && score > entryScore(above)))) {
                // Entries from this game's old slot up to the new one move down one record, which
                // drops the old entry or, for a first save, the bottom one. With records 900, 800,
                // 700, 600, 400, 300 and score 500, record 9 takes 400 and record 8 gets 500.
                for (int j = 9 - highScoreRecord; j < i; j++) {
                    byte[] moved = store.getRecord(9 - j - 1);
                    store.setRecord(9 - j, moved, 0, moved.length);
                }
                byte[] entry = new StringBuffer().append("[").append(padScore("" + score)).append("][")
                        .append(getDate()).append("]").toString().getBytes();
                store.setRecord(9 - i, entry, 0, entry.length);
                highScoreRecord = 9 - i;
                // Setting i to 6 ends the search after one insert.
                i = 6;
            }
        }
    }

    public String getDate() {
        String formattedDate = null;
        Calendar c = Calendar.getInstance();
        formattedDate = new StringBuffer().append(c.get(Calendar.YEAR)).append("/").toString();
        // Month and day are zero-padded to two digits, giving a date written as year/month/day;
        // Calendar months start at 0, hence the + 1.
        if (c.get(Calendar.MONTH) + 1 < 10) {
            formattedDate += "0";
        }
        formattedDate += (c.get(Calendar.MONTH) + 1) + "/";
        if (c.get(Calendar.DATE) < 10) {
            formattedDate += "0";
        }
        formattedDate += c.get(Calendar.DATE);
        return formattedDate;
    }

    public String padScore(String s) {
        String tmp = "";
        // Left-pads with zeros to six characters, so "42" becomes "000042"; longer strings are
        // returned unchanged.
        for (int i = 0; i < 6 - s.length(); i++) {
            tmp = tmp + "0";
        }
        tmp = tmp + s;
        return tmp;
    }

    public int entryScore(String s) {
        int result;
        try {
            // Reads the score field of a stored entry; entries that cannot be parsed count as 0.
            result = Integer.parseInt(GfxUtil.getField(s, 1));
        } catch (Exception ex) {
            result = 0;
        }
        return result;
    }
}
