/*
 * Lists errand orders with server status 2, paging in more as the list is scrolled to its end and
 * reloading page 1 on swipe-down, event-bus notices and reconnects. Every load goes through
 * requestOrder, whose callback replaces the list for page 1 or appends otherwise, switches the
 * no-data, no-network and progress panels, and posts the waiting count on pending_count. The
 * scroll listener and the callback share the page counter and the isRefreshing and isCanRefresh
 * flags. Together they hold back a new load-more while one is pending and stop paging after an
 * empty page.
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
import com.rallavik.staff.adapter.HouseAndWeixiuOrderAdapter;
import com.rallavik.staff.adapter.PaotuiOrderAdapter;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.CustomLoadingIndicatorDialog;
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

public class WaitPendingFragment extends Fragment {
    @BindView(R.id.wait_receiving_list)
    RecyclerView waitReceivingList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;

    HouseAndWeixiuOrderAdapter houseAdapter;
    PaotuiOrderAdapter paotuiAdapter;
    View view;
    LinearLayoutManager layoutManager;
    /**
     * Cleared by the scroll listener as it starts a load-more, and set again by a success or by an
     * error or failure on a later page.
     */
    boolean isRefreshing = true;
    /**
     * Cleared when a later page returns no items; resetData sets it again, so scrolling asks for
     * no further pages until a reload.
     */
    boolean isCanRefresh = true;
    /**
     * Replaced by the page-1 response's list and passed to the adapter after each success; click
     * positions index into it.
     */
    List<Items> items = new ArrayList<>();
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void resetData(boolean show) {
        // The page is reset before the request so the page-1 branch in onResponse replaces the
        // list, and load-more is allowed again.
        page = 1;
        isCanRefresh = true;
        if (show) {
            CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        }
        requestOrder("staff/paotui/order", page);
    }

    private void initView() {
        // The first load shows no dialog; the callbacks hide the progressWheel panel on success,
        // error and failure.
        resetData(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isCanRefresh = true;
                // The list is disabled during the pull; onResponse enables it again.
                waitReceivingList.setEnabled(false);
                resetData(false);
            }
        });
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        waitReceivingList.setLayoutManager(layoutManager);

        paotuiAdapter = new PaotuiOrderAdapter(getActivity());
        waitReceivingList.setAdapter(paotuiAdapter);
        paotuiAdapter.setOnItemClickListener(new PaotuiOrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent i = new Intent();
                if (paotuiAdapter.getItemCount() != 0) {
                    // Same routing as the status list: waimai, song and buy open their own detail
                    // activity, and any other type opens the errand detail.
                    if (items.get(position).type.equals("waimai")) {
                        i.setClass(getActivity(), WaimaiOrderDetailActivity.class);
                        i.putExtra("order_id", items.get(position).order_id);
                        startActivity(i);
                    } else if (items.get(position).type.equals("song")) {
                        i.setClass(getActivity(), SongOrderDetailActivity.class);
                        i.putExtra("order_id", items.get(position).order_id);
                        startActivity(i);
                    } else if (items.get(position).type.equals("buy")) {
                        i.setClass(getActivity(), MaiOrderDetailActivity.class);
                        i.putExtra("order_id", items.get(position).order_id);
                        startActivity(i);
                    } else {
                        i.setClass(getActivity(), PaotuiOrderDetailActivity.class);
                        i.putExtra("order_id", items.get(position).order_id);
                        startActivity(i);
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
                // Triggers when the last row is visible and the user is scrolling down; dy > 0
                // keeps upward scrolls and layout passes from loading. isRefreshing blocks a
                // second request until its response or failure sets it back. isCanRefresh stays
                // false after an empty page until page 1 is reloaded.
                if (lastItem >= totalCount - 1 && dy > 0) {
                    if (isCanRefresh) {
                        if (isRefreshing) {
                            page++;
                            requestOrder("staff/paotui/order", page);
                            isRefreshing = false;
                        }
                    }
                }
            }
        });
    }


    /**
     * The final page parameter shadows the field. The callback judges the response by the page
     * this request asked for and touches WaitPendingFragment.this.page only to roll the shared
     * counter back.
     */
    private void requestOrder(String api, final int page) {
        JSONObject o = new JSONObject();
        try {
            o.put("page", page);
            // Status is fixed at 2, and agent_id is added only for a stored user with a non-empty
            // agent_id, so with no user the body holds just page and status.
            o.put("status", 2);
            Data user = Hawk.get("user", null);
            if (user != null && !TextUtils.isEmpty(user.agent_id)) {
                o.put("agent_id", user.agent_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // The dialog and swipe spinner are stopped before the body is checked, so they end
                // on the null-body path too.
                CustomLoadingIndicatorDialog.dismiss();
                refreshDismiss();
                waitReceivingList.setEnabled(true);
                StaffResponse sr = response.body();
                // Retrofit leaves body() null for a non-2xx reply; that case is handled as a
                // failure, with the same rollback and no-network panel.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    EventBus.getDefault().post(true);
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    // For example, an empty page 4 sets page back to 3 and blocks scroll loads
                    // until resetData runs.
                    if (page != 1 && sr.data.items.size() == 0) {
                        isCanRefresh = false;
                        WaitPendingFragment.this.page--;
                    }
                    // The server's list object is taken as is, so later pages append to that same
                    // list.
                    if (page == 1) {
                        items = sr.data.items;
                    } else {
                        items.addAll(sr.data.items);
                    }
                    paotuiAdapter.setData(items);
                    isRefreshing = true;
                    // Failures post "0" on this same tag instead.
                    EventBus.getDefault().post(sr.data.wait_count, "pending_count");
                    progressWheel.setVisibility(View.GONE);
                    // The panel was hidden above, so a reload that returns rows clears an earlier
                    // no-data state.
                    if (sr.data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A server error on a later page undoes the increment and re-arms the scroll
                    // trigger so the same page can be asked for again.
                    if (page != 1) {
                        isRefreshing = true;
                        WaitPendingFragment.this.page--;
                    }
                    progressWheel.setVisibility(View.GONE);
                    SnackUtils.show(waitReceivingList, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A callback that arrives after the fragment is detached returns before touching
                // views or getString, which needs an attached fragment.
                if (!isAdded()) return;
                CustomLoadingIndicatorDialog.dismiss();
                if (page != 1) {
                    isRefreshing = true;
                    WaitPendingFragment.this.page--;
                }
                progressWheel.setVisibility(View.GONE);
                SnackUtils.show(waitReceivingList, getString(R.string.网络出了点小问题), null);
                noNet.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("0", "pending_count");
                refreshDismiss();
            }
        });
    }

    private void refreshDismiss() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Subscriber(tag = "pending_changed")
    private void pendingChanged(String message) {
        // Null or empty text reloads silently, and other text is shown first. The reload passes
        // true, so the dialog appears.
        if (!TextUtils.isEmpty(message))
            SnackUtils.show(waitReceivingList, message, null);
        resetData(true);
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean connected) {
        // Only a reconnect reloads, and it does so without the dialog.
        if (connected) {
            resetData(false);
        }
    }
}
