/*
 * Robolectric tests that drive the login screen's side flows: sign-up, password reset with SMS and
 * image codes, the password eye, the debug server switch and logout. They work by clicking views
 * and then waiting for toasts, snackbars, dialogs or finishing activities. Before each test,
 * System.out is captured into serverLog so smsCode can pull the six-digit code the server prints
 * for a mobile. captcha reads the image code straight from the server's captchas map by
 * reflection. Both hooks also reset shared static state: SP's cached host storage is nulled first,
 * and System.out and Api.isDebug are put back afterwards.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.activity.LoginActivity;
import com.rallavik.staff.activity.MainActivity;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.utils.store.SP;
import com.rallavik.staff.widget.VerifyCodeDialogUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgotten password (SMS and image codes), the password eye, the debug server switch, logout. */
public class EntryTest extends AppTest {
    /**
     * Toast text the app shows once an SMS code request succeeds; tests wait for it before reading
     * the code out of serverLog.
     */
    private static final String SENT = "验证码发送成功";
    /**
     * Collects everything printed during one test; the server's SMS lines are read back from here
     * by smsCode.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    /**
     * The real console stream, kept so restore can put it back and later tests print normally.
     */
    private final PrintStream stdout = System.out;
    /**
     * JUnit makes a new instance per test method, so this holds the flag as it was before the
     * test; several tests assign the static Api.isDebug directly, and it would otherwise leak into
     * whichever test runs next.
     */
    private final boolean debug = Api.isDebug;

    @Before
    public void readServerLog() {
        // From here until restore, all output goes to serverLog instead of the console.
        System.setOut(new PrintStream(serverLog, true));
        ReflectionHelpers.setStaticField(SP.class, "appNetStorage", null); // a fresh install's hosts
    }

    @After
    public void restore() {
        System.setOut(stdout);
        // Undoes the direct assignments to the static flag so a debug test cannot enable the
        // server switcher for a later release-mode check.
        Api.isDebug = debug;
    }

