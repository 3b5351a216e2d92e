/*
 * Sign-up runs in two requests. Tapping the code button sends the phone number to magic/sendsms.
 * The server either asks for an image code, handled by VerifyCodeDialogUp whose success starts the
 * countdown, or sends the SMS, after which the countdown starts at once. The countdown runs on a
 * Timer thread: it decrements the shared time field and posts label updates to the UI thread,
 * while the phone watcher reads the same field before enabling the button. Tapping register checks
 * the form on the device and posts it to staff/entry/signup, showing any server error or network
 * failure in a snackbar.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallavik.staff.R;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.MyToast;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.widget.VerifyCodeDialogUp;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sign-up screen, reached from the login screen. It requests an SMS code for the phone, then posts
 * the phone, password and code to staff/entry/signup; on success it returns to the login screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.register_phone)
    EditText registerPhone;
    @BindView(R.id.verification)
    TextView verification;
    @BindView(R.id.register_code)
    EditText registerCode;
    @BindView(R.id.register_pwd)
    EditText registerPwd;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    @BindView(R.id.snackbar_content)
    CoordinatorLayout snackbarContent;

    private VerifyCodeDialogUp verifyCodeDialog;

    /**
     * Countdown seconds; 60 also means no countdown runs, which the phone watcher checks before
     * enabling the code button.
     */
    volatile int time = 60;
    /**
     * A new Timer is created for each countdown; onDestroy cancels whichever one is current.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        titleName.setText(R.string.注册);
        titleBack.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        verification.setOnClickListener(this);
        registerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled for an 11-character number while no countdown runs.
                setCodeButton(s.length() == 11 && time == 60);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setCodeButton(boolean enabled) {
        // The background changes with the enabled state: verify_ok_bg when the button can be
        // tapped, verify_bg otherwise.
        verification.setEnabled(enabled);
        verification.setBackgroundResource(enabled ? R.drawable.verify_ok_bg : R.drawable.verify_bg);
    }

    /**
     * Disables the code button and relabels it once a second until the count reaches zero. Leaving
     * the screen cancels the countdown.
     */
    private void startTimerTask() {
        // Disabled first, so the button cannot start a second countdown while this one runs.
        setCodeButton(false);
        timer = new Timer();
        // Runs every 1000 ms with no initial delay, so the first tick shows 60s at once. Starting
        // from 60, the ticks show 60s, 59s, down to 1s; the tick that shows 1s leaves time at 0,
        // which ends the countdown after 60 ticks.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // counted down here, so the check below sees this tick's value
                final int left = time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verification.setText(left + "s");
                    }
                });
                // Until the UI thread resets time to 60, it stays at 0, so a phone edit in that
                // gap still leaves the button disabled.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText("再次获取");
                            time = 60;
                            setCodeButton(true);
                        }
                    });
                    // Cancelling from inside run lets this tick finish and stops every later one.
                    timer.cancel();
                }
            }
        }, 0, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops ticks that would otherwise keep posting label updates to the views of a
            // destroyed screen.
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        String mobile = registerPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.verification:
                SnackUtils.show(snackbarContent, getString(R.string.正在获取验证码), verification);
                requestSendSms(mobile);
                break;
            case R.id.register_btn:
                String code = registerCode.getText().toString().trim();
                String pwd = registerPwd.getText().toString().trim();
                // Only the first failing rule is shown, in the order of the form.
                if (TextUtils.isEmpty(mobile)) {
                    SnackUtils.show(snackbarContent, getString(R.string.手机号不能为空哦), verification);
                } else if (TextUtils.isEmpty(code)) {
                    SnackUtils.show(snackbarContent, getString(R.string.验证码不能为空哦), verification);
                } else if (TextUtils.isEmpty(pwd)) {
                    SnackUtils.show(snackbarContent, getString(R.string.密码不能为空哦), verification);
                } else if (pwd.length() < 6) {
                    // The length is counted after trimming: "123456" passes, while "12345" or "
                    // 12345 " shows the length message.
                    SnackUtils.show(snackbarContent, getString(R.string.密码不能小于6位哦), verification);
                } else {
                    requestSignup(mobile, pwd, code);
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Builds the image-code dialog once and reuses it; its success callback starts the countdown.
     */
    private void showCodeImg(String mobile) {
        if (verifyCodeDialog == null) {
            verifyCodeDialog = new VerifyCodeDialogUp(this, mobile, new VerifyCodeDialogUp.SendEvent() {
                @Override
                public void sendOk() {
                    startTimerTask();
                }
            });
        }
        // The current number is passed on every call, because the reused dialog was built with the
        // number from its first use.
        verifyCodeDialog.showSelf(mobile);
    }

    private void requestSignup(String mobile, String passwd, String smsCode) {
        JSONObject object = new JSONObject();
        // JSONObject.put rejects only null names and non-finite numbers, so these string values do
        // not reach the catch.
        try {
            object.put("mobile", mobile);
            object.put("passwd", passwd);
            object.put("sms_code", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("staff/entry/signup", object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // Retrofit gives a null body for a non-2xx status; routing that to onFailure shows
                // the network message instead of reading a null response.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    MyToast.getInstance().showToast("注册成功，请登录");
                    finish();
                } else {
                    SnackUtils.show(snackbarContent, sr.message, verification);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(snackbarContent, getString(R.string.网络出了点小问题), verification);
            }
        });
    }

    private void requestSendSms(final String mobile) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("magic/sendsms", object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // sms_code "1" asks for the image code first; otherwise error "0" means sent.
                StaffResponse sr = response.body();
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                // The image-code check comes first, so a response carrying sms_code "1" opens the
                // dialog whatever its error value is.
                if (sr.data != null && TextUtils.equals(sr.data.sms_code, "1")) {
                    showCodeImg(mobile);
                } else if (TextUtils.equals("0", sr.error)) {
                    MyToast.getInstance().showToast("验证码发送成功");
                    // The countdown starts only on a confirmed send, so a rejected request leaves
                    // the button enabled for another try.
                    startTimerTask();
                } else {
                    SnackUtils.show(snackbarContent, sr.message, verification);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(snackbarContent, getString(R.string.网络出了点小问题), verification);
            }
        });
    }
}
