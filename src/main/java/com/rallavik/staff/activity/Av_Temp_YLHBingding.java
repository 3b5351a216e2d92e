/*
 * Shows the currently linked ID and mobile number passed in by the caller, and lets the user open
 * a web page to change that binding. onCreate binds the views before initView runs, because
 * initView and initData write straight into the bound text views. The change row opens
 * Html5Activity with a title and a URL packed into a bundle. Any result that comes back with code
 * 7777 finishes this screen.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Data;

public class Av_Temp_YLHBingding extends BaseActivity
{
    @BindView(R.id.title_back)
    ImageView mBackIv;
    @BindView(R.id.title_name)
    TextView mTitleTv;
    @BindView(R.id.hcm_ylhid)
    TextView mYlhid;
    @BindView(R.id.hcm_ylhmobile)
    TextView mYlhmobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_temp_ylhbingding);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitleTv.setText("绑定云联惠ID");
        initData();

    }
    private void initData()
    {
        String id = getIntent().getStringExtra("id");
        String mobile = getIntent().getStringExtra("mobile");
        // Empty or missing extras leave whatever text the layout already shows.
        if(!TextUtils.isEmpty(id))mYlhid.setText(id);
        if(!TextUtils.isEmpty(mobile))mYlhmobile.setText(mobile);
    }

    @OnClick({R.id.title_back, R.id.hcm_ylhchange})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.hcm_ylhchange: {
                Intent i = new Intent();
                i.setClass(this, Html5Activity.class);
                Bundle bd = new Bundle();

                bd.putString("title", "绑定云联惠ID");
                // The stored user supplies the mobile number appended to the URL query. With no
                // stored user the tap does nothing and no page opens.
                Data user = Hawk.get("user", null);
                if (user != null) {
                    bd.putString("url", Api.YLH_URL + "ylh?from=app&bind_only=1&uu_mobile=" + user.mobile);
                    i.putExtra("bundle", bd);
                    // Request code 6666 is not checked when the result arrives; onActivityResult
                    // reacts to the result code alone.
                    startActivityForResult(i, 6666);
                }
            }
            break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 7777 from the web page also closes this screen.
        if (resultCode == 7777) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
