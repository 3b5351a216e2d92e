/*
 * Login screen tests. A seeded staff logs in and gets tokens plus a main screen with their name
 * and four waiting orders. Empty fields are refused with a toast, a wrong password gets the
 * server's snackbar and opens nothing, and an HTTP failure shows the network message.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.rallavik.staff.activity.MainActivity;
import com.rallavik.staff.model.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    @Test
    public void seededStaffLogsInAndSeesWaitingOrders() throws Exception {
        final Activity main = logIn("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        // Both the session token and the upload token must be set by a successful login.
        assertFalse(Api.getTOKEN().isEmpty());
        assertFalse(Api.UPLOAD_TOKEN.isEmpty());
        waitUntil(() -> "王小明".equals(text(main, R.id.user_name)));
        final RecyclerView list = main.findViewById(R.id.wait_receiving_list);
        // The adapter can stay null until the first list reply, so it is checked before its count.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.login_btn).performClick();
        // Empty fields are caught by the app with a toast; the wrong-password case below needs the
        // server and comes back as a snackbar.
        assertEquals(login.getString(R.string.账号和密码不能为空), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_user_name, "13800000001");
        type(login, R.id.login_user_pwd, "wrong1");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> "账号或密码错误".equals(snack(login)));
        // No activity was started, so the main screen never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(Api.getTOKEN().isEmpty());
    }

    @Test
    public void httpErrorShowsTheNetworkMessage() throws Exception {
        Activity login = launch();
        httpErrors();
        type(login, R.id.login_user_name, "13800000001");
        type(login, R.id.login_user_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> login.getString(R.string.网络出了点小问题).equals(snack(login)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
