/*
 * Shows the staff member's fund figures from "staff/money/capital" and opens the income,
 * withdrawal-detail and apply screens. onCreate binds the views, and initData starts the request
 * and sets the title. The response fills balance and tixianMoney, and shows the waiting-amount row
 * only when total_wait_money is non-empty and not "0". The apply screen is started for a result
 * with request code 1, and a RESULT_OK return refetches the figures and shows a success message.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallavik.staff.R;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MoneyManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back) ImageView titleBack;
    @BindView(R.id.title_name) TextView titleName;
    @BindView(R.id.tixian_money) TextView tixianMoney;
    @BindView(R.id.income_detail) TextView incomeDetail;
    @BindView(R.id.tixian_detail) TextView tixianDetail;
    @BindView(R.id.apply_tixian) TextView applyTixian;
    @BindView(R.id.balance) TextView balance;
    @BindView(R.id.tixian_wait_money) TextView tixianWaitMoney;
    @BindView(R.id.wait_tixian_layout) LinearLayout waitTixianLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_manager);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Only enqueued, so setting the title afterward happens before any response is handled.
        requestMoney("staff/money/capital");
        titleName.setText(R.string.资金管理);
    }

    private void requestMoney(String api) {
        // This endpoint is called with an empty body string, as it takes no parameters.
        HttpUtils.requestData(api, "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // A missing body, as on a non-2xx reply, is handled as a network failure.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // For example, "120" shows the row with the currency prefix and 120, while ""
                    // or "0" leaves the row's visibility unchanged.
                    if (!TextUtils.isEmpty(sr.data.total_wait_money) && !sr.data.total_wait_money.equals("0")) {
                        waitTixianLayout.setVisibility(View.VISIBLE);
                        tixianWaitMoney.setText(getString(R.string.钱) + sr.data.total_wait_money);
                    }
                    // The amounts arrive as strings and are shown as sent, after the currency
                    // string resource.
                    balance.setText(getString(R.string.钱)+ sr.data.money);
                    tixianMoney.setText(getString(R.string.钱)+sr.data.tixian);
                } else {
                    SnackUtils.show(incomeDetail, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(incomeDetail, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @OnClick({R.id.title_back, R.id.income_detail, R.id.tixian_detail, R.id.apply_tixian})
    @Override
    public void onClick(View view) {
        Intent in = new Intent();
        switch (view.getId()) {
            case R.id.income_detail:
                in.setClass(this, IncomeDetailActivity.class);
                startActivity(in);
                break;
            case R.id.tixian_detail:
                in.setClass(this, TiXianDetailActivity.class);
                startActivity(in);
                break;
            case R.id.apply_tixian:
                in.setClass(this, ApplyTixianActivity.class);
                // Request code 1 is the one onActivityResult checks before refreshing.
                startActivityForResult(in, 1);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return, or any other request code, changes nothing on this screen.
        if (requestCode==1 && resultCode==RESULT_OK) {
            requestMoney("staff/money/capital");
            SnackUtils.show(incomeDetail, getString(R.string.提现成功), null);
        }
    }
}
