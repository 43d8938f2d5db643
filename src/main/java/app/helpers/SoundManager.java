/*
 * Plays game effects and loops background music from static state that the whole app shares. init
 * must run first: until it has, play and playMusic return without sound, because soundPool and
 * context are still null. Two flags, adShowing and inBackground, hold the music. markAdShowing and
 * onAppBackground set them and pause the player; markAdDismissed and onAppForeground clear them
 * and call playMusic, which resumes the paused player or creates one. stopMusic releases the
 * player entirely, so the next playMusic builds a new one.
 */
package app.helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.rennonix.color.by.number.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's sound and music player: short effects through a SoundPool, the background music
 * through a MediaPlayer. Both are held while an ad shows and while the app is in the background.
 */
public class SoundManager {

    public enum Sound {TAP_1, TAP_2, TAP_3, CHOOSE_COLOR, WIN_LEVEL, COLOR_DONE, HINT, BUCKET_USE}

    /**
     * singletonList rejects changes, so getTrackIds hands out a fresh mutable copy holding the
     * single id 0.
     */
    private static final List<Integer> TRACK_IDS = Collections.singletonList(0);

    private static Context context;
    private static SoundPool soundPool;
    /**
     * Maps each Sound to the id that SoundPool.load returned for it; init is the only place that
     * fills it.
     */
    private static final Map<Sound, Integer> soundIds = new EnumMap<>(Sound.class);
    private static MediaPlayer musicPlayer;
    /**
     * Set while a full-screen ad is up; it silences both the effects and the music.
     */
    private static boolean adShowing;
    /**
     * Only the music checks this flag; play() ignores it, so effects still sound while it is set.
     */
    private static boolean inBackground;

    /**
     * Loads the effects. Called once by App when the loading screen starts.
     */
    public static void init(Context appContext) {
        // A second call returns here, so the pool is built and the effects are loaded only once.
        if (soundPool != null) {
            return;
        }
        // The application context is kept rather than the caller's, since a static field outlives
        // any single screen.
        context = appContext.getApplicationContext();
        // At most 4 effects sound together; starting a fifth makes SoundPool stop one of the
        // running streams.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // load works asynchronously: the id is usable at once, but an effect played before its
        // load finishes stays silent.
        soundIds.put(Sound.TAP_1, soundPool.load(context, R.raw.tap_1, 1));
        soundIds.put(Sound.TAP_2, soundPool.load(context, R.raw.tap_2, 1));
        soundIds.put(Sound.TAP_3, soundPool.load(context, R.raw.tap_3, 1));
        soundIds.put(Sound.CHOOSE_COLOR, soundPool.load(context, R.raw.choose_color, 1));
        soundIds.put(Sound.WIN_LEVEL, soundPool.load(context, R.raw.win_level, 1));
        soundIds.put(Sound.COLOR_DONE, soundPool.load(context, R.raw.color_done, 1));
        soundIds.put(Sound.HINT, soundPool.load(context, R.raw.hint, 1));
        soundIds.put(Sound.BUCKET_USE, soundPool.load(context, R.raw.bucket_use, 1));
    }

    /**
     * The ids of all music tracks.
     */
    public static List<Integer> getTrackIds() {
        return new ArrayList<>(TRACK_IDS);
    }

    /**
     * Plays an effect, when sounds are on and no ad is showing.
     */
    public static void play(Sound sound) {
        // Skips effects before init, during an ad, or with sounds turned off in the preferences.
        if (soundPool == null || adShowing || !AppPrefs.isSoundEnabled()) {
            return;
        }
        Integer soundId = soundIds.get(sound);
        if (soundId != null) {
            // Plays at full volume on both channels, priority 1, no loop (0) and normal rate 1f.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * The ads SDK is ready; no ad shows yet, so sound is not held.
     */
    public static void onInitialized() {
        adShowing = false;
    }

    /**
     * Starts the music when it is on and nothing holds it.
     */
    public static void playMusic(int trackId) {
        // context is null until init has run, so music cannot start before the loading screen
        // calls it.
        if (context == null || !AppPrefs.isMusicEnabled() || adShowing || inBackground) {
            return;
        }
        // A paused player is kept and resumed below; a new one is created only on first use or
        // after stopMusic.
        if (musicPlayer == null) {
            // One placeholder track serves every id, -1 (any track) included.
            musicPlayer = MediaPlayer.create(context, R.raw.music);
            // MediaPlayer.create returns null when it cannot prepare the resource; then no music
            // plays, and the next call tries again.
            if (musicPlayer == null) {
                return;
            }
            musicPlayer.setLooping(true);
        }
        // The isPlaying guard makes repeated calls, from ad dismissal or a return to the
        // foreground, harmless.
        if (!musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    /**
     * The field is nulled after release, so playMusic creates a fresh player instead of using the
     * released one.
     */
    public static void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * Pauses rather than releases, so the next playMusic resumes from the same position.
     */
    private static void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /**
     * An ad goes full screen: music and effects are held.
     */
    public static void markAdShowing() {
        adShowing = true;
        pauseMusic();
    }

    /**
     * The ad is gone: the music goes on.
     */
    public static void markAdDismissed(int trackId) {
        // The ad flag is cleared first because playMusic returns while it is set; music still
        // stays off in the background or when turned off.
        adShowing = false;
        playMusic(trackId);
    }

    public static void onAppForeground(int trackId) {
        inBackground = false;
        playMusic(trackId);
    }

    public static void onAppBackground() {
        inBackground = true;
        pauseMusic();
    }
}
