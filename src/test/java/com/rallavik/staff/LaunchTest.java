/*
 * Checks that the launcher opens LoginActivity and that its user name field, password field and
 * login button are all visible.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.view.View;

import com.rallavik.staff.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {
    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        for (int id : new int[]{R.id.login_user_name, R.id.login_user_pwd, R.id.login_btn}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
