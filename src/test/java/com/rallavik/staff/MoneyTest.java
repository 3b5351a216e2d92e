/*
 * Funds screen tests for seeded staff: balance and withdrawal figures, applying for a withdrawal,
 * the withdrawal and income histories with paging, input checks and HTTP failures. Server state is
 * set up or read back through call. balance() reads the money the server holds, to prove that a
 * refused withdrawal left it unchanged. funds() logs in, opens the screen from the drawer and
 * waits until the balance text starts with the currency sign.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.rallavik.staff.model.Api;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MoneyTest extends AppTest {
    @Test
    public void fundsWithdrawalAndBothHistories() throws Exception {
        Activity funds = funds("13800000001");
        // Seeded figures: a balance of 356.50, 100.00 withdrawable and 50.00 waiting.
        assertEquals("¥356.50", text(funds, R.id.balance));
        assertEquals("¥100.00", text(funds, R.id.tixian_money));
        assertEquals("¥50.00", text(funds, R.id.tixian_wait_money));

        click(funds, R.id.apply_tixian);
        Activity apply = next(funds);
        waitUntil(() -> "356.50".equals(text(apply, R.id.money)));
        assertEquals("中国工商银行\n(王小明6222020200112233445)", text(apply, R.id.choose_bank));
        type(apply, R.id.tixian_money, "100");
        type(apply, R.id.password, "123456");
        click(apply, R.id.confirm_tixian);
        back(funds, apply);
        // Withdrawing 100 leaves 356.50 - 100 = 256.50 and raises the waiting amount from 50 to
        // 150.
        waitUntil(() -> "¥256.50".equals(text(funds, R.id.balance)));
        assertEquals("¥150.00", text(funds, R.id.tixian_wait_money));
        waitUntil(() -> shows(funds, "提现成功"));
        assertEquals("256.50", balance());

        click(funds, R.id.tixian_detail);
        Activity withdrawals = next(funds);
        ListView rows = withdrawals.findViewById(R.id.tixian_detail_list);
        // Three seeded withdrawals plus the new one make 4 rows, newest first and still under
        // review.
        waitUntil(() -> rows.getCount() == 4);
        View newest = row(rows, 0);
        assertEquals("¥100.00", text(newest, R.id.tixian_money));
        assertEquals("审核中", text(newest, R.id.tixian_status));

        click(funds, R.id.income_detail);
        Activity income = next(funds);
        ListView incomeRows = income.findViewById(R.id.income_detail_list);
        // The seeded income history has 8 rows, the newest being +6.00.
        waitUntil(() -> incomeRows.getCount() == 8);
        assertEquals("+6.00", text(row(incomeRows, 0), R.id.income_money));
    }

    @Test
    public void wrongPasswordAndOverBalanceAreRefused() throws Exception {
        Activity funds = funds("13800000001");
        click(funds, R.id.apply_tixian);
        Activity apply = next(funds);
        waitUntil(() -> "356.50".equals(text(apply, R.id.money)));
        EditText money = apply.findViewById(R.id.tixian_money);
        money.setText("356.51");
        // 356.51 is 0.01 over the balance, so the tip shows as soon as the amount changes, and
        // sending it still gets the amount message.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tip).getVisibility());
        type(apply, R.id.password, "123456");
        click(apply, R.id.confirm_tixian);
        waitUntil(() -> shows(apply, "提现金额不正确"));
        money.setText("356.50");
        // Exactly the balance clears the tip; the wrong password is then what gets refused.
        assertEquals(View.GONE, apply.findViewById(R.id.tip).getVisibility());
        type(apply, R.id.password, "wrong1");
        click(apply, R.id.confirm_tixian);
        waitUntil(() -> shows(apply, "密码错误"));
        assertFalse(apply.isFinishing());
        assertEquals("356.50", balance());
    }

    @Test
    public void historiesPageToTheEndOrSayTheyAreEmpty() throws Exception {
        Activity funds = funds("13800000001");
        // Three seeded withdrawals plus these 9 make 12, so the history spans two pages of 10 and
        // 2.
        for (int i = 0; i < 9; i++) {
            call("staff/money/sure_tixian", "{\"money\":1,\"pswd\":\"123456\"}");
        }
        click(funds, R.id.tixian_detail);
        Activity withdrawals = next(funds);
        ListView rows = withdrawals.findViewById(R.id.tixian_detail_list);
        waitUntil(() -> rows.getCount() == 10);
        ScrollView scroll = withdrawals.findViewById(R.id.scroll_view);
        // Scrolling to the bottom asks for page 2, which brings the count to 12.
        scroll.scrollTo(0, 100000);
        waitUntil(() -> rows.getCount() == 12);
        // past the end: the reply (an empty page 3) stops the spinner and adds nothing
        SwipeRefreshLayout spinner = withdrawals.findViewById(R.id.refresh_layout);
        // Forcing the spinner on lets its stopping show that the reply to the next request has
        // arrived.
        spinner.setRefreshing(true);
        // Scrolling back up and down again asks for the page after the last one.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        waitUntil(() -> !spinner.isRefreshing());
        assertEquals(12, rows.getCount());

        Activity empty = funds("13800000002");
        // This account has nothing waiting, so the waiting row is hidden and its withdrawal
        // history shows the empty view.
        assertEquals(View.GONE, empty.findViewById(R.id.wait_tixian_layout).getVisibility());
        click(empty, R.id.tixian_detail);
        Activity none = next(empty);
        waitUntil(() -> none.findViewById(R.id.no_tixian).getVisibility() == View.VISIBLE);
    }

    /** Logs in and opens the funds screen from the drawer menu, loaded. */
    private static Activity funds(String mobile) throws Exception {
        Activity funds = open(logIn(mobile, "123456"), "资金管理");
        waitUntil(() -> text(funds, R.id.balance).startsWith("¥"));
        return funds;
    }

    /** The balance the server now holds. */
    private String balance() throws Exception {
        return call("staff/money/capital", "").getAsJsonObject("data").get("money").getAsString();
    }

    @Test
    public void amountThatIsNoNumberOrClearedIsNotSent() throws Exception {
        Activity funds = funds("13800000001");
        click(funds, R.id.apply_tixian);
        Activity apply = next(funds);
        waitUntil(() -> "356.50".equals(text(apply, R.id.money)));
        EditText money = apply.findViewById(R.id.tixian_money);
        // "." is not a number and "400" is over the balance, yet clearing the field hides the tip
        // again.
        money.setText(".");
        money.setText("400");
        money.setText("");
        assertEquals(View.GONE, apply.findViewById(R.id.tip).getVisibility());
        money.setText("100");
        // The amount is cleared after a valid "100", so confirming sends nothing and shows the
        // amount message, leaving the server balance as it was.
        money.setText("");
        type(apply, R.id.password, "123456");
        click(apply, R.id.confirm_tixian);
        waitUntil(() -> shows(apply, "提现金额不正确"));
        assertEquals("356.50", balance());
    }

    @Test
    public void httpErrorsShowTheNetworkMessageAndAFailedIncomePageIsAskedForAgain() throws Exception {
        Activity main = logIn("13800000001", "123456");
        // 11 income rows: a second page of one
        call("staff/waimai/order/finshed", "{\"order_id\":\"1013\"}");
        call("staff/waimai/order/finshed", "{\"order_id\":\"1014\"}");
        call("staff/waimai/order/pei", "{\"order_id\":\"1011\"}");
        call("staff/waimai/order/finshed", "{\"order_id\":\"1011\"}");
        Activity funds = open(main, "资金管理");
        click(funds, R.id.income_detail);
        Activity income = next(funds);
        click(funds, R.id.apply_tixian);
        Activity apply = next(funds);
        click(apply, R.id.choose_bank);
        Activity bank = next(apply);
        ListView rows = income.findViewById(R.id.income_detail_list);
        // Page 1 of income holds 10 rows, and the apply and bank screens have hidden their loading
        // views before requests start to fail.
        waitUntil(() -> rows.getCount() == 10 && loaded(apply) && loaded(bank));
        // The working URL is kept so the income page can be asked for again at the end.
        String url = Api.BASE_URL, failed = app().getString(R.string.网络出了点小问题);
        httpErrors();
        ScrollView scroll = income.findViewById(R.id.scroll_view);
        // Scrolling to the end asks for income page 2, which now fails with the network message.
        scroll.scrollTo(0, 100000);
        waitUntil(() -> shows(income, failed));
        click(bank, R.id.ok_btn); // the saved account, prefilled
        waitUntil(() -> shows(bank, failed));
        type(apply, R.id.tixian_money, "100");
        type(apply, R.id.password, "123456");
        click(apply, R.id.confirm_tixian);
        waitUntil(() -> shows(apply, failed));
        click(apply, R.id.choose_bank);
        Activity noBanks = next(apply);
        waitUntil(() -> shows(noBanks, failed));
        click(funds, R.id.apply_tixian);
        Activity noBalance = next(funds);
        // Opened while requests fail, the apply screen still hides its loading view.
        waitUntil(() -> loaded(noBalance));
        Activity noFunds = open(main, "资金管理");
        waitUntil(() -> shows(noFunds, failed));

        // With the URL back, scrolling again asks for the failed page 2 once more and adds its
        // single row: 10 + 1 = 11.
        Api.BASE_URL = url;
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        waitUntil(() -> rows.getCount() == 11);
    }

    /** Whether the screen's loading view is gone. */
    private static boolean loaded(Activity a) {
        // True once the screen has hidden its loading view, whether its load succeeded or failed.
        return a.findViewById(R.id.fl_loading).getVisibility() == View.GONE;
    }

    @Test
    public void withdrawalsShowAnHttpErrorAndAskForThatPageAgain() throws Exception {
        Activity funds = funds("13800000001");
        for (int i = 0; i < 9; i++) {
            call("staff/money/sure_tixian", "{\"money\":1,\"pswd\":\"123456\"}");
        }
        click(funds, R.id.tixian_detail);
        Activity withdrawals = next(funds);
        ListView rows = withdrawals.findViewById(R.id.tixian_detail_list);
        waitUntil(() -> rows.getCount() == 10);
        httpErrors();
        ScrollView scroll = withdrawals.findViewById(R.id.scroll_view);
        // Scrolling to the end asks for page 2 while requests fail.
        scroll.scrollTo(0, 100000);
        waitUntil(() -> shows(withdrawals, withdrawals.getString(R.string.网络出了点小问题)));
        Api.BASE_URL = "http://127.0.0.1:" + server.port() + "/"; // the server answers again
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        // A second scroll after the server answers again asks for page 2 once more, and its 2 rows
        // bring the count to 12.
        waitUntil(() -> rows.getCount() == 12);
    }
}
