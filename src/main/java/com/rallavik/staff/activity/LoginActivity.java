/*
 * Staff login screen: it checks that account and password are filled, then posts them with the
 * push registration id to staff/entry/login. On error code "0" it stores the returned user in
 * Hawk, copies token, JWT, staff id and origin into Api, opens MainActivity and closes itself. The
 * same screen toggles password visibility from the field's right-hand icon and links to password
 * reset and registration. In debug builds it also shows and switches the server. It installs a
 * Sophix patch callback that can ask the user to restart. Back presses and that restart prompt
 * both leave through exit, which ends the process shortly after.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.orhanobut.hawk.Hawk;
import com.taobao.sophix.SophixManager;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.widget.BaseApplication;
import com.rallavik.staff.widget.TipDialog;
import com.rallavik.staff.widget.forbeta.ServerSelectDialog;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNameEt;
    private EditText userPwdEt;
    private Button loginBtn;
    private TextView enterTv;
    private TextView forgetPwdTv;
    /**
     * Payload of the last successful login; every value copied into Hawk and Api comes from it.
     */
    private Data data;
    TextView mTvServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

        // Replaces the static hook on BaseApplication each time this activity is created, so patch
        // events reach the latest login screen.
        BaseApplication.sophixEvent=new BaseApplication.SophixEvent() {
            @Override
            public void handle(int mode, int code, String info, int handlePatchVersion) {
                // The dialog is built inside runOnUiThread so it is created on the main thread
                // whichever thread calls handle.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 only logs, code 12 asks the user to restart, and any other code
                        // does nothing here.
                        if(code == 1){
                            System.out.println("dialog表明补丁加载成功");
                        }
                        else if(code == 12) {
                            System.out.println("dialog用户可以监听进入后台事件, 然后应用自杀");
                            try {
                                final TipDialog tipDialog = new TipDialog(LoginActivity.this);
                                tipDialog.setText("发现新补丁,需要重启饭团外卖。点击【确定】即退出应用，退出后请重新打开");
                                tipDialog.hide();
                                // Confirming dismisses the dialog and calls exit, which closes
                                // this screen and kills the process; cancelling only dismisses the
                                // dialog.
                                tipDialog.setOnPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipDialog.dismiss();
                                        exit();
                                    }
                                });
                                tipDialog.setOnNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipDialog.dismiss();
                                    }
                                });
                                if (tipDialog!=null) {
                                    tipDialog.show();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit, so leaving the login screen also ends the process.
        exit();
    }

    private void exit() {
        super.onBackPressed();
        // The 500 ms delay lets the finish started by super.onBackPressed proceed before
        // killProcessSafely ends the process.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                //如果打了热更新补丁,这个方法是为了结束应用必须的
                SophixManager.getInstance().killProcessSafely();
            }
        }, 500);
    }

    private void initView() {
        userNameEt = findViewById(R.id.login_user_name);
        userPwdEt = findViewById(R.id.login_user_pwd);
        loginBtn = findViewById(R.id.login_btn);
        enterTv = findViewById(R.id.enter);
        forgetPwdTv = findViewById(R.id.forget_pwd);
        mTvServer = findViewById(R.id.vServer);
        mTvServer.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        enterTv.setOnClickListener(this);
        userPwdEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; with none set, or on
                // any action but a finger lift, the touch is left alone.
                Drawable drawable = userPwdEt.getCompoundDrawables()[2];
                if (drawable == null ||
                        motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Hit test for the icon: x must fall within the drawable's width to the left of
                // the right padding. For example, width 600, padding 20 and icon 48 toggle only
                // for x above 532.
                if (motionEvent.getX() > userPwdEt.getWidth()
                        - userPwdEt.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    Drawable ld = getResources().getDrawable(R.mipmap.login_password);
                    Drawable seeno = getResources().getDrawable(R.mipmap.login_seeno);
                    Drawable seeyes = getResources().getDrawable(R.mipmap.login_seeyes);
                    // All three icons take the current right icon's minimum size, so swapping them
                    // does not change the field's layout.
                    ld.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    seeno.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    seeyes.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // Exact match on the hidden-password type: hidden switches to visible with the
                    // seeyes icon, and any other type switches to hidden with seeno.
                    if (userPwdEt.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                        userPwdEt.setCompoundDrawables(ld, null, seeyes, null);
                        userPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        userPwdEt.setCompoundDrawables(ld, null, seeno, null);
                        userPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
                // Returning false lets the EditText still handle the touch, for example to take
                // focus and place the cursor.
                return false;
            }
        });

        initServerText();
    }

    private void initServerText() {
        // Server details appear only in debug builds; otherwise the view keeps its layout text.
        if (Api.isDebug){
            mTvServer.setText(Api.VERSION_NAME+"\n"+Api.BASE_URL+"\n"+Api.BASE_URL_NEW+"\n图片："+Api.BASE_PIC_URL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a registration id that JPush had not yet issued can still be
        // picked up before the user logs in.
        if (TextUtils.isEmpty(Global.registrationID)) {
            Global.registrationID = JPushInterface.getRegistrationID(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd:
                Intent forgetIntent = new Intent(this, UpdatePasswordActivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.login_btn:
                String userName = userNameEt.getText().toString().trim();
                String userPwd = userPwdEt.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and outer
                // spaces in the password are never sent.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                    Toast.makeText(this, R.string.账号和密码不能为空, Toast.LENGTH_SHORT).show();
                } else {
                    requestLogin(userName, userPwd);
                }
                break;
            case R.id.vServer:
                if (Api.isDebug){
                    // The dialog's onSuccess refreshes the debug text so it shows the newly chosen
                    // server.
                    new ServerSelectDialog(this, new ServerSelectDialog.IChangeState() {
                        @Override
                        public void onSuccess() {
                            initServerText();
                        }
                    }).show();
                }
                break;
            case R.id.enter:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
        }
    }

    private void requestLogin(String mobile, String pwd) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("passwd", pwd);
            object.put("register_id", Global.registrationID);
            object.put("jwt","yes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body string is kept so the upload-token request below can resend the same
        // credentials.
        String jsonBody = object.toString();
        HttpUtils.requestData("staff/entry/login", jsonBody).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse r = response.body();
                // A null body is routed to onFailure, so the user sees the same network message as
                // for a failed call.
                if (r == null) { onFailure(call, new HttpException(response)); return; }
                if (r.error.equals("0")) {
                    // Session values are saved in Hawk and set in Api before MainActivity starts,
                    // so that screen can use them at once.
                    data = r.data;
                    Hawk.put("user", data);
                    Hawk.put("from", data.from);
                    Api.setTOKEN(data.token);
                    Api.setJWT(data.jwt);
                    Api.setStaffId(data.staff_id);
                    Api.FROM = data.from;
                    Intent loginI = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(loginI);
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.登录成功), Toast.LENGTH_SHORT).show();
                    finish();
                    // Resends the same login body through HttpUtils.requestFileData and stores the
                    // token from its reply as the upload token in Hawk and Api.UPLOAD_TOKEN. Its
                    // callback touches no view of this finished screen.
                    HttpUtils.requestFileData("staff/entry/login", jsonBody, null, new BaseHttpRequestCallback<StaffResponse>() {
                        @Override
                        protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                            super.onSuccess(headers, staffResponse);
                            Hawk.put("upload_token", staffResponse.data.token);
                            Api.UPLOAD_TOKEN = staffResponse.data.token;
                        }
                    });
                } else {
                    // A non-"0" error code shows the server message under the login button and
                    // keeps the user on this screen.
                    SnackUtils.show(loginBtn, r.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(loginBtn, getString(R.string.网络出了点小问题), null);
            }
        });
    }

}
