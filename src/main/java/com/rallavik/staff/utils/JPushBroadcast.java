/*
 * Handles push broadcasts: a tap on a pushed notification for a new or transferred order posts a
 * "new_order" event and brings the app forward, while any other action plays a sound chosen by the
 * "sound" extra and, when Global.speech is on, speaks the alert text aloud. A single static
 * TextToSpeech is shared by every receiver instance so that each broadcast can shut down the
 * engine the previous one built. The engine's language is set only in onInit, and speaking is
 * delayed by a timer.
 */
package com.rallavik.staff.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.rallavik.staff.R;
import com.rallavik.staff.activity.MainActivity;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.widget.BaseApplication;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class JPushBroadcast extends BroadcastReceiver implements TextToSpeech.OnInitListener {
    /**
     * Log tag for the raw extras string written in receivingNotification.
     */
    private static final String TAG = "MyReceiver";

    /**
     * Player for the alert sound; onReceive creates it with the default sound, then
     * receivingNotification may reset and replace it.
     */
    private MediaPlayer mp;
    /**
     * Sound file name read from the push extras; while it stays empty, no sound is played.
     */
    private String soundVoice = "";

    /**
     * Static so that a later broadcast, handled by a different receiver object, can still reach
     * and shut down this engine.
     */
    private static TextToSpeech textToSpeech;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new TextToSpeech is built on every broadcast, and the previous broadcast's one is shut
        // down. Its language is set later in onInit, once the engine reports it is ready.
        if (textToSpeech != null) textToSpeech.shutdown();
        textToSpeech = new TextToSpeech(BaseApplication.context.getApplicationContext(), this);// 创建TextToSpeech实例
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 点击消息通知
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // 语音
                JSONObject object = new JSONObject(extras);
                // getString throws when "sound" is missing; the catch below then skips both the
                // event and the activity launch.
                soundVoice = object.getString("sound");
                if ("newOrder.mp3".equals(soundVoice) || "zhuandan.mp3".equals(soundVoice)) {
                    // 来新订单
                    EventBus.getDefault().post("from jpush", "new_order");

                    // If the process is alive, MainActivity is started directly; otherwise the
                    // package's launcher intent cold-starts the app.
                    if (Utils.isAppAlive(context, Api.PACKAGE_NAME)) {
                        Utils.syso("NotificationReceiver the app process is alive");
                        Intent i = new Intent(context, MainActivity.class);
                        // A receiver has no activity task, so NEW_TASK is needed to start an
                        // activity from this context.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } else {
                        Utils.syso("NotificationReceiver the app process is dead");
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(Api.PACKAGE_NAME);
                        // RESET_TASK_IF_NEEDED together with NEW_TASK brings the app's task
                        // forward in its launch state.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(launchIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Default player, so that mp is not null when receivingNotification calls isPlaying on
            // it.
            mp = MediaPlayer.create(context, R.raw.sound);
            receivingNotification(context, bundle);       // 接收到消息
        }
    }

    /**
     * 接收通知
     *
     * @param context Context
     * @param bundle  bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.e(TAG, "extras: " + extras);
        // With empty or unparsable extras, soundVoice keeps its earlier value: "" on a fresh
        // instance, so no sound plays.
        if (!TextUtils.isEmpty(extras)) {
            try {
                // 语音
                JSONObject object = new JSONObject(extras);
                soundVoice = object.getString("sound");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(soundVoice)) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            // The player is stopped and reset before a new one is created for the matching sound
            // name below.
            mp.reset();
            // "newMsg.mp3" maps to raw/sound; "newOrder.mp3" and "zhuandan.mp3" both map to
            // raw/zhuandan and also post "new_order".
            if ("newMsg.mp3".equals(soundVoice)) {
                // 来信息
                mp = MediaPlayer.create(context, R.raw.sound);
            } else if ("newOrder.mp3".equals(soundVoice)) {
                // 来新订单
                mp = MediaPlayer.create(context, R.raw.zhuandan);

                EventBus.getDefault().post("from jpush", "new_order");
            } else if ("zhuandan.mp3".equals(soundVoice)) {
                // 来转单
                mp = MediaPlayer.create(context, R.raw.zhuandan);
                EventBus.getDefault().post("from jpush", "new_order");
            }
            mp.start();
        }

        // 语音播放模块
        if (Global.speech) {
            // The one-second delay gives the TextToSpeech built in onReceive time to reach onInit
            // and set its language before speak is called.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (textToSpeech != null) {
                        textToSpeech.setPitch(1.0f);// 设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规
                        // QUEUE_FLUSH drops any speech still queued, so only the latest alert is
                        // spoken.
                        textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onInit(int status) {
        // The language is set only on success; if setup fails, speak is still called later but
        // nothing is configured.
        if (status == TextToSpeech.SUCCESS) {
            // 设置发音语言
            textToSpeech.setLanguage(Locale.CHINA);
        }
    }
}
