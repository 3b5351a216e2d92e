/*
 * Shows the staff income log from the staff/money/log endpoint page by page. onCreate binds views
 * and calls initData, which loads page 1 and hooks two triggers. Reaching the bottom of the scroll
 * view requests the next page, and a swipe refresh clears the list and starts again at page 1.
 * Each request posts {"page": n}, and its callback appends the items to the shared data list and
 * hands that list to the adapter. The page field and the isRefreshing flag are shared by the
 * triggers and the callbacks to keep paging in order.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rallavik.staff.R;
import com.rallavik.staff.adapter.IncomeDetailItemAdapter;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.widget.ListViewForScrollView;
import com.rallavik.staff.widget.ListenerScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class IncomeDetailActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.income_detail_list)
    ListViewForScrollView incomeDetailList;
    @BindView(R.id.scroll_view)
    ListenerScrollView scrollView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_income)
    LinearLayout noIncome;

    IncomeDetailItemAdapter adapter;
    /**
     * Starts true so the first bottom scroll may load page 2; it is false while a next-page
     * request is in flight.
     */
    boolean isRefreshing = true;
    /**
     * Last page requested; the requestIncomeDetail parameter of the same name shadows it, so the
     * callbacks reach it through IncomeDetailActivity.this.page.
     */
    int page = 1;

    /**
     * Owned here and passed whole to the adapter after each non-empty page, so the adapter always
     * receives the accumulated list.
     */
    List<Items> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Enqueues the page-1 request before the listeners and adapter are set; its callback runs
        // later, by which time adapter has been assigned.
        resetData();
        scrollView.setOnBottomListener(new ListenerScrollView.ScrollBottomListener() {
            @Override
            public void onBottom() {
                // isRefreshing gates paging so only one next-page request runs at a time; both
                // callbacks set it back to true. The page is bumped before the request, and an
                // empty or failed result undoes that bump.
                if (isRefreshing) {
                    // requestIncomeDetail only enqueues the call, so its callback cannot reset the
                    // flag before the next line sets it false.
                    requestIncomeDetail("staff/money/log", ++page);
                    isRefreshing = false;
                }
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
            }
        });

        titleName.setText(R.string.收入明细);
        adapter = new IncomeDetailItemAdapter(this);
        incomeDetailList.setAdapter(adapter);
    }

    private void resetData() {
        // Clearing before the reload makes the refreshed page 1 replace the old list instead of
        // extending it; the adapter keeps its old rows until setData runs in the response.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        page = 1;
        requestIncomeDetail("staff/money/log", 1);

    }

    private void requestIncomeDetail(String api, int page) {
        JsonObject json = new JsonObject();
        json.addProperty("page", page);
        HttpUtils.requestData(api, json.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                isRefreshing = true;
                refreshLayout.setRefreshing(false);
                StaffResponse sr = response.body();
                // A null body, such as on an HTTP error status, goes through onFailure and so gets
                // the same flag reset, page undo and message.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // Three outcomes on success. An empty page 1 shows the no-income panel. An
                    // empty later page steps the page back, so page 3 empty returns the field to
                    // 2. Otherwise the items are appended.
                    if (IncomeDetailActivity.this.page == 1 && sr.data.items.size() == 0) {
                        noIncome.setVisibility(View.VISIBLE);
                    } else if (sr.data.items.size() == 0) {
                        IncomeDetailActivity.this.page -= 1;
                    } else {
                        data.addAll(sr.data.items);
                        adapter.setData(data);
                    }
                } else {
                    // A non-"0" error code shows the server message and leaves the page field and
                    // the list unchanged.
                    SnackUtils.show(refreshLayout, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                isRefreshing = true;
                // A failed next page undoes its bump too, so the next scroll asks for it again.
                if (IncomeDetailActivity.this.page > 1) {
                    IncomeDetailActivity.this.page -= 1;
                }
                SnackUtils.show(refreshLayout, getString(R.string.网络出了点小问题), null);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }
}
