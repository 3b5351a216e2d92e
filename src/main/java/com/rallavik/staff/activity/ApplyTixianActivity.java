/*
 * Screen for withdrawing money from the staff account. On creation it asks the server for the
 * withdrawable balance and payout account, shows them, and keeps the balance in canMoney. A text
 * watcher parses the amount field into inputMoney and shows the tip view while the amount is above
 * that balance. Confirming posts inputMoney with the trimmed password; an error code of "0" closes
 * the screen with RESULT_OK, and any other code shows the server's message in a snackbar. Coming
 * back from the bank-account screen reloads the balance and account.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rallavik.staff.R;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.CustomLoadingIndicatorDialog;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApplyTixianActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.choose_bank)
    TextView chooseBank;
    @BindView(R.id.tixian_money)
    EditText tixianMoney;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.confirm_tixian)
    TextView confirmTixian;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.iv_loading)
    AVLoadingIndicatorView ivLoading;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * 当前可提现额度
     */
    double canMoney;
    /**
     * 当前提现金额
     */
    double inputMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the ids exist. Binding must come
        // before initData, which writes to titleRight and titleName and attaches the watcher.
        setContentView(R.layout.activity_apply_tixian);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleRight.setText(R.string.提现明细);
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.申请提现);
        // The request is asynchronous, so canMoney stays 0 until it answers. Any positive amount
        // typed before then shows the tip.
        requestTixianAccount("staff/money/tixian");
        tixianMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A field that is no number yet (a lone ".") counts as 0, and clearing the field
                // sets inputMoney back to 0 and hides the tip; the server refuses an amount of 0.
                if(!TextUtils.isEmpty(charSequence)){
                    try {
                        // Example: with canMoney at 120.5, typing "200" gives inputMoney 200 and
                        // shows the tip, while "100" hides it.
                        inputMoney =  Double.parseDouble(charSequence.toString());
                    } catch (NumberFormatException e) {
                        inputMoney = 0;
                    }
                    // The tip is only a warning; confirm still sends an amount above canMoney and
                    // leaves the limit to the server.
                    if(inputMoney > canMoney){
                        tip.setVisibility(View.VISIBLE);
                    }else{
                        tip.setVisibility(View.GONE);
                    }
                }else{
                    inputMoney = 0;
                    tip.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void requestTixianAccount(String api) {
        // Sends an empty body. The reply carries the balance as a string, which is shown as is and
        // also parsed into canMoney.
        HttpUtils.requestData(api,"").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // Hides the inline loading overlay before the body is checked, so it goes away on
                // every outcome.
                hideProgress();
                StaffResponse sr = response.body();
                // A missing body, such as on a non-2xx status, goes to onFailure, which here only
                // hides the overlay and shows no message.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                // An error code of "0" means success; any other code shows sr.message in a
                // snackbar anchored on chooseBank.
                if(sr.error.equals("0")){
                    money.setText(sr.data.accountMoney);
                    // Shows the account type, then on a second line the name and number joined
                    // with no separator inside parentheses.
                    chooseBank.setText(sr.data.account_type+"\n("+sr.data.account_name+sr.data.account_number+")");
                    canMoney = Double.parseDouble(sr.data.accountMoney);
                }else{
                    SnackUtils.show(chooseBank,sr.message,chooseBank);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                hideProgress();
            }
        });
    }

    @Override
    @OnClick({R.id.title_back, R.id.choose_bank, R.id.forget_pwd, R.id.confirm_tixian,R.id.title_right})
    public void onClick(View view) {
        // One Intent serves every case; only the three cases that open another screen give it a
        // target class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.choose_bank:
                intent.setClass(this,SetBankActivity.class);
                // Started for a result so that returning triggers onActivityResult. The request
                // code 100 is never checked there.
                startActivityForResult(intent,100);
                break;
            case R.id.forget_pwd:
                intent.setClass(this,UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm_tixian:
                requestTixian("staff/money/sure_tixian");
                break;
            case R.id.title_right:
                intent.setClass(this,TiXianDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the requestCode and resultCode are, so backing out of the bank screen
        // also fetches the data again.
        requestTixianAccount("staff/money/tixian");
    }

    private void requestTixian(final String api) {
        JsonObject o = new JsonObject();
        // The amount is sent as a JSON number taken from inputMoney, not re-read from the field,
        // so a lone "." sends 0.
        o.addProperty("money",inputMoney);
        o.addProperty("pswd",password.getText().toString().trim());
        // Modal progress dialog; both callbacks dismiss it before doing anything else.
        CustomLoadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.requestData(api,o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                CustomLoadingIndicatorDialog.dismiss();
                StaffResponse sr = response.body();
                // A missing body is handled as a failure, which shows the network-error snackbar.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if(sr.error.equals("0")){
                    // RESULT_OK tells the caller the withdrawal was accepted.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // A rejected request, for example a wrong password, keeps the screen open and
                    // anchors the server's message on the password field.
                    SnackUtils.show(password,sr.message,password);
                }

            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomLoadingIndicatorDialog.dismiss();
                // A transport error shows a generic network message with no action view.
                SnackUtils.show(password,getString(R.string.网络出了点小问题),null);
            }
        });
    }

    /**
     * 隐藏加载动画
     */
    public void hideProgress(){
        // Hides both the indicator and the frame around it, so the content under the overlay
        // becomes visible.
        ivLoading.setVisibility(View.GONE);
        flLoading.setVisibility(View.GONE);
    }

}
