package com.pelralin.dailycash539.singletonClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

import com.pelralin.dailycash539.R;

import java.lang.reflect.Constructor;

/**
 * Looping background music. The stored "playOn" setting (off until the user turns it on) decides
 * whether start() plays.
 */
public class BGM {
    private static final String BGM_TAG = "BGM";
    private static final String PLAY_ON = "playOn";
    private static BGM bgm = new BGM();

    public static BGM get() {
        return bgm;
    }

    private SharedPreferences bgmSpf;
    private SharedPreferences.Editor bgmSpfEditor;
    private MediaPlayer mediaPlayer;

    private BGM() {
    }

    /**
     * Stops and releases the current player, then puts a fresh instance in the static field.
     */
    public void initialize() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        try {
            Constructor<BGM> con = BGM.class.getDeclaredConstructor();
            con.setAccessible(true);
            bgm = con.newInstance();
        } catch (Exception e) {
            Log.d("error", "BGM.deleteClass() : " + e.getMessage());
        }
    }

    /**
     * Reads the setting and loads the music once. MediaPlayer.create returns null when the sound
     * cannot be opened; start and pause then do nothing.
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        bgmSpf = appContext.getSharedPreferences(BGM_TAG, Context.MODE_PRIVATE);
        bgmSpfEditor = bgmSpf.edit();
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(appContext, R.raw.bgm);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
            }
        }
    }

    /**
     * False until init has read the setting.
     */
    public boolean isPlayOn() {
        return bgmSpf != null && bgmSpf.getBoolean(PLAY_ON, false);
    }

    /**
     * Stores the setting synchronously; it does not start or pause the music.
     */
    public void setPlayOn(boolean playOn) {
        bgmSpfEditor.putBoolean(PLAY_ON, playOn).commit();
    }

    /**
     * Plays only while the setting is on.
     */
    public void start() {
        if (mediaPlayer != null && isPlayOn() && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
