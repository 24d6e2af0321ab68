/*
 * Plays music and effects through MIDP media players held in six slots, and drives the phone's
 * vibrator. Sound ids 0 to 4 each own the slot with the same number and are prefetched together.
 * Ids 5 to 7 share slot 5, whose player is closed and rebuilt each time one of them is loaded.
 * playStates mirrors which slots were started, and both stopAll and isAnyPlaying rely on it. A
 * single shared instance is created lazily and cleared by release.
 */
package game;

import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundManager {
    public static SoundManager instance = null;
    public boolean isPlaying = false;
    public boolean vibrationEnabled = true;
    public static final int SOUND_GO = 0;
    public static final int SOUND_GAMEGO = 1;
    public static final int SOUND_BLAST = 2;
    public static final int SOUND_WIN = 3;
    public static final int SOUND_START = 4;
    public static final int SOUND_MENU = 5;
    public static final int SOUND_GAMEOVER = 6;
    public static final int SOUND_GAMECOMPLETE = 7;
    /**
     * Has the same value as SOUND_GAMEOVER, so both names select gameover.mid.
     */
    public static final int SOUND_GAME_OVER = 6;
    private String[] soundPaths;
    private String[] mimeTypes;
    private Player[] players;
    byte[] playStates;
    int spare = 0;

    SoundManager() {
        // Both arrays are indexed by sound id, so they must keep the same length and order.
        soundPaths = new String[] {"/music/go.mid", "/music/gamego.wav", "/music/blast.mid",
                "/music/win.mid", "/music/start.mid", "/music/menu.mid", "/music/gameover.mid",
                "/music/gamecomplete.mid"};
        mimeTypes = new String[] {"audio/midi", "audio/x-wav", "audio/midi",
                "audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi"};
        // There are only six slots for eight sounds, because slot 5 is shared by ids 5, 6 and 7.
        playStates = new byte[6];
        players = new Player[6];
        isPlaying = false;
    }
//取得单例实例，如果实例未初始化则创建
    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }
//设备震动
    public void vibrate(int duration) {
        try {
            if (vibrationEnabled) {
                // The first argument is the vibration level on the 0–100 scale, and the second is
                // the duration in milliseconds.
                DeviceControl.startVibra(100, duration);
            }
        } catch (Exception e) {
            System.out.println("vibrate err!");
        }
    }
//重置播放状态列表
    public void resetStates() {
        // Clears only the flags; any player that is running keeps running.
        for (int i = 0; i < 6; i++) {
            playStates[i] = 0;
        }
        isPlaying = false;
    }
//遍历所有播放器判断是否有音乐正在播放
    public boolean isAnyPlaying() {
        isPlaying = false;
        for (int i = 0; i < 6; i++) {
            if (players[i] != null) {
                // Every state other than STARTED counts as idle, and only STARTED sets the flag
                // and the result to true.
                if (players[i].getState() == Player.PREFETCHED || players[i].getState() == Player.UNREALIZED
                        || players[i].getState() == Player.REALIZED || players[i].getState() == Player.CLOSED) {
                    playStates[i] = 0;
                } else if (players[i].getState() == Player.STARTED) {
                    playStates[i] = 1;
                    isPlaying = true;
                }
            }
        }
        return isPlaying;
    }

    //读取音频文件并创建播放器
    public void loadPlayer(int sound) {
        try {
            int i;
            // SOUND_START prefetches slots 0 to 4 in one go; any other id replaces slot 5. An
            // error part-way through leaves the later slots null.
            if (sound == SOUND_START) {
                for (i = 0; i < 5; i++) {
                    InputStream is = this.getClass().getResourceAsStream(soundPaths[i]);
                    players[i] = Manager.createPlayer(is, mimeTypes[i]);
                    players[i].realize();
                    players[i].prefetch();
                    playStates[i] = 0;
                }
            } else {
                if (players[5] != null) {
                    players[5].close();
                    players[5] = null;
                }
                InputStream is = this.getClass().getResourceAsStream(soundPaths[sound]);
                players[5] = Manager.createPlayer(is, mimeTypes[sound]);
                players[5].realize();
                players[5].prefetch();
                playStates[5] = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放指定音效
    public void play(int sound) {
        try {
            // Menu and start music loop forever (count -1), ids 6 and 7 play once through slot 5,
            // and ids 0 to 3 play once from their own slot. Every branch closes or replaces the
            // player in slot 5, so a new sound cuts off whatever slot 5 was playing.
            if (sound == SOUND_START || sound == SOUND_MENU) {
                if (sound == SOUND_MENU) {
                    loadPlayer(SOUND_MENU);
                    if (players[0] == null) {
                        // Menu playback also makes sure the slot 0–4 players exist, since the
                        // start and effect branches use them directly.
                        loadPlayer(SOUND_START);
                    }
                    players[5].setLoopCount(-1);
                    players[5].setMediaTime(0L);
                    players[5].start();
                    playStates[5] = 1;
                } else {
                    if (players[5] != null) {
                        players[5].close();
                    }
                    players[5] = null;
                    // The slot 0–4 players must already be loaded; otherwise the null player
                    // throws, and the error is only printed.
                    players[sound].setLoopCount(-1);
                    players[sound].setMediaTime(0L);
                    players[sound].start();
                    playStates[sound] = 1;
                }
            } else if (sound >= SOUND_MENU) {
                loadPlayer(sound);
                players[5].setMediaTime(0L);
                players[5].start();
                playStates[5] = 1;
            } else {
                if (players[5] != null) {
                    players[5].close();
                }
                players[5] = null;
                players[sound].setMediaTime(0L);
                players[sound].start();
                playStates[sound] = 1;
            }
            isPlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//停止播放所有音频重置播放状态
    public void stopAll() {
        for (int i = 0; i < 6; i++) {
            // Only slots flagged as started are stopped, so a slot whose flag was cleared by
            // resetStates is skipped.
            if (players[i] != null && playStates[i] != 0) {
                try {
                    players[i].stop();
                    playStates[i] = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        isPlaying = false;
    }
//释放播放器资源
    public void release() {
        for (int i = 0; i < 6; i++) {
            if (players[i] != null) {
                players[i].close();
                players[i] = null;
                playStates[i] = 0;
            }
        }
        // Clearing the instance makes the next getInstance call build a fresh manager with empty
        // slots.
        instance = null;
        isPlaying = false;
    }
}
