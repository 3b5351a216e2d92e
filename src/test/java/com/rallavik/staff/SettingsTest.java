/*
 * Works the settings screen reached from the main screen after a login: work and rest against the
 * server's account status and the location service, vibrate, speech, the volume seek bar and the
 * help link. speechChecked drives speech by hand: it clicks the toggle, fires the shadow engine's
 * init listener, then answers the voice-data check with pass or fail. The main field keeps the
 * main screen that settings() logged in, so tests can watch the services it starts or stops and
 * reopen settings from it.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.activity.SettingActivity;
import com.rallavik.staff.activity.WhatSpeechActivity;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.service.RequestOrderService;
import com.rallavik.staff.utils.NewOrderBroadcastReceiver;
import com.rallavik.staff.widget.DownloadTTSDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {
    /**
     * This name is compared with the components of the services the main screen stops and starts.
     */
    private static final String SERVICE = RequestOrderService.class.getName();
    private Activity main;

    @Test
    public void staffRestsWorksAndTunesAlerts() throws Exception {
        Activity settings = settings();
        // Clearing the service started at login makes the next started service below the one the
        // second remind click starts.
        shadowOf(main).clearStartedServices();
        click(settings, R.id.remind);
        // The server's status reads 0 after the first click and 1 after the second; it is polled
        // because the change is sent by request.
        waitUntil(() -> "0".equals(status()));
        assertEquals("休息", text(settings, R.id.work_status));
        assertEquals(SERVICE, shadowOf(main).getNextStoppedService().getComponent().getClassName());
        click(settings, R.id.remind);
        waitUntil(() -> "1".equals(status()));
        assertEquals("工作", text(settings, R.id.work_status));
        assertEquals(SERVICE, shadowOf(main).getNextStartedService().getComponent().getClassName());

        click(settings, R.id.vibrator);
        // An explicit broadcast goes straight to the new-order receiver, and the main looper is
        // idled so the receiver runs.
        app().sendBroadcast(new Intent(app(), NewOrderBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With vibrate on, notification 273 carries the pattern 0, 500, 200, 500: no delay, 500 ms
        // on, 200 ms off, then 500 ms on.
        assertArrayEquals(new long[]{0, 500, 200, 500}, shadowOf(nm).getNotification(273).vibrate);

        // A Chinese voice is made available here, so a passed check turns speech on; the other
        // test leaves it out and gets the download dialog instead.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        speechChecked(settings, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        assertTrue(Global.speech && Hawk.get("speech", false));

        ((SeekBar) settings.findViewById(R.id.setting_seekbar)).setProgress(3);
        // Progress 3 sets music volume to 3 directly, and Hawk's "volume" key holds the same
        // value.
        assertEquals(3, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, (int) Hawk.get("volume", 0));

        click(settings, R.id.what_speech);
        Activity help = next(settings);
        assertTrue(help instanceof WhatSpeechActivity);
        assertEquals(settings.getString(R.string.什么是语音朗读), text(help, R.id.title_name));
    }

    @Test
    public void restingClearsVibrateAndSpeechNeedsAChineseVoice() throws Exception {
        Activity settings = settings();
        ToggleButton vibrator = settings.findViewById(R.id.vibrator);
        click(settings, R.id.vibrator);
        click(settings, R.id.remind);
        // Going to rest turns vibrate off in the toggle, the global flag and Hawk, even though it
        // was just switched on.
        assertFalse(vibrator.isChecked() || Global.vibrator || Hawk.get("vibrator", true));
        waitUntil(() -> "休息中".equals(snack(settings)));
        // Five seconds of main-looper time pass after the rest snackbar, before the vibrate
        // click's snackbar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(settings, R.id.vibrator);
        // While resting, vibrate cannot be switched on: the toggle stays off and a snackbar
        // explains why.
        assertFalse(vibrator.isChecked());
        assertEquals(settings.getString(R.string.都不提醒了为什么还要振动呢), text(settings, android.support.design.R.id.snackbar_text));
        // back at work with vibrate on, a reopened screen shows both
        click(settings, R.id.remind);
        click(settings, R.id.vibrator);
        click(main, R.id.setting);
        // A new settings screen opened from main reads the saved state and shows vibrate checked.
        assertTrue(((ToggleButton) next(main).findViewById(R.id.vibrator)).isChecked());

        speechChecked(settings, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // Without a Chinese voice, a passed check shows the download dialog and leaves speech off.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTTSDialog);
        assertFalse(((ToggleButton) settings.findViewById(R.id.speech)).isChecked() || Global.speech);
        speechChecked(settings, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        // A failed check starts the engine's install-data activity.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(settings).getNextStartedActivity().getAction());
        click(settings, R.id.speech);
        // The click turns speech off again, and both the global flag and Hawk's "speech" key are
        // cleared.
        assertFalse(Global.speech || Hawk.get("speech", true));
    }

    private Activity settings() throws Exception {
        main = logIn("13800000001", "123456");
        click(main, R.id.setting);
        return next(main);
    }

    /** Turns speech on; the engine gets ready and answers the voice-data check. */
    private static void speechChecked(Activity settings, int result) {
        // Earlier started activities are cleared, so the next one read is the voice-data check.
        shadowOf(settings).clearNextStartedActivities();
        click(settings, R.id.speech);
        // A successful init is what makes the screen start ACTION_CHECK_TTS_DATA for a result.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Intent check = shadowOf(settings).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // The result is delivered to the screen as if the check activity had returned it.
        shadowOf(settings).receiveResult(check, result, null);
    }

    private String status() throws Exception {
        // The staff status is read from the account endpoint's data object on the test server.
        return call("staff/account/index", "").getAsJsonObject("data").get("status").getAsString();
    }

    @Test
    public void speechEnginesAreShutDownAndARecreatedScreenTakesTheCheck() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity settings = screen.get();
        click(settings, R.id.speech);
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(settings, R.id.speech); // off, then on again: a second engine
        click(settings, R.id.speech);
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Turning speech off and on again made a second engine, and the first one is already shut
        // down.
        assertTrue(shadowOf(first).isShutdown());
        shadowOf(second).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Intent check = shadowOf(settings).getNextStartedActivity();
        // the screen is recreated (e.g. turned) while the voice-data check is open
        Activity again = screen.recreate().get();
        // Recreating the screen destroys the old instance, which also shuts down its engine.
        assertTrue(shadowOf(second).isShutdown());
        shadowOf(again).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        // The old check's result reaches the new instance, which still leaves speech off.
        assertFalse(((ToggleButton) again.findViewById(R.id.speech)).isChecked() || Global.speech);
    }
}
