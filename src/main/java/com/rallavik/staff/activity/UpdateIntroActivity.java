/*
 * Lets the user edit a profile introduction and send it to the staff/account/update_intro
 * endpoint. onCreate pre-fills the text field from Global.intro with the cursor at its end. The
 * confirm button trims the input, rejects an empty value locally, and otherwise posts it as a JSON
 * object with an intro property. On success the activity returns RESULT_OK and closes; a server
 * error or network failure leaves it open with a snackbar message.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Global;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 更新个人简介页面
 */

public class UpdateIntroActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.intro)
    EditText intro;
    @BindView(R.id.confirm_update)
    TextView confirmUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_intro);
        ButterKnife.bind(this);
        titleName.setText(R.string.个人简介);
        // TextUtils.isEmpty covers both null and empty, so setSelection is reached only with
        // non-null text whose length is a valid cursor position.
        if (!TextUtils.isEmpty(Global.intro)) {
            intro.setText(Global.intro);
            intro.setSelection(Global.intro.length());
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.confirm_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_update:
                // Trimming makes input of only spaces count as empty, so it is rejected below. The
                // trimmed text is also what gets sent.
                String s = intro.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    SnackUtils.show(confirmUpdate, getString(R.string.个人简介不能为空), intro);
                    return;
                }
                JsonObject o = new JsonObject();
                o.addProperty("intro", s);
                HttpUtils.requestData("staff/account/update_intro", o.toString())
                        .enqueue(new Callback<StaffResponse>() {
                            @Override
                            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                                StaffResponse sr = response.body();
                                // A response without a body is handled as a network failure and
                                // shows the same message.
                                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                                if (sr.error.equals("0")) {
                                    // This activity does not write Global.intro itself, so
                                    // the caller has to pick up the change.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // A server-side rejection shows the returned message and
                                    // leaves the activity open, so the user can edit the text and
                                    // confirm again.
                                    SnackUtils.show(confirmUpdate, sr.message, intro);
                                }
                            }

                            @Override
                            public void onFailure(Call<StaffResponse> call, Throwable t) {
                                SnackUtils.show(confirmUpdate, getString(R.string.网络出了点小问题), null);
                            }
                        });
                break;
        }
    }
}
