/*
 * Robolectric tests of the statistics screen, opened from the drawer after logging in: its orders
 * and income tabs must show counts and line charts equal to figures the test fetches itself with
 * call. Other tests cover a refusal after logout, a stopped server or HTTP errors, leaving the
 * screen while a request is pending, and opening the tabs in the other order. tab clicks a tab and
 * waits for its fragment to exist, and shows then polls until the text views match the server
 * values.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.rallavik.staff.activity.TongJiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StatisticsTest extends AppTest {
    @Test
    public void staffSeesOrderAndIncomeCountsWithCharts() throws Exception {
        Activity tongji = statistics();
        JsonObject orders = call("staff/tongji/order", "").getAsJsonObject("data");
        // Index 0 because orders is the first tab opened here: fragments are numbered in the order
        // they were added.
        View order = tab(tongji, R.id.order_count, 0);
        shows(orders, order, "today_orders week_orders month_orders total_orders",
                R.id.today_order_count, R.id.week_order_count, R.id.thismonth_order_count, R.id.total_order_count);
        // The charts get no wait of their own; they are read right after shows saw the counts, so
        // they must be filled by then. Only the week chart's x labels are compared.
        assertEquals(values(orders, "week_arr"), points(order, R.id.top_chart_view));
        assertEquals(labels(orders, "week_arr"), labels(order, R.id.top_chart_view));
        assertEquals(values(orders, "month_arr"), points(order, R.id.bottom_chart_view));

        JsonObject income = call("staff/tongji/income", "").getAsJsonObject("data");
        // Income is the second tab opened in this test, so its fragment is index 1.
        View money = tab(tongji, R.id.income_count, 1);
        shows(income, money, "today_save week_save month_save total_save",
                R.id.today_income, R.id.week_income, R.id.thismonth_income, R.id.total_income);
        assertEquals(values(income, "week_detail"), points(money, R.id.top_chart_view));
        assertEquals(values(income, "month_detail"), points(money, R.id.bottom_chart_view));

        // back on the orders tab: its fragment shows again and the income one hides
        tab(tongji, R.id.order_count, 0);
        // Checked at once, because tab did not wait here: both fragments already existed.
        assertTrue(fragment(tongji, 1).isHidden() && !fragment(tongji, 0).isHidden());
    }

    @Test
    public void refusalAndNetworkFailureAreShown() throws Exception {
        Activity tongji = statistics();
        // The logout happens before the first tap, and the orders tab must then show the refusal
        // text in a snackbar.
        call("staff/loginout", "");
        tab(tongji, R.id.order_count, 0);
        waitUntil(() -> tongji.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("请先登录", text(tongji.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        // With the server stopped after the snackbar, opening the income tab must end in the
        // network-failure toast.
        server.stop();
        tab(tongji, R.id.income_count, 1);
        waitUntil(() -> tongji.getString(R.string.网络出了点小问题).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheIncomeReplyArrivesKeepsTheAppRunning() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<TongJiActivity> controller = Robolectric.buildActivity(TongJiActivity.class).setup();
        controller.get().findViewById(R.id.income_count).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions(); // the request is sent
        controller.pause().stop().destroy();
        // The sleep leaves time for the reply to queue its callback on the main looper, which the
        // next line runs; the test has no assertion and passes when that callback throws nothing.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(); // the reply reaches the detached fragment
    }

    /** Logs in and opens 统计报表 from the drawer menu. */
    private static Activity statistics() throws Exception {
        Activity main = logIn("13800000001", "123456");
        return open(main, main.getString(R.string.统计报表));
    }

    /** Taps a tab and returns the view of the fragment it shows. */
    private static View tab(Activity tongji, int id, int index) throws Exception {
        tongji.findViewById(id).performClick();
        // Waits for index + 1 fragments. Indices follow the order in which tabs were first opened,
        // so a tab opened before returns without waiting.
        waitUntil(() -> ((AppCompatActivity) tongji).getSupportFragmentManager().getFragments().size() > index);
        return fragment(tongji, index).getView();
    }

    private static Fragment fragment(Activity tongji, int index) {
        // Throws IndexOutOfBoundsException when fewer than index + 1 fragments have been added.
        return ((AppCompatActivity) tongji).getSupportFragmentManager().getFragments().get(index);
    }

    /** Waits until the tab shows the server's counts under the given keys. */
    private static void shows(JsonObject data, View tab, String keys, int... ids) throws Exception {
        // Keys pair with ids by position, so keys needs at least as many words as there are ids; a
        // key missing from data makes get return null and getAsString throw.
        String[] key = keys.split(" ");
        waitUntil(() -> {
            for (int i = 0; i < ids.length; i++) {
                // Compared as strings, so a count of 7 must read exactly "7" in the view.
                if (!data.get(key[i]).getAsString().equals(text(tab, ids[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    private static List<Float> values(JsonObject data, String chart) {
        List<Float> values = new ArrayList<>();
        data.getAsJsonObject(chart).getAsJsonArray("value").forEach(v -> values.add(v.getAsFloat()));
        return values;
    }

    /** The day keys without their year, as the x axis labels them. */
    private static List<String> labels(JsonObject data, String chart) {
        List<String> labels = new ArrayList<>();
        // substring(5) drops the first five characters, so a key like yyyy-MM-dd becomes MM-dd; a
        // key shorter than five characters throws.
        data.getAsJsonObject(chart).getAsJsonArray("key").forEach(k -> labels.add(k.getAsString().substring(5)));
        return labels;
    }

    private static List<String> labels(View tab, int chart) {
        List<String> labels = new ArrayList<>();
        for (AxisValue v : ((LineChartView) tab.findViewById(chart)).getLineChartData().getAxisXBottom().getValues()) {
            labels.add(new String(v.getLabelAsChars()));
        }
        return labels;
    }

    private static List<Float> points(View tab, int chart) {
        List<Float> points = new ArrayList<>();
        // Only the chart's first line is compared.
        for (PointValue p : ((LineChartView) tab.findViewById(chart)).getLineChartData().getLines().get(0).getValues()) {
            points.add(p.getY());
        }
        return points;
    }

    @Test
    public void anHttpErrorShowsTheNetworkFailure() throws Exception {
        Activity tongji = statistics();
        httpErrors();
        tab(tongji, R.id.order_count, 0);
        waitUntil(() -> tongji.getString(R.string.网络出了点小问题).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void incomeTabFirstThenOrdersShowsOnlyTheOrders() throws Exception {
        Activity tongji = statistics();
        // Opened first, the income fragment is index 0, and orders, added next, is index 1. The
        // check below is therefore the first test's check with the indices swapped.
        tab(tongji, R.id.income_count, 0);
        tab(tongji, R.id.order_count, 1);
        assertTrue(fragment(tongji, 0).isHidden() && !fragment(tongji, 1).isHidden());
    }
}
