/*
 * Links an external account to the user by ID and mobile number. The bind button's click trims
 * both fields and checks that the ID is present and the phone passes Utils.isMobileNumber. Only
 * then does it call doBind, which posts them as JSON. On an error value of "0" it returns them to
 * the caller, stores them in Hawk and closes the screen. The register button opens Html5Activity
 * with a page address and title.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能简介 绑定云联惠ID
 */

public class Av_Temp_Binding4YLH extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView                      mBackIv;
    @BindView(R.id.title_name)
    TextView                       mTitleTv;
    @BindView(R.id.hcm_bylh_id)
    EditText                       mEdit_id;
    @BindView(R.id.hcm_bylh_phone)
    EditText                       mEdit_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置主布局 */
        setContentView(R.layout.av_temp_binding4ylh);
        /** 绑定注解*/
        ButterKnife.bind(this);
        /** initview */
        initView();
    }

    /**
     * initview
     */
    private void initView() {
        mTitleTv.setText("绑定云联惠ID");
    }

    /**
     * id and phone are final so the callback can use them in the result extras and Hawk without
     * reading the fields again.
     */
    private void doBind(final String id, final String phone){
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("ylh_id",id);
            obj.put("ylh_mobile", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String data = obj.toString();

        HttpUtils.requestJsonData("staff/score/bind", data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog shown at the start of doBind is dismissed first on every response
                // path, and again in onFailure.
                CustomLoadingIndicatorDialog.dismiss();
                try {
                    // A null body or text that is not JSON throws and ends in the catch with the
                    // generic network toast.
                    JSONObject obj = new JSONObject(response.body().string());
                    if(TextUtils.equals(obj.optString("error"),"0")){
                        MyToast.getInstance().showToast("绑定成功");
                        Intent it = new Intent();
                        it.putExtra("id", id);
                        it.putExtra("mobile", phone);
                        // setResult is called before finish, so the caller receives result code
                        // 7777 with the id and mobile extras.
                        setResult(7777, it);
                        // The bound values are also saved under the same key names as the request
                        // fields, for reads after this screen closes.
                        Hawk.put("ylh_id",id);
                        Hawk.put("ylh_mobile",phone);
                        finish();
                    }else{
                        MyToast.getInstance().showToast(obj.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.getInstance().showToast(getString(R.string.网络出了点小问题));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomLoadingIndicatorDialog.dismiss();
                t.printStackTrace();
                System.out.println("oreo bind erre : "+t.getMessage());
                MyToast.getInstance().showToast(getString(R.string.网络出了点小问题));
            }
        });
    }

    @OnClick({R.id.title_back, R.id.hcm_bylh_2regist, R.id.hcm_bylh_2bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.hcm_bylh_2regist: //去注册
                // The page address and title are nested in a Bundle under the extra key "bundle",
                // not passed as top-level extras.
                Intent it = new Intent(this, Html5Activity.class);
                Bundle bd = new Bundle();
                bd.putString("url", "https://uc.yunlianhui.cn/index.php/Register/registerOne.html");
                bd.putString("title","云联惠注册");
                it.putExtra("bundle",bd);
                startActivity(it);
                break;
            case R.id.hcm_bylh_2bind: //去绑定
                String id = mEdit_id.getText().toString().trim();
                String phone = mEdit_phone.getText().toString().trim();
                // The ID is checked first, and then the phone must be non-empty and pass
                // isMobileNumber. For example, an id of "123" with an empty phone gets the phone
                // message and no request is sent.
                if(TextUtils.isEmpty(id)){
                    MyToast.getInstance().showToast("id为空，请填写");
                }else if(!TextUtils.isEmpty(phone)
                        && Utils.isMobileNumber(mEdit_phone.getText().toString().trim())){
                    doBind(id, phone);
                }else{
                    MyToast.getInstance().showToast("手机号不正确，请填写");
                }
                break;
        }
    }
}
