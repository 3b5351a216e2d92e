/*
 * Exercises the staff profile screens for sex, head photo, name, mobile, introduction, identity
 * verification and bank account, and checks each change against account(), which rereads the
 * server's account. pick answers the album picker with a new 20 by 20 PNG written to the cache
 * directory. sms captures System.out to read the code the server prints. picture downloads a
 * stored file with OkHttp, so an upload can be compared byte for byte. failed and the last tests
 * check that each screen shows the network message after httpErrors, and that rows needing an
 * unloaded profile open nothing.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.rallavik.staff.activity.SetIdentityActivity;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Verify;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    @Test
    public void profileShowsTheAccountAndSetsSex() throws Exception {
        Activity profile = profile("13800000001");
        assertEquals("王小明", text(profile, R.id.user_name));
        assertEquals("男", text(profile, R.id.sex));
        assertEquals("已认证", text(profile, R.id.identity_status));
        assertEquals("已认证", text(profile, R.id.bank_status));
        // set_sex opens a popup. Choosing an option must close it and save the change.
        click(profile, R.id.set_sex);
        assertFalse(choose(R.id.woman).isShowing());
        waitUntil(() -> shows(profile, "修改成功"));
        assertEquals("女", text(profile, R.id.sex));
        // The server stores the woman choice as "2".
        assertEquals("2", account("sex"));
    }

    @Test
    public void headPhotoNameMobileAndIntroAreChanged() throws Exception {
        Activity profile = profile("13800000002");
        click(profile, R.id.user_title_layout);
        Activity base = next(profile);
        click(base, R.id.set_head);
        // set_head opens the photo popup, and pick chooses the album and returns the new image.
        pick(base);
        waitUntil(() -> shows(base, "上传成功"));

        click(base, R.id.set_name);
        Activity name = next(base);
        // The surrounding spaces are dropped before the name is saved, as the trimmed value
        // checked below shows.
        type(name, R.id.set_name_et, " 李大强 ");
        click(name, R.id.title_right);
        back(base, name);
        assertEquals("李大强", text(base, R.id.name));

        click(base, R.id.set_phone);
        Activity mobile = next(base);
        type(mobile, R.id.update_user_phone, "13900000009");
        // The code is not known in advance, so it is read from what the server prints.
        String code = sms(mobile.findViewById(R.id.verification), "13900000009");
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(mobile, R.id.update_user_code, code);
        click(mobile, R.id.register_btn);
        back(base, mobile);
        assertEquals("13900000009", text(base, R.id.phone));

        click(base, R.id.title_back);
        back(profile, base);
        waitUntil(() -> "李大强".equals(text(profile, R.id.user_name)));
        // the server now serves the uploaded picture (20 px wide; the seeded one is 64) as the profile's head
        waitUntil(() -> shownWidth(profile.findViewById(R.id.head)) == 20);
        assertEquals("13900000009", text(profile, R.id.user_phone));
        click(profile, R.id.update_intro);
        Activity intro = next(profile);
        type(intro, R.id.intro, "风雨无阻");
        click(intro, R.id.confirm_update);
        back(profile, intro);
        // All three changes are read back from the server in one line.
        assertEquals("李大强 13900000009 风雨无阻", account("name") + " " + account("mobile") + " " + account("intro"));
    }

    @Test
    public void verifiedNameIsLockedAndFormsRefuseEmptyOrWrongInput() throws Exception {
        Activity profile = profile("13800000001");
        click(profile, R.id.user_title_layout);
        Activity base = next(profile);
        // Staff 1 is verified, so the name row is disabled and its arrow hidden.
        assertFalse(base.findViewById(R.id.set_name).isEnabled());
        assertEquals(View.GONE, base.findViewById(R.id.iv_name_arrow).getVisibility());

        click(profile, R.id.update_intro);
        Activity intro = next(profile);
        // An introduction of only spaces counts as empty.
        type(intro, R.id.intro, "  ");
        click(intro, R.id.confirm_update);
        waitUntil(() -> shows(intro, "个人简介不能为空"));

        click(base, R.id.set_phone);
        Activity mobile = next(base);
        type(mobile, R.id.update_user_phone, "1390000");
        // A 7-digit mobile keeps the send-code button disabled.
        assertFalse(mobile.findViewById(R.id.verification).isEnabled());
        type(mobile, R.id.update_user_phone, "13800000002");
        type(mobile, R.id.update_user_code, "000000");
        click(mobile, R.id.register_btn);
        // The used-number check comes before the code check, so the made-up code only fails once a
        // free number is entered.
        waitUntil(() -> shows(mobile, "该手机号已被使用"));
        type(mobile, R.id.update_user_phone, "13900000009");
        click(mobile, R.id.register_btn);
        waitUntil(() -> shows(mobile, "短信验证码错误或已过期"));

        click(profile, R.id.set_bank);
        Activity bank = next(profile);
        // The saved bank number is prefilled.
        assertEquals("6222020200112233445", text(bank, R.id.number));
        type(bank, R.id.holder, " ");
        click(bank, R.id.ok_btn);
        waitUntil(() -> shows(bank, "资料填写不正确"));
        // After a refusal, none of the form screens closes.
        assertFalse(mobile.isFinishing() || intro.isFinishing() || bank.isFinishing());
        // Intro, mobile and account holder on the server are all unchanged.
        assertEquals("准时送达，服务周到 13800000001 王小明", account("intro") + " " + account("mobile") + " " + account("account_info", "account_name"));
    }

    @Test
    public void unverifiedStaffSubmitsIdentityWithPhoto() throws Exception {
        Activity main = logIn("13800000002", "123456");
        // Only an unverified staff sees the verification entry on the main screen.
        waitUntil(() -> main.findViewById(R.id.is_verify).getVisibility() == View.VISIBLE);
        click(main, R.id.is_verify);
        Activity identity = next(main);
        type(identity, R.id.true_name, "李强");
        type(identity, R.id.user_card, "341102199202023456");
        click(identity, R.id.add_card);
        File photo = pick(identity);
        click(identity, R.id.ok_btn);
        back(main, identity);
        waitUntil(() -> shows(main, "上传成功"));
        // After submitting, the entry shows the waiting message, and the server records verify as
        // 0.
        waitUntil(() -> "请耐心等待哦".equals(text(main, R.id.is_verify)));
        assertEquals("0 李强 341102199202023456", account("verify", "verify") + " " + account("verify", "id_name") + " " + account("verify", "id_number"));
        // The stored ID photo must be byte-identical to the file that was picked.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), picture(account("verify", "id_photo")));
    }

    @Test
    public void identityNeedsAPhotoAndAPendingRecordIsLocked() throws Exception {
        Activity main = logIn("13800000003", "123456");
        waitUntil(() -> "请重新申请哦".equals(text(main, R.id.is_verify)));
        click(main, R.id.is_verify);
        Activity identity = next(main);
        type(identity, R.id.true_name, "张伟");
        type(identity, R.id.user_card, "341102199303033456");
        // No photo was added, so the form is refused and the rejected status "2" stays.
        click(identity, R.id.ok_btn);
        waitUntil(() -> shows(identity, "请填写正确的信息"));
        assertFalse(identity.isFinishing());
        assertEquals("2", account("verify", "verify"));

        // Staff 4's record is pending, so the form opens read-only with both buttons disabled.
        Activity pending = logIn("13800000004", "123456");
        waitUntil(() -> "请耐心等待哦".equals(text(pending, R.id.is_verify)));
        click(pending, R.id.is_verify);
        Activity locked = next(pending);
        assertEquals("请耐心等待哦", text(locked, R.id.tip));
        assertFalse(locked.findViewById(R.id.ok_btn).isEnabled() || locked.findViewById(R.id.add_card).isEnabled());
    }

    @Test
    public void bankAccountIsChosenFromTheListAndSaved() throws Exception {
        Activity profile = profile("13800000002");
        assertEquals("未认证", text(profile, R.id.bank_status));
        click(profile, R.id.set_bank);
        Activity bank = next(profile);
        // Before a choice, the bank field shows the default bank.
        waitUntil(() -> "中国工商银行".equals(text(bank, R.id.bank)));
        click(bank, R.id.choose_bank);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        ListView banks = pop.getContentView().findViewById(R.id.bank_list);
        // Position 1 is the second bank in the popup's list.
        banks.performItemClick(null, 1, 1);
        assertFalse(pop.isShowing());
        assertEquals("中国建设银行", text(bank, R.id.bank));
        type(bank, R.id.holder, "李强");
        type(bank, R.id.number, "6217000011112222");
        click(bank, R.id.ok_btn);
        back(profile, bank);
        // After saving, the bank status shows the same label as a verified account.
        waitUntil(() -> "已认证".equals(text(profile, R.id.bank_status)));
        assertEquals("中国建设银行 李强 6217000011112222", account("account_info", "account_title") + " "
                + account("account_info", "account_name") + " " + account("account_info", "account_number"));
    }

    /** Logs in and opens the profile from the drawer header, loaded. */
    private static Activity profile(String mobile) throws Exception {
        // Every staff used here logs in with the same password.
        Activity main = logIn(mobile, "123456");
        click(main, R.id.user_layout);
        Activity profile = next(main);
        // The progress wheel is hidden once the profile has loaded.
        waitUntil(() -> profile.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
        return profile;
    }

    /** Width of the picture Glide shows in the image view, -1 while there is none. */
    private static int shownWidth(ImageView view) {
        Drawable d = view.getDrawable();
        // getCurrent unwraps drawables that hold another, such as transition drawables, so the
        // Glide bitmap underneath is found.
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d.getCurrent()).getBitmap().getWidth() : -1;
    }

    /** Clicks a choice of the popup shown last. */
    private static PopupWindow choose(int id) {
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // The popup is returned so callers can check whether it closed.
        pop.getContentView().findViewById(id).performClick();
        return pop;
    }

    /** Chooses the album in the photo popup and hands the picker's result back with a new image. */
    private static File pick(Activity from) throws Exception {
        // In the photo popup, the view with id woman is the album choice.
        choose(R.id.woman);
        // Taking the picker's intent lets the result be delivered as the answer to that exact
        // request.
        Intent picker = shadowOf(from).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".png", app().getCacheDir());
        // A blank 20 by 20 image, whose width 20 is later told apart from the 64-pixel seeded
        // head.
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The screen reads the picked paths from the select_result extra.
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        return photo;
    }

    /** Clicks the button that asks for an SMS code and reads the code from the server's log. */
    private static String sms(View button, String mobile) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        String line = "[SMS] to " + mobile + ": code ";
        // Autoflush is on, so each line the server prints reaches the buffer at once and the wait
        // can see it.
        System.setOut(new PrintStream(log, true));
        try {
            button.performClick();
            waitUntil(() -> log.toString().contains(line));
        } finally {
            // System.out is restored in finally, so a failed wait does not leave the output
            // redirected.
            System.setOut(out);
        }
        int at = log.toString().indexOf(line) + line.length();
        // The code is the six characters after the prefix. For "[SMS] to 13900000009: code 123456"
        // it returns "123456".
        return log.toString().substring(at, at + 6);
    }

    /** A field of the account the server now holds, e.g. account("verify", "verify"). */
    private String account(String... path) throws Exception {
        // Every call fetches the account afresh, so a value is never stale.
        JsonObject o = call("staff/account/index", "").getAsJsonObject("data");
        for (int i = 0; i < path.length - 1; i++) {
            o = o.getAsJsonObject(path[i]);
        }
        // All keys except the last walk into nested objects. For ("verify", "id_name") it reads
        // data.verify.id_name.
        return o.get(path[path.length - 1]).getAsString();
    }

    private static byte[] picture(String path) throws Exception {
        // The response is closed by try-with-resources once the body bytes are read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Api.BASE_PIC_URL + path).build()).execute()) {
            return r.body().bytes();
        }
    }

    @Test
    public void savedBankIsKeptWhenOnlyTheHolderIsChanged() throws Exception {
        logIn("13800000002", "123456");
        // The bank is saved directly through the API first. It is sent as account_type and read
        // back as account_title.
        call("staff/account/account_set", "{\"account_type\":\"中国建设银行\",\"account_name\":\"李强\",\"account_number\":\"6217000011112222\"}");
        Activity profile = profile("13800000002");
        click(profile, R.id.set_bank);
        Activity bank = next(profile);
        // The bank screen hides fl_loading once the saved account has arrived.
        waitUntil(() -> bank.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        assertEquals("中国建设银行", text(bank, R.id.bank));
        type(bank, R.id.holder, "李大强");
        click(bank, R.id.ok_btn);
        back(profile, bank);
        // Changing only the holder keeps the saved bank.
        assertEquals("中国建设银行 李大强", account("account_info", "account_title") + " " + account("account_info", "account_name"));
    }

    @Test
    public void profileScreensShowHttpErrors() throws Exception {
        Activity main = logIn("13800000002", "123456");
        click(main, R.id.user_layout);
        Activity profile = next(main);
        // Every screen is opened and loaded before httpErrors, so only their save or send calls
        // fail.
        waitUntil(() -> profile.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
        click(profile, R.id.user_title_layout);
        Activity base = next(profile);
        click(base, R.id.set_name);
        Activity name = next(base);
        click(base, R.id.set_phone);
        Activity mobile = next(base);
        click(profile, R.id.update_intro);
        Activity intro = next(profile);
        click(profile, R.id.update_pwd);
        Activity password = next(profile);
        httpErrors();

        type(name, R.id.set_name_et, "李大强");
        failed(name, name.findViewById(R.id.title_right));
        type(intro, R.id.intro, "风雨无阻");
        failed(intro, intro.findViewById(R.id.confirm_update));
        type(mobile, R.id.update_user_phone, "13900000009");
        type(mobile, R.id.update_user_code, "123456");
        // The code request and the final submit each fail on their own.
        failed(mobile, mobile.findViewById(R.id.verification));
        failed(mobile, mobile.findViewById(R.id.register_btn));
        type(password, R.id.update_user_code, "123456");
        type(password, R.id.update_user_pwd, "654321");
        failed(password, password.findViewById(R.id.update_btn));
        failed(password, password.findViewById(R.id.verification));
        click(profile, R.id.set_sex);
        // Choosing a sex in the popup sends a request, which fails too.
        failed(profile, shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.woman));

        click(main, R.id.user_layout); // a profile that never loads: the rows that need it wait
        Activity empty = next(main);
        // The profile screen's resources give the same message string.
        waitUntil(() -> profile.getString(R.string.网络出了点小问题).equals(snack(empty)));
        // Older intents are cleared, so only the three clicks below are checked.
        shadowOf(empty).clearNextStartedActivities();
        click(empty, R.id.user_title_layout);
        click(empty, R.id.set_identity);
        click(empty, R.id.update_pwd);
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void identityOpensWithoutAStatusAndARejectedRecordCanBeSentAgain() throws Exception {
        // Without a verify extra, the screen has no status and leaves the submit button enabled.
        Activity blank = Robolectric.buildActivity(SetIdentityActivity.class).setup().get();
        assertTrue(blank.findViewById(R.id.ok_btn).isEnabled());
        Verify rejected = new Verify();
        // Status "2" is a rejected record, which unlike a pending one leaves the form editable.
        rejected.verify = "2";
        rejected.id_name = "张伟";
        rejected.id_number = "341102199303033456";
        rejected.id_photo = "idphoto_1.png";
        Intent intent = new Intent(app(), SetIdentityActivity.class).putExtra("verify", rejected);
        Activity identity = Robolectric.buildActivity(SetIdentityActivity.class, intent).setup().get();
        assertEquals("请重新申请哦", text(identity, R.id.tip));
        assertTrue(identity.findViewById(R.id.true_name).isEnabled() && identity.findViewById(R.id.add_card).isEnabled()
                && identity.findViewById(R.id.ok_btn).isEnabled());
    }

    /** Clicks a view whose call now gets an HTTP error, and waits for the network message once earlier snackbars have gone. */
    private static void failed(Activity a, View v) throws Exception {
        // The previous snackbar must be gone first, or the same message still showing would pass
        // the wait below.
        waitUntil(() -> snack(a).isEmpty());
        click(v);
        waitUntil(() -> a.getString(R.string.网络出了点小问题).equals(snack(a)));
    }
}
