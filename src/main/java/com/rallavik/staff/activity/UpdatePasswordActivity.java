/*
 * Runs the reset and change password screen: the user enters a phone number, requests an SMS code,
 * then submits the code and a new password. A phone passed in the intent locks the number field
 * and switches the title. Otherwise a text watcher enables the code button only at 11 characters,
 * and only while time still holds 60. The SMS request either opens an image-code dialog or starts
 * a 60-second countdown, and the timer thread and UI thread share the volatile time counter.
 * Submitting runs isOk first, which also stores the trimmed values that the update request sends.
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

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.update_user_phone)
    EditText updateUserPhone;
    @BindView(R.id.verification)
    TextView verification;
    @BindView(R.id.update_user_code)
    EditText updateUserCode;
    @BindView(R.id.update_user_pwd)
    EditText updateUserPwd;
    @BindView(R.id.update_btn)
    TextView updateBtn;
    @BindView(R.id.snackbar_content)
    CoordinatorLayout snackbarContent;

    /**
     * Filled by isOk from the trimmed inputs and read by the update request; stale until isOk runs
     * again.
     */
    String userPhone;
    String code;
    String userPwd;

    private VerifyCodeDialogUp verifyCodeDialog;

    /**
     * Seconds left in the countdown, with 60 meaning idle; written from both the timer thread and
     * the UI thread, hence volatile.
     */
    volatile int time=60;
    /**
     * Replaced on each countdown start; onDestroy cancels only the latest one.
     */
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleName.setText(R.string.找回密码);
        titleBack.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        verification.setOnClickListener(this);
        String phone = getIntent().getStringExtra("phone");
        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing the 11th digit while time is 60 enables the button; a 10-digit
                // number, or any edit during a countdown (time below 60), disables it.
                if (s.toString().length() == 11&&time == 60) {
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

        // The watcher is attached before this setText, so an 11-digit phone from the intent
        // enables the code button at once, while the field itself is locked against edits.
        if(!TextUtils.isEmpty(phone)){
            titleName.setText(R.string.修改密码);
            updateUserPhone.setText(phone);
            updateUserPhone.setEnabled(false);
        }
    }

    /**
     * Disables the code button and relabels it once a second, starting immediately (delay 0,
     * period 1000 ms). Leaving the screen cancels the countdown.
     */
    private void startTimerTask(){
        verification.setEnabled(false);
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        // counts the resend button down once a second
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Post-decrement: the label shows the current value, then time drops, so the first
                // tick shows "60s". Counted down here, so the check below sees this tick's value.
                final int left = time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verification.setText(left+"s");
                    }
                });

                // At zero the label resets and time goes back to 60, so the watcher may enable the
                // button again. The timer is cancelled so no further ticks run and its thread ends.
                if(time<=0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText("再次获取");
                            time = 60;
                            verification.setEnabled(true);
                            verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    timer.cancel();
                }
            }
        },0,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first countdown starts, so leaving before any code request skips the
        // cancel.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Checks run in order (phone, code, password, password length), and only the first failure is
     * shown. Example: a password of "  12345 " trims to "12345", five characters, so the under-six
     * message appears and false is returned.
     */
    public boolean isOk(){
        boolean isOK = false;
        // onClick relies on these assignments as a side effect: it passes these fields to
        // requestUpdatePassword right after a true result.
        userPhone = updateUserPhone.getText().toString().trim();
        code = updateUserCode.getText().toString().trim();
        userPwd = updateUserPwd.getText().toString().trim();

        if(TextUtils.isEmpty(userPhone)){
           SnackUtils.show(snackbarContent,getString(R.string.手机号不能为空哦),verification);
        }else if(TextUtils.isEmpty(code)){
            SnackUtils.show(snackbarContent,getString(R.string.验证码不能为空哦),verification);
        }else if(TextUtils.isEmpty(userPwd)){
            SnackUtils.show(snackbarContent,getString(R.string.密码不能为空哦),verification);
        }else if(userPwd.length()<6){
            SnackUtils.show(snackbarContent,getString(R.string.密码不能小于6位哦),verification);
        }else{
            isOK = true;
        }
        return isOK;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verification:
                SnackUtils.show(snackbarContent,getString(R.string.正在获取验证码),verification);
                // No field check runs here; the trimmed phone is sent as it stands.
                requestSendSms(updateUserPhone.getText().toString().trim());
                break;
            case R.id.update_btn:
                if(isOk()){
                    requestUpdatePassword(userPhone,userPwd,code);
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    private void showCodeImg(){
        // The dialog is built once and reused; if its constructor throws, the field stays null,
        // showing is skipped below, and the next call tries again.
        if(verifyCodeDialog == null){
            try {
                verifyCodeDialog = new VerifyCodeDialogUp(this, updateUserPhone.getText().toString().trim(), new VerifyCodeDialogUp.SendEvent() {
                    @Override
                    public void sendOk() {
                        // A passed image-code check leads to the same countdown as a direct SMS
                        // send.
                        startTimerTask();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(verifyCodeDialog != null) {
            verifyCodeDialog.showSelf(updateUserPhone.getText().toString().trim());
        }
    }

    private void requestUpdatePassword(String mobile,String passwd,String sms_code){
       // A JSONException only prints its trace; the request still goes out with whatever keys were
       // added.
       JSONObject object = new JSONObject();
        try {
            object.put("mobile",mobile);
            object.put("passwd",passwd);
            object.put("sms_code",sms_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json =  object.toString();
        HttpUtils.requestData("staff/entry/forgot",json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // An empty body, as Retrofit gives for an error HTTP status, is routed to
                // onFailure so the user sees the network message.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                // Error "0" means success: RESULT_OK tells the calling screen the password changed
                // and this screen closes; any other code shows the server's message.
                if(sr.error.equals("0")){
                    MyToast.getInstance().showToast("修改密码成功！");
                    setResult(RESULT_OK);
                    finish();
                }
                else{
                    SnackUtils.show(snackbarContent,response.body().message,verification);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(snackbarContent,getString(R.string.网络出了点小问题),verification);
            }
        });
    }

    private void requestSendSms(String mobile){
        JSONObject object = new JSONObject();
        try {
            object.put("mobile",mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json =  object.toString();
        HttpUtils.requestData("magic/sendsms",json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                // The sms_code flag "1" is checked before the error field, so it wins and the
                // image-code dialog opens instead of the countdown; when neither matches, nothing
                // is shown.
                if(response.body().data != null && TextUtils.equals(response.body().data.sms_code,"1")){
                    showCodeImg();
                }else if(TextUtils.equals("0",response.body().error)){
                    MyToast.getInstance().showToast("验证码发送成功");
                    startTimerTask();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(snackbarContent,getString(R.string.网络出了点小问题),verification);
            }
        });
    }
}
