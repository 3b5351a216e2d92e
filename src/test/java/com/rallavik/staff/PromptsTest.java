/*
 * Drives the main screen after a login and finds prompt dialogs by their text among the dialogs
 * Robolectric has recorded. One test turns notifications off first and accepts both prompts: the
 * volume prompt must raise music volume to 15 and store it in Hawk, and the notice prompt must
 * open this app's details settings. The other test leaves notifications on, declines the volume
 * prompt and then checks it again across pause and resume at two volumes.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;


import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.widget.TipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static android.media.AudioManager.STREAM_MUSIC;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's prompts: media volume too low (this device starts at 0 of 15), notifications off. */
public class PromptsTest extends AppTest {
    /**
     * These are fragments matched with contains against each prompt's tv_tip text, so the rest of
     * a prompt's wording can change without breaking the match.
     */
    private static final String VOLUME = "媒体音量", NOTICE = "无通知栏权限";

    @Test
    public void lowVolumeAndNotificationsOffArePromptedAndFixed() throws Exception {
        // This is set before logIn, so notifications are already off when the main screen opens;
        // the second test skips it and expects no notice prompt.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity main = logIn("13800000001", "123456");
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);

        Dialog volume = prompt(VOLUME);
        volume.findViewById(R.id.positiveButton).performClick();
        assertFalse(volume.isShowing());
        // Accepting the prompt sets music to 15, the top of this device's 0 to 15 range, and
        // Hawk's "volume" key holds the same value.
        assertEquals(15, audio.getStreamVolume(STREAM_MUSIC));
        assertEquals(15, (int) Hawk.get("volume"));

        Dialog notice = prompt(NOTICE);
        notice.findViewById(R.id.positiveButton).performClick();
        assertFalse(notice.isShowing());
        // The notice prompt starts an activity from main, aimed at the details page of this app's
        // own package.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.rallavik.staff", settings.getDataString());
    }

    @Test
    public void volumePromptShowsBelowFortyPercentOnEachReturnAndCanBeDeclined() throws Exception {
        Activity main = logIn("13800000001", "123456");
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Notifications are left on in this test, so the only prompt expected is the volume one.
        assertNull(prompt(NOTICE));
        Dialog volume = prompt(VOLUME);
        volume.findViewById(R.id.negativeButton).performClick();
        assertFalse(volume.isShowing());
        // Declining leaves the volume at its starting 0.
        assertEquals(0, audio.getStreamVolume(STREAM_MUSIC));

        // At 6 of 15 the volume is exactly 40%, so the check on return shows nothing; at 5 of 15
        // (about 33%) it is below the threshold and the prompt appears again, which pins the
        // boundary.
        audio.setStreamVolume(STREAM_MUSIC, 6, 0);
        comeBack(main);
        assertNull(prompt(VOLUME));
        audio.setStreamVolume(STREAM_MUSIC, 5, 0);
        comeBack(main);
        assertNotNull(prompt(VOLUME));
    }

    /** The user leaves the main screen and returns to it. */
    private static void comeBack(Activity activity) {
        // Pausing before resuming keeps the lifecycle order valid, so the second onResume runs as
        // it would on a real return to the screen.
        getInstrumentation().callActivityOnPause(activity);
        getInstrumentation().callActivityOnResume(activity);
    }

    /** The prompt now shown whose text holds the words, or null. */
    private static Dialog prompt(String words) {
        // getShownDialogs also returns dialogs that were dismissed earlier, so isShowing filters
        // those out; the first match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TipDialog && d.isShowing() && ((TextView) d.findViewById(R.id.tv_tip)).getText().toString().contains(words)) {
                return d;
            }
        }
        return null;
    }
}
