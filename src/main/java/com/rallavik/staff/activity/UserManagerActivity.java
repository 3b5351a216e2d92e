/*
 * Shows the signed-in staff member's profile (avatar, name, phone, sex, and identity and bank
 * status) and lets each part be edited. On create it binds the views, registers on EventBus and
 * fetches the profile from "staff/account/index". A successful reply is stored in data, Global and
 * Hawk, then drawn by initAccount. Edit rows open other activities with request code 1, and either
 * an OK result or a "user_changed" event carrying true triggers a fresh fetch. Sex is changed in
 * place through a full-screen popup that posts to "staff/account/sex" and updates the label only
 * when the server answers error "0".
 */
package com.rallavik.staff.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.GlideCircleTransform;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener {

@BindView(R.id.title_back)
ImageView titleBack;
@BindView(R.id.title_name)
TextView titleName;
@BindView(R.id.head)
ImageView head;
@BindView(R.id.user_name)
TextView userName;
@BindView(R.id.user_phone)
TextView userPhone;
@BindView(R.id.user_title_layout)
RelativeLayout userTitleLayout;
@BindView(R.id.sex)
TextView sex;
@BindView(R.id.set_sex)
LinearLayout setSex;
@BindView(R.id.identity_status)
TextView identityStatus;
@BindView(R.id.set_identity)
LinearLayout setIdentity;
@BindView(R.id.bank_status)
TextView bankStatus;
@BindView(R.id.set_bank)
LinearLayout setBank;
@BindView(R.id.update_pwd)
LinearLayout updatePwd;
/**
 * Hidden only by a successful profile fetch; after a failed or rejected fetch it stays visible.
 */
@BindView(R.id.progress_wheel)
LinearLayout progress;


/**
 * Replaced with a new window on each showChooseSex call; dismiss() acts on the most recent one.
 */
PopupWindow chooseSexPop;


/**
 * This stays null until requestUserData gets its first successful response. initAccount and the
 * rows that hand it on check for null before reading it.
 */
Data data;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_manager);
    // Must run after setContentView and before any field is read, because every @BindView field is
    // null until then.
    ButterKnife.bind(this);
    // Needed for changed to receive events; onDestroy undoes it so the bus stops holding this
    // activity.
    EventBus.getDefault().register(this);

    // The fetch is asynchronous, so the title is set before any reply arrives and the profile
    // fields stay empty until then.
    requestUserData();
    titleName.setText(R.string.资料管理);
}

/**
 * EventBus calls this private method by reflection for posts tagged "user_changed"; a false
 * payload does nothing.
 */
@Subscriber(tag = "user_changed")
private void changed( boolean refresh) {
    if (refresh)
        requestUserData();


}

@Override
protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
}


@OnClick({R.id.title_back, R.id.user_title_layout,R.id.set_sex, R.id.set_identity, R.id.set_bank,R.id.update_pwd,R.id.update_intro})
@Override
public void onClick(View view) {

    // One Intent serves every branch; each branch that launches something sets its own target
    // class first.
    Intent i = new Intent();
    switch (view.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.user_title_layout:
            // Rows that pass profile values on wait for the first fetch. set_bank and update_intro
            // send no data, so they open even before it.
            if (data == null) break;
            i.setClass(UserManagerActivity.this, BaseDataActivity.class);
            i.putExtra("face", data.face);
            i.putExtra("name", data.name);
            i.putExtra("mobile", data.mobile);
            i.putExtra("verify", data.verify);
            // Every screen uses request code 1, so onActivityResult cannot tell which one
            // returned; any OK result shows the same message and refetches.
            startActivityForResult(i, 1);
            break;
        case R.id.set_sex:
            showChooseSex();
            break;
        case R.id.set_identity:
            if (data == null) break;
            i.setClass(UserManagerActivity.this, SetIdentityActivity.class);
            i.putExtra("verify",data.verify);
            startActivityForResult(i,1);
            break;
        case R.id.set_bank:
            i.setClass(UserManagerActivity.this, SetBankActivity.class);
            startActivityForResult(i,1);
            break;
        case R.id.update_pwd:
            if (data == null) break;
            i.setClass(UserManagerActivity.this, UpdatePasswordActivity.class);
            i.putExtra("phone", data.mobile);
            startActivityForResult(i, 1);
            break;
        case R.id.update_intro:
            i.setClass(UserManagerActivity.this, UpdateIntroActivity.class);
            startActivityForResult(i, 1);
            break;

    }
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and other codes are ignored. The data parameter here is the result Intent
    // and hides the profile field.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        SnackUtils.show(setSex, getString(R.string.修改成功), null);
        requestUserData();
    }

}

