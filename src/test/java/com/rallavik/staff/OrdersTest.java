/*
 * Drives the main screen's three order lists (fragment pages 0, 1 and 2) and the order detail
 * screens, then checks both what the screens show and what the server holds afterwards. Each test
 * logs in, finds a list through fragment and list, and opens a row with open. It then acts on the
 * detail screen and polls with waitUntil until the asynchronous replies have reached the views.
 * pull and scrollPastTheEnd read private fields by reflection, so they depend on the names
 * mListener and isCanRefresh. orders and order query the server directly, so many assertions
 * compare the UI against the server's current data rather than fixed values.
 */
package com.rallavik.staff;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallavik.staff.activity.LookImageActivity;
import com.rallavik.staff.activity.MainActivity;
import com.rallavik.staff.activity.MaiOrderDetailActivity;
import com.rallavik.staff.activity.PaotuiOrderDetailActivity;
import com.rallavik.staff.activity.SongOrderDetailActivity;
import com.rallavik.staff.activity.WaimaiOrderDetailActivity;
import com.rallavik.staff.model.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {
    @Test
    public void listsShowTheServersOrdersAndTheBadge() throws Exception {
        // Staff 1 has orders in every list, so all three lists and the badge are filled.
        Activity main = logIn("13800000001", "123456");
        click(main.findViewById(R.id.pending_layout));
        // Page 1 is the pending list and page 2 the completed list.
        RecyclerView pending = list(main, 1), done = list(main, 2);
        // These are the first-load counts for staff 1: 4 pending rows and 9 completed rows.
        waitUntil(() -> count(pending) == 4 && count(done) == 9);
        assertEquals("4", text(main, R.id.pending_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pending_count).getVisibility());
        // Server status 2 is the set that page 1 shows, so its first item's contact must match the
        // contact shown in the first pending row.
        assertEquals(orders(2).getAsJsonArray("items").get(0).getAsJsonObject().get("contact").getAsString(), text(row(pending, 0), R.id.order_contact));
    }

    @Test
    public void refreshAndLoadMoreStopPastTheEnd() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView waiting = list(main, 0), done = list(main, 2);
        waitUntil(() -> count(waiting) == 4 && count(done) == 9);
        // The waiting list starts with 4 orders, so after these seven the server holds 4 + 7 = 11.
        for (int i = 0; i < 7; i++) newOrder();
        // A refresh reloads only page 1. With 11 orders it shows 10, and the scroll below fetches
        // page 2 with the last one, giving 11.
        pull(main, 0);
        waitUntil(() -> count(waiting) == 10);
        waiting.scrollBy(0, 100000);
        waitUntil(() -> count(waiting) == 11);
        scrollPastTheEnd(main, 0); // page 3 is empty
        assertEquals(11, count(waiting));
        scrollPastTheEnd(main, 2); // completed: 9 rows, page 2 is empty
        assertEquals(9, count(done));
        // Status 1 on the server is what page 0 lists, and its total agrees with the 11 rows.
        assertEquals("11", orders(1).get("total_count").getAsString());
    }

    /** Staff 3 (agent 2, verification rejected) has no orders of their own. */
    @Test
    public void emptyListsAndTakingRefusedWhileUnverified() throws Exception {
        Activity main = logIn("13800000003", "123456");
        // Only pages 1 and 2, this staff's own lists, must show the no-data view; page 0 still has
        // a row, which is opened below.
        for (int page = 1; page < 3; page++) {
            View v = fragment(main, page);
            waitUntil(() -> v.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        }
        // With no pending orders, the badge is hidden instead of showing 0.
        assertEquals(View.GONE, main.findViewById(R.id.pending_count).getVisibility());
        Activity detail = open(main, 0, 0);
        waitUntil(() -> text(detail, R.id.order_id).equals("1005"));
        click(detail.findViewById(R.id.receiving));
        waitUntil(() -> snack(detail).equals("请先通过身份认证"));
        // A staff_id of 0 means the refused take left the order unassigned on the server.
        assertEquals("0", order("1005").get("staff_id").getAsString());
    }

    @Test
    public void detailShowsTheOrderWithCallRouteAndPictures() throws Exception {
        Activity main = logIn("13800000001", "123456");
        Activity detail = open(main, 0, 0);
        assertTrue(detail instanceof WaimaiOrderDetailActivity);
        waitUntil(() -> text(detail, R.id.order_id).equals("1001"));
        JsonObject o = order("1001"), shop = o.getAsJsonObject("shop");
        assertEquals(o.get("contact").getAsString(), text(detail, R.id.client_name));
        assertEquals(shop.get("title").getAsString(), text(detail, R.id.shop_name));

        // The permission is granted so that confirming the dialog really dials; a later test shows
        // the case without it.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail.findViewById(R.id.call_phone_top));
        // The dialog's root is reached through its title, so its buttons can be found in the same
        // view tree.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).getRootView();
        assertEquals("拨打电话:13912340001", text(dialog, R.id.dialog_title));
        // In this app's confirm dialog, dialog_negative is the button that goes ahead, here
        // placing the call.
        click(dialog.findViewById(R.id.dialog_negative));
        assertEquals("tel:13912340001", shadowOf(detail).getNextStartedActivity().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Order 1001 has not been taken yet, so its route leads to the shop, whose title the route
        // screen shows.
        click(detail.findViewById(R.id.look_path));
        assertEquals(shop.get("title").getAsString(), text(next(detail), R.id.guide_name));

        // The first completed order carries two comment pictures.
        Activity commented = open(main, 2, 0);
        GridView pics = commented.findViewById(R.id.comment_pics);
        waitUntil(() -> pics.getChildCount() == 2);
        // Position 1 is the second picture, so the viewer shows the 1-based index 2 of 2.
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        Activity look = next(commented);
        assertTrue(look instanceof LookImageActivity);
        assertEquals("2/2", text(look, R.id.image_index));
    }

    @Test
    public void rowTypePicksTheScreenAndRouteFollowsTheStatus() throws Exception {
        Activity main = logIn("13800000001", "123456");
        // Rows 1 to 3 of page 0 hold the other order types, so screens[i - 1] is the screen
        // expected for row i.
        Class<?>[] screens = {PaotuiOrderDetailActivity.class, SongOrderDetailActivity.class, MaiOrderDetailActivity.class};
        for (int i = 1; i <= 3; i++) {
            Activity detail = open(main, 0, i);
            assertEquals(screens[i - 1], detail.getClass());
            // Each detail screen must have loaded some order before the next row is opened.
            waitUntil(() -> !text(detail, R.id.order_id).isEmpty());
        }
        Activity detail = open(main, 1, 2); // delivering: the route leads to the customer
        waitUntil(() -> text(detail, R.id.order_id).equals("1013"));
        click(detail.findViewById(R.id.look_path));
        assertEquals("孙阿姨", text(next(detail), R.id.guide_name));
        click(detail.findViewById(R.id.call_phone_bottom)); // without CALL_PHONE nothing is dialled
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        Intent last = shadowOf(detail).getNextStartedActivity();
        // Either nothing was started at all, giving null, or whatever was started is not a call.
        assertTrue(last == null || !Intent.ACTION_CALL.equals(last.getAction()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the dialog stays open
    }

    @Test
    public void takeDeliverAndCompleteMoveTheOrderBetweenLists() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView waiting = list(main, 0), pending = list(main, 1), done = list(main, 2);
        waitUntil(() -> count(pending) == 4 && count(done) == 9);
        Activity detail = open(main, 0, 0);
        waitUntil(() -> text(detail, R.id.order_id).equals("1001"));
        click(detail.findViewById(R.id.receiving));
        // After a successful take, the button's label changes to the next step.
        waitUntil(() -> text(detail, R.id.receiving).equals(detail.getString(R.string.配送)));
        // The taken order leaves the waiting list (4 → 3) and joins the pending list (4 → 5), and
        // the badge follows.
        waitUntil(() -> count(waiting) == 3 && count(pending) == 5 && text(main, R.id.pending_count).equals("5"));
        assertEquals("1", order("1001").get("staff_id").getAsString());

        // The first confirm starts delivery, which the server records as status 3.
        confirm(detail);
        waitUntil(() -> text(detail, R.id.receiving).equals(detail.getString(R.string.已送达)));
        assertEquals("3", order("1001").get("order_status").getAsString());

        confirm(detail);
        // The second confirm completes the order: pending goes 5 → 4 and completed goes 9 → 10,
        // with status 4 on the server.
        waitUntil(() -> text(detail, R.id.receiving).equals("已完成") && count(pending) == 4 && count(done) == 10);
        assertEquals("4", order("1001").get("order_status").getAsString());
        // The staff's money on the server's capital endpoint is checked after the completion.
        assertEquals("362.50", call("staff/money/capital", "").getAsJsonObject("data").get("money").getAsString());
    }

    @Test
    public void cancelNeedsAReasonAndMovesTheOrderToCompleted() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView pending = list(main, 1), done = list(main, 2);
        waitUntil(() -> count(pending) == 4 && count(done) == 9);
        Activity detail = open(main, 1, 0);
        // The cancel action in the title bar appears only once the detail has loaded.
        waitUntil(() -> detail.findViewById(R.id.title_right).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.title_right));
        // The cancel dialog is submitted with no reason chosen and no note, which is refused
        // before the order changes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        waitUntil(() -> snack(detail).equals(detail.getString(R.string.取消原因不能为空)));
        assertEquals("1", order("1011").get("order_status").getAsString());

        click(detail.findViewById(R.id.title_right));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getRootView();
        click(dialog.findViewById(R.id.youshi));
        ((TextView) dialog.findViewById(R.id.note)).setText("车坏了");
        click(dialog.findViewById(R.id.cancel));
        // A cancelled order leaves pending (4 → 3) and is listed as completed (9 → 10).
        waitUntil(() -> count(pending) == 3 && count(done) == 10);
        JsonObject o = order("1011");
        assertEquals("-1", o.get("order_status").getAsString());
        // The stored reason is the chosen option's text, a comma, then the note, for example the
        // option text followed by ",车坏了".
        assertEquals(text(dialog, R.id.youshi) + ",车坏了", o.get("reason").getAsString());
    }

    @Test
    public void overlappingReloadsLeaveNoLoadingDialog() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView pending = list(main, 1);
        waitUntil(() -> count(pending) == 4);
        // two order actions in a row: the second reload starts before the first one's reply
        EventBus.getDefault().post("", "pending_changed");
        EventBus.getDefault().post("", "pending_changed");
        // Only dialogs whose class is exactly Dialog are checked, so subclasses such as the app's
        // confirm dialogs are ignored.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.getClass() == Dialog.class && d.isShowing()));
    }

    static View fragment(Activity main, int page) {
        // getFragments is taken to be in page order, so index page gives that page's fragment,
        // whose root view is returned.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(page).getView();
    }

    static RecyclerView list(Activity main, int page) {
        // Every page uses the same id for its list.
        return fragment(main, page).findViewById(R.id.wait_receiving_list);
    }

    static int count(RecyclerView list) {
        // This counts the adapter's items, not the laid-out children, so rows scrolled off screen
        // still count.
        return list.getAdapter().getItemCount();
    }

    /** Taps a row of a main-screen list (page 0, 1, 2) and opens the screen it starts. */
    static Activity open(Activity main, int page, int position) throws Exception {
        RecyclerView list = list(main, page);
        // The row must exist before it is clicked, because the list loads asynchronously.
        waitUntil(() -> count(list) > position);
        click(row(list, position));
        return next(main);
    }

    /** Scrolls a list down to a page past its end, and waits until the list has taken that as its end. */
    static void scrollPastTheEnd(Activity main, int page) throws Exception {
        // Scrolling by a distance far larger than any list reaches the bottom and triggers a load
        // of the next page.
        list(main, page).scrollBy(0, 100000);
        Object fragment = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(page);
        // The fragment sets isCanRefresh to false once a page comes back empty, which marks the
        // list's end.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(fragment, "isCanRefresh"));
    }

    /** Pulls a list down: the refresh layout hands the pull to its listener. */
    static void pull(Activity main, int page) {
        View layout = fragment(main, page).findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Answers yes in the detail screen's confirm dialog. */
    static void confirm(Activity detail) {
        click(detail.findViewById(R.id.receiving));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        // A confirmed dialog must close.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    JsonObject orders(int status) throws Exception {
        // This fetches only page 1. Its data object carries items and total_count.
        return call("staff/paotui/order", "{\"page\":1,\"status\":" + status + "}").getAsJsonObject("data");
    }

    JsonObject order(String id) throws Exception {
        // The waimai detail endpoint is used for every order id, whatever the order's type.
        return call("staff/waimai/order/detail", "{\"order_id\":\"" + id + "\"}").getAsJsonObject("data");
    }

    @Test
    public void httpErrorsShowTheNetworkFailureOnEveryList() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView waiting = list(main, 0), pending = list(main, 1), done = list(main, 2);
        waitUntil(() -> count(waiting) == 4 && count(pending) == 4 && count(done) == 9);
        // From here on, server calls get HTTP errors.
        httpErrors();
        EventBus.getDefault().post(true, "network_connected"); // each list reloads its page 1
        for (int page = 0; page < 3; page++) {
            View v = fragment(main, page);
            // Each list swaps to its no-network view.
            waitUntil(() -> v.findViewById(R.id.no_net).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aReloadOfPageOneLetsEachListLoadMoreAgain() throws Exception {
        Activity main = logIn("13800000001", "123456");
        RecyclerView waiting = list(main, 0), pending = list(main, 1), done = list(main, 2);
        waitUntil(() -> count(waiting) == 4 && count(pending) == 4 && count(done) == 9);
        // All three lists are first marked as finished, so the reload below has to clear that
        // mark.
        for (int page = 0; page < 3; page++) scrollPastTheEnd(main, page);
        // The waiting list now has 4 + 16 = 20 orders on the server.
        for (int i = 0; i < 16; i++) newOrder();
        JsonArray rows = orders(1).getAsJsonArray("items");
        // With nine taken and two of them cancelled, the lists hold 20 − 9 = 11 waiting, 4 + 9 − 2
        // = 11 pending and 9 + 2 = 11 completed.
        for (int i = 0; i < 9; i++) { // staff 1 takes nine and cancels two of them: 11 rows in each list
            String id = "{\"order_id\":\"" + rows.get(i).getAsJsonObject().get("order_id").getAsString() + "\"}";
            call("staff/waimai/order/qiang", id);
            if (i < 2) call("staff/waimai/order/cancel", id);
        }
        EventBus.getDefault().post(true, "network_connected");
        for (RecyclerView list : new RecyclerView[]{waiting, pending, done}) {
            // Each list shows page 1 with 10 rows. The scroll then fetches the 11th, which is only
            // possible if the end mark was cleared.
            waitUntil(() -> count(list) == 10);
            list.scrollBy(0, 100000);
            waitUntil(() -> count(list) == 11);
        }
    }

    @Test
    public void leavingTheMainScreenBeforeItsListsFailKeepsTheAppRunning() throws Exception {
        logIn("13800000001", "123456");
        // Port 0 picks a free port. The socket accepts connections into its backlog but never
        // answers them.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Api.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/"; // the lists' requests get no reply
            // The main screen is built, shown and destroyed while its list requests are still
            // waiting.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        } // closed: the pending requests fail
        // The pause gives the HTTP client time to see the closed socket and report its failures.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(); // the failures reach the detached fragments
    }

    @Test
    public void detailShowsHttpErrorsAndWaitsForTheOrder() throws Exception {
        Activity main = logIn("13800000001", "123456");
        // The first pending order is opened; the cancel action appearing shows it has loaded.
        Activity detail = open(main, 1, 0);
        waitUntil(() -> detail.findViewById(R.id.title_right).getVisibility() == View.VISIBLE);
        httpErrors();
        String failed = detail.getString(R.string.网络出了点小问题);
        click(detail.findViewById(R.id.receiving)); // start delivery
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        waitUntil(() -> snack(detail).equals(failed));
        // The first snackbar must be gone before the next action, so the next failure message is a
        // new one.
        waitUntil(() -> snack(detail).isEmpty());
        click(detail.findViewById(R.id.title_right)); // cancel
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getRootView();
        click(dialog.findViewById(R.id.youshi));
        click(dialog.findViewById(R.id.cancel));
        waitUntil(() -> snack(detail).equals(failed));

        Activity blank = open(main, 1, 1); // its order never arrives
        waitUntil(() -> snack(blank).equals(failed));
        // Older intents are cleared, so only what the two clicks below start is checked.
        shadowOf(blank).clearNextStartedActivities();
        click(blank.findViewById(R.id.look_path));
        click(blank.findViewById(R.id.receiving));
        // With no order loaded, neither the route button nor the action button starts a screen.
        assertNull(shadowOf(blank).getNextStartedActivity());
    }
}
