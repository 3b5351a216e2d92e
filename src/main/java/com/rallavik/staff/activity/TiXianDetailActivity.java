/*
 * Shows a paged list of items from the staff/money/txlog endpoint inside a pull-to-refresh scroll
 * view. onCreate binds the views and calls initData, which loads page 1 through resetData and
 * installs two triggers: pull-to-refresh restarts at page 1, and reaching the bottom of the scroll
 * view requests the next page. Every response goes through one callback in requestTiXianDetail,
 * which appends non-empty pages to the shared data list, shows the empty-state layout when page 1
 * is empty, and steps page back when a later page is empty or fails.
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
import com.rallavik.staff.adapter.TiXianDetailItemAdapter;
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

/**
 * 提现明细页面
 */

public class TiXianDetailActivity extends BaseActivity {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tixian_detail_list)
    ListViewForScrollView tixianDetailList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scroll_view)
    ListenerScrollView scrollView;
    @BindView(R.id.no_tixian)
    LinearLayout noTixian;

    TiXianDetailItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_detail);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Gates bottom loading rather than tracking the spinner. It is true while no next-page request
     * from onBottom is outstanding; onBottom clears it, and either callback sets it back.
     */
    boolean isRefreshing = true;
    /**
     * Holds the highest page requested so far. It starts at 1 and is returned to 1 by resetData.
     */
    int page = 1;
    List<Items> data = new ArrayList<>();

    private void resetData() {
        // Clearing before page 1 is requested makes a refresh replace the list instead of
        // appending to the old items.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        page = 1;
        requestTiXianDetail("staff/money/txlog", 1);
    }


    private void initData() {
        resetData();
        scrollView.setOnBottomListener(new ListenerScrollView.ScrollBottomListener() {
            @Override
            public void onBottom() {
                // Example: page is 1 and the bottom is reached, so page becomes 2 and page 2 is
                // requested. Further bottom events are ignored until its callback sets
                // isRefreshing true again.
                if (isRefreshing) {
                    requestTiXianDetail("staff/money/txlog", ++page);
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
        titleName.setText(R.string.提现明细);
        adapter = new TiXianDetailItemAdapter(this);
        tixianDetailList.setAdapter(adapter);
    }

    /**
     * 取得提现明细
     */
    private void requestTiXianDetail(String api, int page) {
        // The parameter page shadows the field. The callback reads the field through
        // TiXianDetailActivity.this to decide how to treat an empty result; a failure reads the
        // parameter, the page it asked for.
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                isRefreshing = true;
                refreshLayout.setRefreshing(false);
                StaffResponse sr = response.body();
                // A missing body is handled as a network failure. isRefreshing and the spinner
                // were already reset just above.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // Example: after resetData the field is 1, so an empty result means there are
                    // no records at all. An empty result for page 3 falls to the next branch
                    // instead.
                    if (TiXianDetailActivity.this.page == 1 && sr.data.items.size() == 0) {
                        noTixian.setVisibility(View.VISIBLE);
                    } else if (sr.data.items.size() == 0) {
                        // An empty later page means the end of the list was reached. Stepping page
                        // back, for example from 3 to 2, lets the next bottom event ask for page 3
                        // again.
                        TiXianDetailActivity.this.page--;
                    } else {
                        noTixian.setVisibility(View.GONE);
                        data.addAll(sr.data.items);
                        adapter.setData(data);
                    }

                } else {
                    SnackUtils.show(tixianDetailList, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                isRefreshing = true;
                // A failed later page rolls back the increment from onBottom, as an empty one does.
                if (page > 1) {
                    TiXianDetailActivity.this.page--;
                }
                SnackUtils.show(tixianDetailList, getString(R.string.网络出了点小问题), null);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }
}