private void showChooseSex() {
    View chooseSexView = LayoutInflater.from(UserManagerActivity.this).inflate(R.layout.user_manager_pop, null);
    chooseSexPop = new PopupWindow(chooseSexView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true);
    chooseSexPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
    // The window is MATCH_PARENT in both directions and built with focusable true, so it covers
    // the screen; the gravity and y offset of 20 decide where its content sits.
    chooseSexPop.showAtLocation(chooseSexView, Gravity.BOTTOM, 0, 20);

    // Touches on the backdrop close the popup; touches on the two choices are consumed by their
    // click listeners and do not reach this handler. Returning false leaves the event unconsumed.
    chooseSexView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            dismiss();
            return false;
        }
    });

    TextView chooseMan = chooseSexView.findViewById(R.id.man);
    TextView chooseWoman = chooseSexView.findViewById(R.id.woman);
    chooseMan.setText(R.string.男);
    chooseWoman.setText(R.string.女);

    chooseMan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 1 and 2 are the same codes initAccount maps back to labels. The popup closes at
            // once, before the server replies.
            requestUpdateSex(1);
            dismiss();
        }
    });

    chooseWoman.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestUpdateSex(2);

            dismiss();
        }
    });


}

/**
 * Safe to call before any popup exists or after it has closed, because of the null and isShowing
 * checks.
 */
private void dismiss() {
    if (chooseSexPop != null && chooseSexPop.isShowing())
        chooseSexPop.dismiss();
}

/**
 * sex is final so the callback can read it. If put throws, the request body is just the empty
 * object "{}".
 */
private void requestUpdateSex( final int sex) {
    JSONObject o = new JSONObject();
    try {
        o.put("sex", sex);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    HttpUtils.requestData("staff/account/sex", o.toString()).enqueue(new Callback<StaffResponse>() {


        @Override
        public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {

            // A missing body (for example on a non-2xx status) is handed to onFailure, so the user
            // sees the network message.
            if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
            // Only error "0" counts as success. The label is set locally and data.sex is left
            // unchanged, so the next initAccount shows whatever the server returns then.
            if (response.body().error.equals("0")) {
                if(sex == 1){
                    UserManagerActivity.this.sex.setText(R.string.男);
                }else{
                    UserManagerActivity.this.sex.setText(R.string.女);
                }
                SnackUtils.show(setSex, getString(R.string.修改成功), null);
            } else {
                SnackUtils.show(setSex, response.body().message, null);
            }

        }

        @Override
        public void onFailure(Call<StaffResponse> call, Throwable t) {
            SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
        }
    });

}


private void requestUserData() {
    // The profile request sends an empty body string.
    HttpUtils.requestData("staff/account/index", "").enqueue(new Callback<StaffResponse>() {
        @Override
        public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
            StaffResponse sr = response.body();
            // As in requestUpdateSex, a null body is reported through onFailure rather than read.
            if (sr == null) { onFailure(call, new HttpException(response)); return; }
            if (sr.error.equals("0")) {
                // Each success replaces data, copies intro into Global and saves the whole object
                // under the Hawk key "user".
                data = sr.data;
                Global.intro = data.intro;
                Hawk.put("user",data);
                progress.setVisibility(View.GONE);
                // verify status: "2"/"3" not verified, "1" verified, "0" pending review
                if (data.verify.verify.equals("3") || data.verify.verify.equals("2")) {
                    identityStatus.setText(R.string.未认证);
                } else if (data.verify.verify.equals("1")) {
                    identityStatus.setText(R.string.已认证);
                } else if (data.verify.verify.equals("0")) {
                    identityStatus.setText(R.string.待审核);
                }

                // The bank row counts as verified as soon as account_info.account_name is
                // non-empty.
                if(TextUtils.isEmpty(data.account_info.account_name))
                    bankStatus.setText(R.string.未认证);
                else
                bankStatus.setText(R.string.已认证);



                // Called after data is assigned, so its null check passes on this path.
                initAccount();
            } else {
                // A rejected fetch leaves the earlier data and views as they were.
                SnackUtils.show(setSex, response.body().message, null);
            }
        }

        @Override
        public void onFailure(Call<StaffResponse> call, Throwable t) {
            SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
            Log.d("112233", t.toString());
        }
    });

}


private void initAccount() {
    if (data != null) {

        // A blank face or one made of a single space falls back to the bundled picture, rounded.
        // Otherwise face is a path added to Api.BASE_PIC_URL; for example, "a.jpg" loads
        // BASE_PIC_URL + "a.jpg".
        if (TextUtils.isEmpty(data.face) || TextUtils.equals(data.face, " ")) {
            head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
        } else {

            Glide.with(UserManagerActivity.this).load(Api.BASE_PIC_URL + data.face)
                    .transform(new GlideCircleTransform(UserManagerActivity.this))
                    .into(head);
        }
        userPhone.setText(data.mobile);
        userName.setText(data.name);
        // Global.from is refreshed on every successful fetch, along with Global.intro.
        Global.from = data.from;

        // "1" and "2" are the codes that requestUpdateSex sends; any other value shows the not-set
        // label.
        if (data.sex.equals("1")) {
            sex.setText(R.string.男);
        } else if (data.sex.equals("2")) {
            sex.setText(R.string.女);
        }else{
            sex.setText(R.string.未设置);
        }

    }
}
}
