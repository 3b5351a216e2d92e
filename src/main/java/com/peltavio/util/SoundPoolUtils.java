/*
 * Plays bundled raw sound resources for order and message events through a lazily created
 * singleton that owns one static SoundPool. Each play call loads the sample again and starts it
 * from the load-complete callback, so playback is asynchronous and begins only once loading
 * finishes.
 */
package com.peltavio.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.peltavio.MainApplication;
import com.peltavio.R;

/**
 * 语音播放
 */

public class SoundPoolUtils {
    private static SoundPool pool;
    private static SoundPoolUtils soundPoolUtil;

    /**
     * The pool is capped at one stream on the music channel, so at most one of these sounds plays
     * at a time.
     */
    private SoundPoolUtils() {
        pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
    }

    /**
     * Double-checked locking builds the instance once; after that, calls return it without taking
     * the lock.
     */
    public static SoundPoolUtils getInstance() {
        if (soundPoolUtil == null) {
            synchronized (SoundPoolUtils.class) {
                if (soundPoolUtil == null) {
                    soundPoolUtil = new SoundPoolUtils();
                }
            }
        }
        return soundPoolUtil;
    }

    public void play4NewOrder() {
        play(R.raw.new_staff_order);
    }
    public void play4NewMsg() {
        play(R.raw.new_msg);
    }
    public void play4Zhuan() {
        play(R.raw.new_change_staff_order);
    }

    public void play4Cancel() {
        play(R.raw.order_cancel);
    }

    public void play(int rawId) {
        pool.load(MainApplication.getInstance(), rawId, 0);
        // The pool keeps only one listener, so each call replaces the previous one; it plays each
        // sample by the id it reports as loaded.
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            private int playCount = 0;
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                playCount=soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
    }
}
