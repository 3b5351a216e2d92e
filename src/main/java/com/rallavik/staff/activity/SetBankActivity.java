/*
 * Lets staff view and edit the bank account stored in their cached user data. On create it
 * requests the list of bank titles, prefills the form from the user object cached under "user" in
 * Hawk and builds the popup list used to pick a bank. The popup window itself is created only
 * after the list request succeeds. The confirm button requires a holder, a card number and a bank
 * title, and it posts them to the account endpoint. On success the activity writes them back into
 * the cached user and returns RESULT_OK.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.R;
import com.rallavik.staff.adapter.ChooseBankItemAdapter;
import com.rallavik.staff.model.AccountInfo;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.model.StaffBankResponse;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 开户行设置
 */
public class SetBankActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.bank)
    TextView bank;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.holder)
    EditText holder;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.choose_bank)
    LinearLayout chooseBank;
    @BindView(R.id.iv_loading)
    AVLoadingIndicatorView ivLoading;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    ChooseBankItemAdapter bankAdapter;
    /**
     * Popup content inflated in initData; the PopupWindow is built around it once the bank list
     * arrives.
     */
    View chooseBankView;
    ListView chooseBankList;
    /**
     * Null until requestBank succeeds, so taps on choose_bank show nothing before then.
     */
    PopupWindow chooseBankPop;
    /**
     * True while the popup is open from a choose_bank tap, so the next tap on that row closes it
     * instead of reopening it.
     */
    boolean dismissFlag = false;
    /**
     * Account section of the cached user, read only to prefill the form.
     */
    AccountInfo bankInfo;
    Data userData;
    String holderName;
    String cardNumber;
    /**
     * Bank title picked from the list; onClick overwrites it from the bank text before saving.
     */
    String title;
    List<Items> data = new ArrayList<>();
    /**
     * Bank titles from the server, which the adapter shows and the item click indexes by position.
     */
    List<String> bankItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_bank);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        // Started first, but its callback runs later on the main thread, after the adapter below
        // is set up.
        requestBank();

        titleName.setText(R.string.开户行设置);
        // Needs a user cached under "user" that has account_info, which supplies the prefilled
        // values.
        userData = Hawk.get("user");
        bankInfo = userData.account_info;
        // The form is prefilled only when a holder name exists. A user with no saved account sees
        // empty fields, and the bank text later gets the first title from the list.
        if (!TextUtils.isEmpty(bankInfo.account_name)) {
            bank.setText(bankInfo.account_title);
            holder.setText(bankInfo.account_name);
            number.setText(bankInfo.account_number);
        }
        //选择开户行PopupWindow
        chooseBankView = LayoutInflater.from(this).inflate(R.layout.custom_choose_bank, null);
        chooseBankList = chooseBankView.findViewById(R.id.bank_list);

        bankAdapter = new ChooseBankItemAdapter(SetBankActivity.this);
        chooseBankList.setAdapter(bankAdapter);

        chooseBankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // bankItems and the adapter hold the same list, so the clicked position maps
                // straight to its title.
                bank.setText(bankItems.get(position));
                title = bankItems.get(position);
                dismiss();
            }
        });
    }

    /**
     * Touches that no child view consumes end up here, so tapping a blank part of the screen
     * closes the popup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }

    /**
     * Closes the popup if it is open, resets the toggle flag and turns the arrow back down; with
     * no popup, or a closed one, it does nothing.
     */
    private void dismiss() {
        //隐藏选择下拉列表
        if (chooseBankPop != null && chooseBankPop.isShowing()) {
            dismissFlag = false;
            arrow.setImageResource(R.mipmap.arrowdown);
            chooseBankPop.dismiss();
        }
    }

    /**
     * Saves the account, and on success copies it into the cached user so the form prefills with
     * it next time.
     */
    private void requestSaveAccount(String api, String account_name, String account, String account_title) {
        JsonObject o = new JsonObject();
        // The chosen bank title is sent as account_type.
        o.addProperty("account_type", account_title);
        o.addProperty("account_name", account_name);
        o.addProperty("account_number", account);

        // An empty account sends an empty body instead of the JSON. onClick already rejects an
        // empty card number, so calls from there always send the JSON.
        HttpUtils.requestData(api, account.equals("") ? "" : o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // RESULT_OK tells the launching screen the account changed, and the cache is
                    // rewritten before finish so later reads see the new values.
                    setResult(RESULT_OK);
                    userData.account_info.account_title = account_title;
                    userData.account_info.account_name = account_name;
                    userData.account_info.account_number = account;
                    Hawk.put("user", userData);
                    finish();
                } else {
                    SnackUtils.show(number, sr.message, number);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(number, getResources().getString(R.string.网络出了点小问题), number);
            }
        });
    }

    /**
     * Fetches the bank titles as a raw body and parses it with Gson, then fills the adapter,
     * preselects a title if needed and creates the popup.
     */
    public void requestBank() {

        JSONObject object = new JSONObject();
        // An empty object serializes to "{}", so the request carries no parameters.
        String json = object.toString();
        Call<ResponseBody> call = HttpUtils.requestJsonData("staff/account/account_set", json);
        //请求
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //隐藏进度条
                hideProgress();

                ResponseBody responseBody = response.body();
                // Retrofit gives a null body for non-2xx replies, and that case goes to onFailure,
                // which also hides the loader.
                if (responseBody == null) { onFailure(call, new HttpException(response)); return; }
                Gson gson = new Gson();
                StaffBankResponse staffBankResponse = gson.fromJson(responseBody.charStream(), StaffBankResponse.class);
                if (staffBankResponse.error.equals("0")) {
                    // Replaces the list so item-click positions index the same titles the adapter
                    // shows.
                    bankItems = staffBankResponse.data.items;
                    bankAdapter.setData(bankItems);
                    // Preselects the first bank only when no title was prefilled from the cache.
                    if (TextUtils.isEmpty(bank.getText()) && !bankItems.isEmpty()) {
                        bank.setText(bankItems.get(0));
                    }
                    // The popup takes the chooser row's width at this moment and wraps its content
                    // height.
                    chooseBankPop = new PopupWindow(chooseBankView, chooseBank.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

                } else {
                    SnackUtils.show(number, staffBankResponse.message, number);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                SnackUtils.show(number, getResources().getString(R.string.网络出了点小问题), number);
            }
        });

    }

    @OnClick({R.id.title_back, R.id.choose_bank, R.id.ok_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.choose_bank:
                // dismissFlag decides whether a tap closes or opens the popup, and with no popup
                // yet the tap does nothing.
                if (dismissFlag) {
                    dismiss();
                } else if (chooseBankPop != null) {
                    arrow.setImageResource(R.mipmap.arrowup);
                    chooseBankPop.showAsDropDown(chooseBank);
                    dismissFlag = true;
                }
                break;
            case R.id.ok_btn:
                holderName = holder.getText().toString().trim();
                cardNumber = number.getText().toString().trim();
                // The title is read from the bank text, so a prefilled or preselected title counts
                // even if no list item was tapped.
                title = bank.getText().toString().trim();
                // All three values must be non-empty after trimming, so a holder entered as "  "
                // fails.
                if (TextUtils.isEmpty(holderName) || TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(title)) {
                    SnackUtils.show(number, getResources().getString(R.string.资料填写不正确), number);
                } else {
                    requestSaveAccount("staff/account/account_set", holderName, cardNumber, title);
                }
                break;
        }
    }

    //隐藏进度条
    public void hideProgress() {
        // The overlay frame is hidden too, which uncovers the form once loading ends.
        ivLoading.setVisibility(View.GONE);
        flLoading.setVisibility(View.GONE);
    }

}
