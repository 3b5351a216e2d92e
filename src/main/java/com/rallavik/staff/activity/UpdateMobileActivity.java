/*
 * Lets the user change the account's phone number: an 11-character entry enables the code button,
 * a click asks the server to send an SMS code, and the submit button sends code and number for the
 * change. The send reply either opens a VerifyCodeDialogUp, whose success callback starts the
 * countdown, or starts the 60-second countdown directly. The shared time field is both the
 * countdown value and the gate for enabling the code button, reading 60 when no countdown runs. A
 * successful change hands the new number back to the caller as the activity result.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.verification)
    TextView verification;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    @BindView(R.id.current_mobile)
    TextView currentMobile;
    @BindView(R.id.update_user_phone)
    EditText updateUserPhone;
    @BindView(R.id.update_user_code)
    EditText updateUserCode;

    private VerifyCodeDialogUp verifyCodeDialog;
    /**
     * Decremented on the timer thread and reset on the main thread, hence volatile; the text
     * watcher takes 60 to mean no countdown is running.
     */
    volatile int time = 60; // 短信验证码等待时间
    /**
     * Kept so the task can cancel itself and onDestroy can stop it after the screen closes.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile);
        // Must follow setContentView, since the views are looked up by id in the inflated layout.
        ButterKnife.bind(this);
        titleName.setText(getString(R.string.手机号));
        currentMobile.setText(getString(R.string.您当前手机号为) + getIntent().getStringExtra("mobile"));
        // 电话输入框监听
        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Raw length is counted, spaces included; typing the 11th character while the
                // countdown shows, say, 42s leaves the button disabled until the countdown's end
                // re-enables it.
                if (s.toString().length() == 11 && time == 60) {
                    verification.setEnabled(true);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verification.setEnabled(false);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @OnClick({R.id.verification, R.id.register_btn, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification:
                // The trimmed number is sent with no length check here; the watcher's enabling of
                // the button is the only gate.
                requestSendSms(updateUserPhone.getText().toString().trim());
                break;
            case R.id.register_btn:
                // 修改手机号
                requestUpdateMobile("staff/account/update_mobile", updateUserCode.getText().toString().trim(), updateUserPhone.getText().toString().trim());
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }


    // 显示验证码对话框
    private void showCodeImg() {
        // Built once and reused. The number given here is fixed at creation, so showSelf below
        // gets the current one on each call. If the constructor throws, the field stays null,
        // nothing is shown and the next call tries again.
        if (verifyCodeDialog == null) {
            try {
                verifyCodeDialog = new VerifyCodeDialogUp(this, updateUserPhone.getText().toString().trim(), new VerifyCodeDialogUp.SendEvent() {
                    @Override
                    public void sendOk() {
                        // The dialog's success callback starts the same countdown a direct send
                        // would.
                        startTimerTask();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (verifyCodeDialog != null) {
            verifyCodeDialog.showSelf(updateUserPhone.getText().toString().trim());
        }
    }

    /**
     * Disables the button, then ticks every 1000 ms starting at once. Labels run "60s" down to
     * "1s", one per second. When time reaches 0, the button is re-enabled, time goes back to 60
     * and the timer is cancelled, which ends its thread; leaving the screen cancels it too.
     */
    private void startTimerTask() {
        verification.setEnabled(false); // 不允许点击
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        timer = new Timer();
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
                if (time <= 0) {
                    // Posted after the last "1s" label from the same thread, so the main thread
                    // runs it later and "再次获取" is what stays shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText("再次获取");
                            time = 60;
                            verification.setEnabled(true);
                            verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    // Cancelling from inside the task lets the current run finish and stops any
                    // further ones.
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no countdown was ever started.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void requestSendSms(String mobile) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        // 请求数据
        HttpUtils.requestData("magic/sendsms", json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // A missing body, as for a non-2xx status, goes through onFailure, so both paths
                // show the same network snackbar.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                // sms_code "1" is checked before error, so it opens the dialog even when error is
                // "0". A reply matching neither case shows nothing and starts no countdown.
                if (response.body().data != null && TextUtils.equals(response.body().data.sms_code, "1")) {
                    showCodeImg();
                } else if (TextUtils.equals("0", response.body().error)) {
                    MyToast.getInstance().showToast("验证码发送成功");
                    startTimerTask();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);

            }
        });
    }

    private void requestUpdateMobile(String api, String sms_code, final String mobile) {
        JSONObject params = new JSONObject();
        try {
            params.put("sms_code", sms_code);
            params.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = params.toString();
        // 请求数据
        HttpUtils.requestData(api, json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                // Error "0" returns RESULT_OK with type "phone" and the submitted number as value;
                // any other code keeps the screen open and shows the server's message.
                if (sr.error.equals("0")) {
                    Intent resultI = new Intent();
                    resultI.putExtra("type", "phone");
                    resultI.putExtra("value", mobile);
                    setResult(RESULT_OK, resultI);
                    finish();
                } else {
                    SnackUtils.show(verification, response.body().message, verification);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
            }
        });
    }
}
