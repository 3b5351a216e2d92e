/*
 * Shows an image-captcha dialog that must be passed before an SMS code is sent to a mobile number.
 * ButterKnife.bind in onCreate fills the view fields and wires the three clickable views to
 * onClick, and every onStart fetches a fresh captcha image. Confirm posts the mobile and the typed
 * captcha to magic/sendsms. The reply either closes the dialog and fires SendEvent.sendOk, or
 * shows a tip, clears the input and loads a new image.
 */
package com.rallavik.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 图形验证码
 */

public class VerifyCodeDialogUp extends Dialog {

    Context context;
    String mobile;
    String verifyCode;
    /**
     * Called once an SMS has been sent; it must be non-null by then, as the success branch calls
     * it directly.
     */
    public SendEvent putEvent;

    @BindView(R.id.verify_code_et)
    EditText mVerifyCodeEt;
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.verify_iv)
    public ImageView mVerifyIv;


    public VerifyCodeDialogUp(Context context, String mobile, SendEvent putEvent) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.mobile = mobile;
        this.putEvent = putEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_code);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog comes to the front, so reopening it always shows a new captcha
        // and hides any earlier tip.
        refreshVerifyCode();
        mTipTv.setVisibility(View.GONE);
    }

    @Deprecated
    @Override
    public void show() {
        super.show();
    }

    /**
     * Replaces the stored mobile before showing, so one dialog instance can be reused for another
     * number; plain show() keeps the last one.
     */
    public void showSelf(String mobile) {
        this.mobile = mobile;
        super.show();
    }

    /*刷新验证码*/
    private void refreshVerifyCode() {
        HttpUtils.requestJsonData("magic/verify&base64", "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    // A null body throws into the catch and the old image stays; a stream
                    // BitmapFactory cannot decode yields null, which clears the image.
                    mVerifyIv.setImageBitmap(BitmapFactory.decodeStream(response.body().byteStream()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @OnClick({R.id.refresh_ll, R.id.cancle_tv, R.id.sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_ll:
                refreshVerifyCode();
                break;
            case R.id.cancle_tv:
                this.dismiss();
                break;
            case R.id.sure_tv:
                verifyCode = mVerifyCodeEt.getText().toString();
                sendSMS(verifyCode);
                break;
            default:
                break;
        }
    }

    public interface SendEvent {
        void sendOk();
    }

    private void sendSMS(String imgCode) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", mobile);
            // An empty captcha leaves img_code out of the request, so only mobile is sent.
            if (!TextUtils.isEmpty(imgCode)) {
                obj.put("img_code", imgCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = obj.toString();
        HttpUtils.requestData("magic/sendsms", data).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // Retrofit gives a null body for non-2xx replies; wrapping the response in
                // HttpException sends it down onFailure, whose tip then shows that exception's
                // message.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                // Checked first: sms_code "1" marks a wrong captcha and wins even when error is
                // "0".
                if (response.body().data != null && TextUtils.equals(response.body().data.sms_code, "1")) {
                    refreshVerifyCode();
                    mVerifyCodeEt.setText(null);
                    mTipTv.setText("输入有误，请重新输入");
                    mTipTv.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("0", response.body().error)) {
                    putEvent.sendOk();
                    mTipTv.setVisibility(View.GONE);
                    MyToast.getInstance().showToast("验证码发送成功");
                    VerifyCodeDialogUp.this.dismiss();
                } else {
                    mVerifyCodeEt.setText(null);
                    mTipTv.setText(TextUtils.isEmpty(response.body().message) ? "发送失败" : response.body().message);
                    mTipTv.setVisibility(View.VISIBLE);
                    refreshVerifyCode();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network or HTTP failure takes the same path, with the exception message as the
                // tip.
                mVerifyCodeEt.setText(null);
                mTipTv.setText(TextUtils.isEmpty(t.getMessage()) ? "发送失败" : t.getMessage());
                mTipTv.setVisibility(View.VISIBLE);
                refreshVerifyCode();
            }
        });

    }
}
