/*
 * Lets the user edit their name and submit it from the title bar's right-hand action. A non-empty
 * trimmed name is posted to the server. On success the activity broadcasts a user_changed event,
 * hands the new name back as its result and closes. A server error or network failure shows a
 * snackbar and keeps the screen open.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.rallavik.staff.utils.SnackUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.set_name_et)
    EditText setNameEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The right title view is made visible here so it can act as the submit button.
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.姓名);
        titleRight.setText(R.string.完成);
    }

    @Override
    @OnClick({R.id.title_back, R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // The progress snackbar shows before the check, so an empty or all-space name
                // shows it yet sends no request.
                SnackUtils.show(setNameEt, getString(R.string.正在更改), setNameEt);
                final String name = setNameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    requestUpdateName("staff/account/update_name", name);
                }
                break;
        }
    }

    private void requestUpdateName(String api, final String name) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = params.toString();
        // 请求数据
        HttpUtils.requestData(api, json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // A null body, as for a non-2xx status, goes through onFailure so it gets the
                // network message.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    Intent resultI = new Intent();
                    resultI.putExtra("type", "name");
                    resultI.putExtra("value", name);
                    // Posted before finish so subscribers tagged "user_changed" can refresh; the
                    // caller also gets type "name" and the trimmed name as its result.
                    EventBus.getDefault().post(true, "user_changed");
                    setResult(RESULT_OK, resultI);
                    finish();
                } else {
                    SnackUtils.show(setNameEt, sr.message, setNameEt);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setNameEt, getString(R.string.网络出了点小问题), setNameEt);
                // The failure is also logged at debug level under the tag shown.
                Log.d("112233", t.toString());
            }
        });
    }

}
