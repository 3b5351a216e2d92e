/*
 * Covers the points list, the referral list, filling in a referrer, the ylh ID binding screen and
 * the gold membership page. Each screen is opened from the drawer menu and compared with what the
 * server returns. assertPage checks a web screen's title and the last URL its WebView loaded, and
 * referrer reads the server's first-level referrer. The last test adds staff directly to the
 * server's db map by reflection, so the referral list spans two pages.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.rallavik.staff.model.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends AppTest {
    @Test
    public void fillInReferrerThenPointsRowOpensOrderAndReferralsShowIt() throws Exception {
        Activity main = logInAs("13800000001");
        Activity put = open(main, "补填推荐人");
        // Staff 3's mobile is given as staff 1's referrer.
        type(put, R.id.hcm_putshare_edit, "13800000003");
        put.findViewById(R.id.hcm_share_ok).performClick();
        // A successful submission closes the screen.
        waitUntil(put::isFinishing);
        assertEquals("补填推荐人成功", ShadowToast.getTextOfLatestToast());
        // Once a referrer is set, the drawer no longer offers to fill one in.
        assertFalse(menu(main).contains("补填推荐人"));
        assertEquals("张伟", referrer());

        Activity points = open(main, "我的积分");
        ListView rows = points.findViewById(R.id.hcm_lv_myscroe);
        // Ten rows make up the first page of staff 1's points.
        waitUntil(() -> rows.getCount() == 10);
        assertEquals("剩余积分：13", text(points, R.id.hcm_tv_myscroe));
        // Row 0 carries an order id, so tapping it opens that order's detail, 1021.
        shadowOf(rows).performItemClick(0);
        Activity detail = next(points);
        waitUntil(() -> "1021".equals(text(detail, R.id.order_id)));

        points.findViewById(R.id.hcm_2myshare).performClick();
        Activity share = next(points);
        ListView people = share.findViewById(R.id.hcm_lv_myscroe);
        waitUntil(() -> people.getCount() == 2);
        assertEquals("我的推荐人：张伟", text(share, R.id.hcm_tv_myscroe_share));
        // Staff 1 has referred two people, and the header shows that count.
        assertEquals("2人", text(share, R.id.hcm_allshare_num));
        assertEquals("会员用户", text(row(people, 0), R.id.hcm_item_scroe_share_state));
        assertEquals("普通用户", text(row(people, 1), R.id.hcm_item_scroe_share_state));
    }

    @Test
    public void pointRowsWithoutOrderOpenNothingAndEmptyListsSaySo() throws Exception {
        Activity points = open(logInAs("13800000001"), "我的积分");
        ListView rows = points.findViewById(R.id.hcm_lv_myscroe);
        waitUntil(() -> rows.getCount() == 10);
        assertEquals("-5", text(row(rows, 6), R.id.hcm_item_scroe_point));
        // The next intent is only peeked, not consumed, so the same object stays queued unless a
        // click starts something new.
        Intent last = shadowOf(points).peekNextStartedActivity();
        shadowOf(rows).performItemClick(6); // order_id -888
        shadowOf(rows).performItemClick(8); // order_id 0
        // Rows whose order_id is negative or zero start nothing.
        assertSame(last, shadowOf(points).peekNextStartedActivity());

        // Staff 2 has no points and no referrals, so both screens fall back to their empty
        // messages and zero values.
        Activity empty = open(logInAs("13800000002"), "我的积分");
        waitUntil(() -> "暂无积分数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("剩余积分：0", text(empty, R.id.hcm_tv_myscroe));
        empty.findViewById(R.id.hcm_2myshare).performClick();
        Activity share = next(empty);
        waitUntil(() -> "暂无上下级数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我的推荐人：无", text(share, R.id.hcm_tv_myscroe_share));
        assertEquals("0人", text(share, R.id.hcm_allshare_num));
    }

    @Test
    public void wrongReferrerIsRefusedAndStaffWithOneHasNoMenuItem() throws Exception {
        Activity put = open(logInAs("13800000001"), "补填推荐人");
        // A 7-digit number is refused on the device before any request, so the toast is checked
        // without waiting.
        type(put, R.id.hcm_putshare_edit, "1380000");
        click(put, R.id.hcm_share_ok);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // A staff's own number passes the local check but is refused by the server.
        type(put, R.id.hcm_putshare_edit, "13800000001");
        click(put, R.id.hcm_share_ok);
        waitUntil(() -> "推荐人手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(put.isFinishing());
        // The referrer on the server stays an empty string.
        assertEquals("", referrer());

        // Staff 3 already has a referrer, so the menu item is missing.
        assertFalse(menu(logInAs("13800000003")).contains("补填推荐人"));
    }

    @Test
    public void ylhBindingViewOpensItsPageAndGoldMembershipPageOpens() throws Exception {
        Activity main = logInAs("13800000002");
        Activity binding = open(main, "绑定云联惠ID");
        // Staff 2 has a stored ID, so the drawer opens the binding view with that ID and mobile
        // instead of the web page.
        assertEquals("YLH8801", text(binding, R.id.hcm_ylhid));
        assertEquals("13800000002", text(binding, R.id.hcm_ylhmobile));
        binding.findViewById(R.id.hcm_ylhchange).performClick();
        Activity page = next(binding);
        assertPage(page, "绑定云联惠ID", Api.YLH_URL + "ylh?from=app&bind_only=1&uu_mobile=13800000002");
        // Result code 7777 coming back from the web page makes the binding screen finish.
        shadowOf(binding).receiveResult(page.getIntent(), 7777, null);
        assertTrue(binding.isFinishing());

        // The gold page's URL carries the account's jwt, which is read from the server first.
        String jwt = call("staff/account/index", "{}").getAsJsonObject("data").get("jwt").getAsString();
        Activity gold = open(main, "黄金会员");
        assertPage(gold, "黄金会员", Api.BASE_URL + "ucenter/buyvip/indexV2?client_agent=android&jwt=" + jwt);
        gold.findViewById(R.id.title_back).performClick();
        assertTrue(gold.isFinishing());
    }

    @Test
    public void withoutYlhIdTheDrawerOpensTheBindingPage() throws Exception {
        // Staff 1 has no ID, so the same menu item opens the web page directly.
        Activity page = open(logInAs("13800000001"), "绑定云联惠ID");
        assertPage(page, "绑定云联惠ID", Api.YLH_URL + "ylh?from=app&bind_only=1&uu_mobile=13800000001");
    }

    private static void assertPage(Activity page, String title, String url) {
        assertEquals(title, text(page, R.id.title_name));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private String referrer() throws Exception {
        // first is the name of the staff's first-level referrer, or an empty string when none is
        // set.
        return call("staff/score/getstafflevel", "{\"page\":1}").getAsJsonObject("data").get("first").getAsString();
    }

    @Test
    public void failedReferralsPageIsAskedForAgain() throws Exception {
        // on the server: nine more staff name staff 1 as referrer, 11 in all
        Map<String, List<JsonObject>> db = ReflectionHelpers.getField(server, "db");
        // The nine copies of list index 1 get staff_ids 90 to 98 and mobiles 13900000000 to
        // 13900000008, all naming staff 1 as referrer.
        for (int i = 0; i < 9; i++) {
            JsonObject referred = db.get("staff").get(1).deepCopy();
            referred.addProperty("staff_id", "9" + i);
            referred.addProperty("mobile", "1390000000" + i);
            referred.addProperty("referrer", "1");
            db.get("staff").add(referred);
        }
        Activity points = open(logInAs("13800000001"), "我的积分");
        points.findViewById(R.id.hcm_2myshare).performClick();
        Activity share = next(points);
        ListView people = share.findViewById(R.id.hcm_lv_myscroe);
        // Page 1 shows 10 of the 11 referred staff.
        waitUntil(() -> people.getCount() == 10);
        SpringView.OnFreshListener pull = ReflectionHelpers.getField(share.findViewById(R.id.springview), "listener");
        // The base URL is saved because httpErrors changes it, and it is put back before the
        // retry.
        String url = Api.BASE_URL;
        httpErrors();
        pull.onLoadmore();
        // index stays 1 after page 2 fails, so the next load-more asks for page 2 again instead of
        // skipping it.
        waitUntil(() -> (int) ReflectionHelpers.getField(share, "index") == 1); // page 2 failed
        Api.BASE_URL = url;
        pull.onLoadmore();
        // The retry brings in the 11th person.
        waitUntil(() -> people.getCount() == 11);
    }
}
