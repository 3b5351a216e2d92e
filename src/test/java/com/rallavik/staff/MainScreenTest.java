/*
 * Main screen tests after login: the drawer's account fields and menu, the identity banner, the
 * work status toast, and reloading on connectivity broadcasts. Some tests change server state
 * behind the app's back, through call or by editing the server's db map reflectively. They then
 * send CONNECTIVITY_ACTION so the screen reloads its order lists and account, and check that the
 * new state shows.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rallavik.staff.activity.Av_PutSharePeople;
import com.rallavik.staff.activity.SetIdentityActivity;
import com.rallavik.staff.model.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    @Test
    public void accountFillsTheDrawerAndTheReferrerItemOpensItsScreen() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView menu = main.findViewById(R.id.manager_list);
        // The seeded verified account gets 8 menu rows; the unverified one at 13800000004 gets 7.
        waitUntil(() -> text(main, R.id.user_phone).equals("13800000001") && menu.getAdapter().getItemCount() == 8);
        // "工作中" is the working-status toast; the resting account below shows "休息中".
        assertEquals("工作中", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.is_verify).getVisibility());
        // On the server this account's is_invite is 0, matching the referrer row offered at
        // position 2.
        assertEquals("0", call("staff/account/index", "").getAsJsonObject("data").get("is_invite").getAsString());
        View item = row(menu, 2);
        assertEquals(main.getString(R.string.补填推荐人), text(item, R.id.manager_title));
        click(item);
        assertTrue(next(main) instanceof Av_PutSharePeople);
    }

    @Test
    public void pendingVerificationRestAndAReferrerShowInTheMainScreen() throws Exception {
        Activity main = logIn("13800000004", "123456");
        TextView banner = main.findViewById(R.id.is_verify);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.请耐心等待哦), banner.getText().toString());
        assertEquals("休息中", ShadowToast.getTextOfLatestToast());
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.manager_list)).getAdapter().getItemCount());
        click(banner);
        // Clicking the banner starts the identity screen; the intent's component is checked rather
        // than a live activity.
        Intent verify = shadowOf(main).getNextStartedActivity();
        assertEquals(SetIdentityActivity.class.getName(), verify.getComponent().getClassName());
    }

    // Also checks the main screen's no-net banner.
    @Test
    public void networkBackReloadsTheListsAndTheAccount() throws Exception {
        Activity main = logIn("13800000001", "123456");
        // Tab 0 holds the waiting orders and tab 1 the pending ones.
        RecyclerView waiting = OrdersTest.list(main, 0), pending = OrdersTest.list(main, 1);
        waitUntil(() -> OrdersTest.count(waiting) == 4 && OrdersTest.count(pending) == 4);
        // on the server, unseen by the app: the staff takes an order elsewhere and goes resting
        call("staff/waimai/order/qiang", "{\"order_id\":\"1001\"}");
        call("staff/account/set_status", "{\"status\":0}");
        String url = Api.BASE_URL;
        Api.BASE_URL = "http://127.0.0.1:1/"; // connected, but the server cannot be reached
        // With the server unreachable, the broadcast's reload fails: both the main screen and the
        // first tab show the no-net view, and the waiting list keeps its stale 4 rows.
        connectivityChanged();
        View noNet = main.findViewById(R.id.no_net);
        waitUntil(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, OrdersTest.fragment(main, 0).findViewById(R.id.no_net).getVisibility());
        assertEquals(4, OrdersTest.count(waiting));
        Api.BASE_URL = url;
        // Restoring the URL and broadcasting again reloads the lists and the account: 3 waiting, 5
        // pending, the resting toast and a pending count of 5.
        connectivityChanged();
        waitUntil(() -> noNet.getVisibility() == View.GONE && OrdersTest.count(waiting) == 3 && OrdersTest.count(pending) == 5);
        waitUntil(() -> "休息中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", text(main, R.id.pending_count));
    }

    private static void connectivityChanged() {
        // Sent app-wide, so any receiver the main screen has registered for this action sees it.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void bannerGoesOnceVerifiedWithAnAgent() throws Exception {
        Activity main = logIn("13800000004", "123456");
        TextView banner = main.findViewById(R.id.is_verify);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        // on the server: the identity is approved and an agent takes the staff
        Map<String, List<JsonObject>> db = ReflectionHelpers.getField(server, "db");
        JsonObject staff = db.get("staff").get(3); // 13800000004
        // Approves the identity and sets an agent directly in the server's records; the banner
        // hides only after the broadcast-triggered account reload.
        staff.getAsJsonObject("verify").addProperty("verify", "1");
        staff.addProperty("agent_id", "1");
        connectivityChanged();
        waitUntil(() -> banner.getVisibility() == View.GONE);
    }
}
