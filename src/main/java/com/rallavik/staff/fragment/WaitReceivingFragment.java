/*
 * Shows a paged list of orders from the staff/paotui/order endpoint. The list is reloaded by
 * pull-to-refresh, extended by scrolling to its end, and reloaded by EventBus events. resetData
 * restarts from page 1, and the scroll listener asks for the next page. requestOrder posts a JSON
 * body through HttpUtils; its callback replaces or appends items, switches the empty and
 * no-network views, and steps page back when a later page comes back empty or fails. The listeners
 * and callbacks share page, items and the two flags, and all of it runs after onCreateView has
 * bound the views.
 */
package com.rallavik.staff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.rallavik.staff.R;
import com.rallavik.staff.activity.MaiOrderDetailActivity;
import com.rallavik.staff.activity.PaotuiOrderDetailActivity;
import com.rallavik.staff.activity.SongOrderDetailActivity;
import com.rallavik.staff.activity.WaimaiOrderDetailActivity;
import com.rallavik.staff.adapter.PaotuiOrderAdapter;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WaitReceivingFragment extends Fragment {

    @BindView(R.id.wait_receiving_list)
    RecyclerView waitReceivingList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    /**
     * Root view inflated in onCreateView; ButterKnife binds the annotated fields above from it.
     */
    View view;
    LinearLayoutManager layoutManager;
    PaotuiOrderAdapter paotuiAdapter;
    /**
     * The click listener indexes this list by adapter position. A page-1 response replaces it with
     * the response's own list, and later pages append to that list.
     */
    List<Items> items = new ArrayList<>();
    /**
     * Load-more gate. It is cleared when a next-page request is sent and set back when that request
     * is answered or fails, so one scroll cannot queue several pages.
     */
    boolean isRefreshing = true;
    /**
     * Cleared when a page after the first comes back empty. Reloading page 1 sets it back.
     */
    boolean isCanRefresh = true;
    /**
     * Number of the last page requested. The scroll listener increments it before sending, and the
     * callbacks step it back when a later page is empty or fails.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        // Registration lets the @Subscriber methods below receive their tagged events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    /**
     * isRefreshing is not touched here, so a next-page request still pending keeps the scroll gate
     * closed until it is answered.
     */
    private void resetData() {
        page = 1;
        isCanRefresh = true;
        requestOrder("staff/paotui/order", page);
    }

    private void initView() {
        // The first page is requested before any listener is attached, and the response arrives
        // later through the callback.
        resetData();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isCanRefresh = true;
                // The list stays disabled while the refresh is in flight, and onResponse enables
                // it again.
                waitReceivingList.setEnabled(false);
                resetData();
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        waitReceivingList.setLayoutManager(layoutManager);
        paotuiAdapter = new PaotuiOrderAdapter(getActivity());
        waitReceivingList.setAdapter(paotuiAdapter);
        paotuiAdapter.setOnItemClickListener(new PaotuiOrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                Intent intent = new Intent();
                // position indexes items, the list last handed to setData, so an empty adapter is
                // skipped. The order type picks the detail screen: "waimai", "song" and "buy" each
                // have their own activity, and any other type opens PaotuiOrderDetailActivity.
                if (paotuiAdapter.getItemCount() != 0) {
                    if (items.get(position).type.equals("waimai")) {
                        intent.setClass(getActivity(), WaimaiOrderDetailActivity.class);
                        intent.putExtra("order_id", items.get(position).order_id);
                        startActivity(intent);
                    } else if (items.get(position).type.equals("song")) {
                        intent.setClass(getActivity(), SongOrderDetailActivity.class);
                        intent.putExtra("order_id", items.get(position).order_id);
                        startActivity(intent);
                    } else if (items.get(position).type.equals("buy")) {
                        intent.setClass(getActivity(), MaiOrderDetailActivity.class);
                        intent.putExtra("order_id", items.get(position).order_id);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), PaotuiOrderDetailActivity.class);
                        intent.putExtra("order_id", items.get(position).order_id);
                        startActivity(intent);
                    }
                }
            }
        });
        waitReceivingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalCount = layoutManager.getItemCount();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // The condition needs four things: the last visible row is the adapter's last row,
                // the user scrolls down, more pages are possible, and no next-page request is
                // pending. Example: with 10 items and last visible position 9, 9 >= 9 holds, so a
                // downward scroll requests the next page.
                if (lastItem >= totalCount - 1 && dy > 0 && isCanRefresh && isRefreshing) {
                    // Pre-increment requests the next page. An empty or failed result steps the
                    // page back again.
                    requestOrder("staff/paotui/order", ++page);
                    // The gate closes right after sending, so further scroll events cannot request
                    // the same page again before the callback reopens it.
                    isRefreshing = false;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This page parameter shadows the field. Inside the callback, page is the page this request
     * asked for, and WaitReceivingFragment.this.page is the shared counter.
     */
    private void requestOrder(String api, final int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("status", 1);
            // The stored user comes from Hawk, defaulting to null. agent_id is sent only when a
            // user exists and its agent_id is non-empty.
            Data user = Hawk.get("user", null);
            if (user != null && !TextUtils.isEmpty(user.agent_id)) {
                json.put("agent_id", user.agent_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, json.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                refreshDismiss();
                waitReceivingList.setEnabled(true);
                StaffResponse staffResponse = response.body();
                // A missing body goes to onFailure with an HttpException built from the response,
                // so it gets the same rollback and no-network view as a failed call.
                if (staffResponse == null) { onFailure(call, new HttpException(response)); return; }
                if (staffResponse.error.equals("0")) {
                    EventBus.getDefault().post(true);
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    // An empty later page undoes the increment and stops further paging until
                    // resetData. Example: page 3 comes back empty, so the counter returns to 2 and
                    // isCanRefresh becomes false.
                    if (page != 1 && staffResponse.data.items.size() == 0) {
                        WaitReceivingFragment.this.page--;
                        isCanRefresh = false;
                    }
                    // Page 1 replaces the list, so a refresh drops stale orders; any later page is
                    // appended.
                    if (page == 1) {
                        items = staffResponse.data.items;
                    } else {
                        items.addAll(staffResponse.data.items);
                    }
                    paotuiAdapter.setData(items);
                    isRefreshing = true;
                    progressWheel.setVisibility(View.GONE);
                    // total_count is compared as a string, and "0" shows the empty view.
                    if (staffResponse.data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A server error on a later page undoes the increment and reopens the gate, so
                    // the next scroll retries the same page. An error on page 1 leaves the counter
                    // at 1.
                    if (page != 1) {
                        isRefreshing = true;
                        WaitReceivingFragment.this.page--;
                    }
                    progressWheel.setVisibility(View.GONE);
                    SnackUtils.show(waitReceivingList, staffResponse.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Once the fragment is no longer added, the views and getString are not used.
                if (!isAdded()) return;
                if (page != 1) {
                    isRefreshing = true;
                    WaitReceivingFragment.this.page--;
                }
                progressWheel.setVisibility(View.GONE);
                SnackUtils.show(waitReceivingList,getString(R.string.网络出了点小问题),null);
                noNet.setVisibility(View.VISIBLE);
                // A plain true is posted on success, while a failure posts it under the "no_net"
                // tag.
                EventBus.getDefault().post(true, "no_net");
                refreshDismiss();
            }
        });
    }

    private void refreshDismiss() {
        // setRefreshing(false) is called only while the swipe spinner is showing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Subscriber(tag = "receiving_success")
    private void dataChanged(boolean isSuccess) {
        if (isSuccess) {
            SnackUtils.show(waitReceivingList, getString(R.string.接单成功), null);
        }
        resetData();
    }

    @Subscriber(tag = "new_order")
    private void newOrder(String time) {
        // Each new-order event reloads from page 1.
        resetData();
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean connected) {
        // Only a connected event reloads; a disconnect leaves the list as it is.
        if (connected) {
            resetData();
        }
    }
}