    /**
     * An unseeded mobile signs up: enter opens the form, the send button requests an SMS, the code
     * comes from the server log, register finishes the form, and the new password then logs in to
     * MainActivity.
     */
    @Test
    public void newStaffRegistersWithSmsCodeThenLogsIn() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.enter).performClick();
        Activity form = next(login);
        type(form, R.id.register_phone, "13900000009");
        form.findViewById(R.id.verification).performClick();
        // Reading the log before this toast could find no line yet and return null.
        waitUntil(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.register_code, smsCode("13900000009"));
        type(form, R.id.register_pwd, "abc123");
        form.findViewById(R.id.register_btn).performClick();
        // The form finishing is the success signal; only then is the toast checked.
        waitUntil(form::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("13900000009", "abc123") instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsAndImageCodes() throws Exception {
        Activity login = launch();
        Activity first = forgot(login, "13800000002");
        waitUntil(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        // Closing the first form returns to login, so the second forgot call opens a fresh form.
        first.findViewById(R.id.title_back).performClick();
        // reopened, a repeat send within ten minutes: the server asks for the image code
        Activity form = forgot(login, "13800000002");
        VerifyCodeDialogUp dialog = captchaDialog();
        type(dialog.findViewById(R.id.verify_code_et), captcha());
        dialog.findViewById(R.id.sure_tv).performClick();
        // The dialog closes once the right image code lets the SMS go out; the log now holds two
        // codes for this mobile, and smsCode keeps the last match, so the newer code is the one
        // typed.
        waitUntil(() -> !dialog.isShowing());
        type(form, R.id.update_user_code, smsCode("13800000002"));
        type(form, R.id.update_user_pwd, "654321");
        form.findViewById(R.id.update_btn).performClick();
        waitUntil(form::isFinishing);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what the form hands back to the login screen on success.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(logIn("13800000002", "654321") instanceof MainActivity);
    }

    @Test
    public void codeFormsRefuseBadInputAndShowServerErrors() throws Exception {
        Activity login = launch();
        // An empty mobile only opens the form; nothing is typed or sent.
        Activity form = forgot(login, "");
        View send = form.findViewById(R.id.verification);
        // With the phone field empty the send button starts disabled.
        assertFalse(send.isEnabled());
        // Each row is phone, password and the expected snackbar, with the code fixed at 123456.
        // Row 1 fails on the empty phone; row 2 passes the phone but its 5-character password is
        // under the minimum of 6; row 3 is valid locally, reaches the server, and is refused for
        // the code.
        String[][] steps = {{"", "", "手机号不能为空哦"}, {"13800000003", "12345", "密码不能小于6位哦"},
                {"13800000003", "123456", "短信验证码错误或已过期"}};
        for (String[] s : steps) {
            type(form, R.id.update_user_phone, s[0]);
            type(form, R.id.update_user_code, "123456");
            type(form, R.id.update_user_pwd, s[1]);
            form.findViewById(R.id.update_btn).performClick();
            waitUntil(() -> s[2].equals(snack(form)));
        }
        // Typing a phone in the loop turned the send button on.
        assertTrue(send.isEnabled());

        call("magic/sendsms", "{\"mobile\":\"13800000003\"}"); // sent before: the image code is due
        send.performClick();
        // Because an SMS was already sent for this mobile, pressing send opens the image code
        // dialog instead.
        VerifyCodeDialogUp dialog = captchaDialog();
        String shown = captcha();
        type(dialog.findViewById(R.id.verify_code_et), "abcd");
        dialog.findViewById(R.id.sure_tv).performClick();
        TextView tip = dialog.findViewById(R.id.tip_tv);
        // A wrong code must show the tip and swap the picture: the wait passes only once the
        // server holds a code different from the one shown before.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE && captcha() != null && !captcha().equals(shown));
        assertEquals("输入有误，请重新输入", tip.getText().toString());
        assertTrue(dialog.isShowing());

        // The login activity is still there under the form, so its enter button can start sign-up
        // directly.
        login.findViewById(R.id.enter).performClick();
        Activity signup = next(login);
        type(signup, R.id.register_phone, "13800000001");
        type(signup, R.id.register_code, "123456");
        type(signup, R.id.register_pwd, "123456");
        signup.findViewById(R.id.register_btn).performClick();
        // 13800000001 is the seeded staff used for logins elsewhere, so registering it is refused.
        waitUntil(() -> "手机号已注册或格式不正确".equals(snack(signup)));
        // From here requests fail, and both the register and send buttons should show the network
        // message.
        httpErrors();
        String failed = signup.getString(R.string.网络出了点小问题);
        for (int id : new int[]{R.id.register_btn, R.id.verification}) {
            // Waiting for the previous snackbar to go (snack gives empty text) makes the next
            // match come from this click rather than the last loop pass.
            waitUntil(() -> snack(signup).isEmpty());
            click(signup, id);
            waitUntil(() -> failed.equals(snack(signup)));
        }
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() throws Exception {
        EditText pwd = launch().findViewById(R.id.login_user_pwd);
        tap(pwd, MotionEvent.ACTION_UP, 1); // off the eye icon
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // x = width - 1 lands on the right edge, where the eye sits; the first tap there reveals
        // the text and the second hides it again.
        tap(pwd, MotionEvent.ACTION_UP, pwd.getWidth() - 1);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(pwd, MotionEvent.ACTION_UP, pwd.getWidth() - 1);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void debugServerSwitchSavesHostsAndRebuildsUrls() throws Exception {
        // Set before launch so the login screen shows the server line and lets it open the
        // switcher.
        Api.isDebug = true;
        Activity login = launch();
        TextView server = login.findViewById(R.id.vServer);
        assertTrue(server.getText().toString().contains(Api.BASE_URL));
        Dialog dialog = switcher(server);
        EditText oldHost = host(dialog, R.id.tl), newHost = host(dialog, R.id.tl2);
        // Prefills come from a fresh install, since readServerLog nulled SP's stored hosts.
        assertEquals("test", oldHost.getText().toString());
        assertEquals("t0", newHost.getText().toString());
        // A history row fills whichever host field has focus, so the new-host field is focused
        // before row 0 is clicked.
        newHost.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out
        ((RecyclerView) dialog.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("正式服", newHost.getText().toString());
        oldHost.setText("p1");
        dialog.findViewById(R.id.btn).performClick();
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The old host "p1" is stored with a trailing dot; choosing the official entry stores an
        // empty new host.
        assertEquals("p1.", SP.getAppNet().getString("base_url"));
        assertEquals("", SP.getAppNet().getString("server_new"));
        // History lists the hosts newest first: the two just saved, then the earlier "test".
        assertTrue(SP.getAppNet().getString("base_url_history").startsWith("[\"p1\",\"正式服\",\"test\""));
        // After saving, Api.BASE_URL is rebuilt to match the app's base_url string resource, and
        // the label is redrawn as version, base URL, new URL and picture URL on separate lines.
        assertEquals(login.getString(R.string.base_url), Api.BASE_URL);
        assertEquals(Api.VERSION_NAME + "\n" + Api.BASE_URL + "\n" + Api.BASE_URL_NEW + "\n图片：" + Api.BASE_PIC_URL, server.getText().toString());
    }

    @Test
    public void serverSwitchIsOffInReleaseAndOfficialClearsTheHosts() throws Exception {
        TextView server = launch().findViewById(R.id.vServer);
        // In release mode clicking the label opens no dialog, so the latest dialog in this test is
        // still null.
        assertNull(switcher(server));
        // The flag is flipped after launch, so this click checks the mode again at click time.
        Api.isDebug = true;
        SP.getAppNet().put("base_url", "p1.");
        SP.getAppNet().put("server_new", "p1.");
        Dialog dialog = switcher(server);
        host(dialog, R.id.tl).setText("正式服");
        host(dialog, R.id.tl2).setText("正式服");
        dialog.findViewById(R.id.btn).performClick();
        // Choosing the official entry for both fields clears both stored hosts to empty strings.
        assertEquals("", SP.getAppNet().getString("base_url"));
        assertEquals("", SP.getAppNet().getString("server_new"));
    }

    @Test
    public void logoutClosesEveryScreenClearsTheSessionAndVoidsTheToken() throws Exception {
        Activity main = logIn("13800000001", "123456");
        // Kept so the voided token can be tried again after logout.
        String token = Api.getTOKEN();
        main.findViewById(R.id.setting).performClick();
        Activity setting = next(main);
        setting.findViewById(R.id.exit_login).performClick();
        // One tap closes both the settings and main screens and opens LoginActivity.
        assertTrue(main.isFinishing() && setting.isFinishing());
        assertTrue(next(setting) instanceof LoginActivity);
        assertEquals("", Api.getTOKEN());
        assertNull(Hawk.get("user"));
        // Putting the old token back and calling the account API shows the server itself refused
        // it: it answers with error 401.
        Api.setTOKEN(token);
        waitUntil(() -> "401".equals(call("staff/account/index", "").get("error").getAsString()));
    }

    @Test
    public void imageCodeDialogShowsAnHttpError() throws Exception {
        call("magic/sendsms", "{\"mobile\":\"13800000003\"}"); // sent before: the image code is due
        forgot(launch(), "13800000003");
        VerifyCodeDialogUp dialog = captchaDialog();
        // The dialog has its picture, and only then do requests start to fail; submitting the
        // right code should show the tip and keep the dialog open.
        httpErrors();
        type(dialog.findViewById(R.id.verify_code_et), captcha());
        dialog.findViewById(R.id.sure_tv).performClick();
        TextView tip = dialog.findViewById(R.id.tip_tv);
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void serverSwitchWithAnEmptyNewHostUsesTheOfficialOne() throws Exception {
        Api.isDebug = true;
        // A stored new host that the empty field should replace.
        SP.getAppNet().put("server_new", "t0.");
        Activity login = launch();
        Dialog dialog = switcher(login.findViewById(R.id.vServer));
        host(dialog, R.id.tl).setText("p1");
        host(dialog, R.id.tl2).setText("");
        dialog.findViewById(R.id.btn).performClick();
        assertEquals("p1.", SP.getAppNet().getString("base_url"));
        // An empty new-host field is saved like the official entry, as an empty string.
        assertEquals("", SP.getAppNet().getString("server_new"));
        assertEquals(login.getString(R.string.base_url), Api.BASE_URL);
    }

    /**
     * Clicks forget password on the login screen and returns the form it opens; when a mobile is
     * given, it also types it and presses send.
     */
    private static Activity forgot(Activity login, String mobile) throws Exception {
        login.findViewById(R.id.forget_pwd).performClick();
        Activity form = next(login);
        if (!mobile.isEmpty()) {
            type(form, R.id.update_user_phone, mobile);
            form.findViewById(R.id.verification).performClick();
        }
        return form;
    }

    /**
     * Waits until the newest dialog is the image code dialog and its image view has a drawable, so
     * the picture has loaded and captcha() has a value.
     */
    private static VerifyCodeDialogUp captchaDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialogUp
                && ((VerifyCodeDialogUp) ShadowDialog.getLatestDialog()).mVerifyIv.getDrawable() != null);
        return (VerifyCodeDialogUp) ShadowDialog.getLatestDialog();
    }

    /** The code drawn in the image the dialog shows (read off the picture by a person). */
    private String captcha() {
        // Returns the first value in the server's captchas map, or null when it holds none; if the
        // map holds several codes, which one comes first follows the map's own order.
        Map<String, String> codes = ReflectionHelpers.getField(server, "captchas");
        return codes.isEmpty() ? null : codes.values().iterator().next();
    }

    /** The last code the server "sent" to the mobile: its log stands in for the SMS gateway. */
    private String smsCode(String mobile) {
        // For mobile 13800000002 this matches lines like "[SMS] to 13800000002: code 123456" and
        // captures the six digits. The loop keeps the last match, so the newest code wins; it
        // returns null if none was printed.
        Matcher m = Pattern.compile("\\[SMS] to " + mobile + ": code (\\d{6})").matcher(serverLog.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * Returns the latest dialog after the click, so when the click opens none the caller gets an
     * earlier dialog or null.
     */
    private static Dialog switcher(TextView server) {
        server.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The switcher's host fields are TextInputLayouts; this returns the EditText inside one.
     */
    private static EditText host(Dialog dialog, int id) {
        return ((TextInputLayout) dialog.findViewById(id)).getEditText();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * Sends one event of the given action at x, halfway down the view, without a preceding
     * ACTION_DOWN; the eye toggle answers to a lone ACTION_UP.
     */
    private static void tap(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }
}
