/*
 * Lets the user enter a referrer's phone number and submit it. The submit button's click calls
 * saveData, which checks the number with Utils.isMobileNumber and only then posts it. A response
 * whose error field is "0" stores two Hawk flags, posts true on EventBus under the tag
 * "put_share_state", and closes the screen. Any other response shows the server's message.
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

import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.R;
import com.rallavik.staff.utils.CustomLoadingIndicatorDialog;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.MyToast;
import com.rallavik.staff.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Av_PutSharePeople extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView                      mBackIv;
    @BindView(R.id.title_name)
    TextView                       mTitleTv;
    @BindView(R.id.hcm_putshare_edit)
    EditText                       mEdit_sharenumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置主布局 */
        setContentView(R.layout.av_putsharepeople);
        /** 绑定注解*/
        ButterKnife.bind(this);
        /** initview */
        initView();
    }

    /**
     * initview
     */
    private void initView() {
        mTitleTv.setText("补填推荐人");
    }

    /**
     * 保存并提交
     */
    private void saveData() {
        // Trimmed so that surrounding spaces do not make an otherwise valid number fail the check.
        String phone = mEdit_sharenumber.getText().toString().trim();
        if(Utils.isMobileNumber(phone)){
            // The body {"mobile":"<number>"} is built directly around the number that passed the
            // check.
            HttpUtils.requestJsonData("staff/recommend","{\"mobile\":\""+phone+"\"}").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    CustomLoadingIndicatorDialog.dismiss();
                    try {
                        // A null body or text that is not JSON throws here and lands in the catch,
                        // which shows the generic network toast.
                        JSONObject obj= new JSONObject(response.body().string());
                        String msg;
                        // optString returns an empty string when error is absent, so such a
                        // response is handled like any other failure and shows its message field.
                        if(TextUtils.equals(obj.optString("error"),"0")){
                            msg = "补填推荐人成功";
                            // The two string values saved under these Hawk keys and the tagged
                            // event tell other parts of the app that a referrer is now set.
                            Hawk.put("if_show_invite","0");//隐藏
                            Hawk.put("is_invite",  "1");
                            EventBus.getDefault().post(true,"put_share_state");
                            finish();
                        }else{
                            msg = obj.optString("message");
                        }
                        // finish only schedules closing the activity, so the toast still shows on
                        // success.
                        MyToast.getInstance().showToast(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.getInstance().showToast(getString(R.string.网络出了点小问题));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CustomLoadingIndicatorDialog.dismiss();
                    t.printStackTrace();
                    System.out.println("oreo put share err : "+t.getMessage());
                    MyToast.getInstance().showToast(getString(R.string.网络出了点小问题));
                }
            });
        }else{
            // A number rejected by isMobileNumber never reaches the server.
            MyToast.getInstance().showToast("手机号不正确");
        }
    }

    @OnClick({R.id.title_back, R.id.hcm_share_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.hcm_share_ok:
                saveData();
                break;
        }
    }
}
