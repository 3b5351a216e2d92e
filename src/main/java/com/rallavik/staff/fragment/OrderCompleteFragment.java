/*
 * Shows a paged list of orders requested with status 3 and lets the user open one of them.
 * onCreateView binds the views, registers with EventBus and calls initView, which loads page 1
 * through resetData and wires up pull-to-refresh, item clicks and scroll-to-end paging. Every load
 * goes through requestOrder, whose callback replaces the list for page 1 or appends to it for
 * later pages. The callback then hands the list to paotuiAdapter and toggles the empty, no-network
 * and progress views. The page, isRefreshing and isCanRefresh fields are shared between the scroll
 * listener and that callback.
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
import com.rallavik.staff.model.Api;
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

public class OrderCompleteFragment extends Fragment {
    @BindView(R.id.wait_receiving_list)
    RecyclerView waitReceivingList;
    /**
     * Created in initView after the first request is queued, and fed by the request callback
     * through setData.
     */
    PaotuiOrderAdapter paotuiAdapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    /**
     * Read by the scroll listener to compare the last visible position with the item count.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;

    /**
     * Set false when scrolling sends a next-page request, and set true again when that request is
     * answered or fails. This allows one scroll request at a time.
     */
    boolean isRefreshing = true;
    /**
     * Cleared when a page after the first comes back empty. Set again when page 1 is reloaded.
     */
    boolean isCanRefresh = true;
    /**
     * The same list object is given to paotuiAdapter and read by the click listener, so a clicked
     * adapter position indexes this list. A page-1 response replaces it with the response's own
     * list, and later pages are appended to that list.
     */
    List<Items> items = new ArrayList<>();
    /**
     * Starts at 1. It is incremented before each scroll request and decremented when that page
     * comes back empty or fails.
     */
    int page = 1;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_order, null);
        // Binding must come before initView, which uses the bound views right away.
        ButterKnife.bind(this, view);
        //注册EventBus
        EventBus.getDefault().register(this);
        // initView queues the first load before the adapter and listeners are set, and the
        // response is handled later by the enqueue callback.
        initView();
        return view;
    }

    /**
     * Requests page 1 from the endpoint that loading more uses for Api.FROM (paotui when it
     * names none of them). A successful response replaces the whole list.
     */
    private void resetData() {
        page = 1;
        isCanRefresh = true;
        requestOrder(Api.FROM.equals("house") ? "staff/house/order" : Api.FROM.equals("weixiu") ? "staff/weixiu/order" : "staff/paotui/order", page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the subscribers below stop receiving
        // posts once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        resetData();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list stays disabled while page 1 reloads and is enabled again only by a
                // successful response, not by an error reply or a failure.
                waitReceivingList.setEnabled(false);
                isCanRefresh = true;
                resetData();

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
                Intent intent = new Intent();
                // Ignores clicks while the adapter is empty. Otherwise the type picks the detail
                // screen: waimai, song and buy each have their own activity, any other type opens
                // the paotui one, and each screen receives the order_id extra.
                if (paotuiAdapter.getItemCount() != 0) {
                    if (items.get(position).type.equals("waimai")) {
                        //外卖
                        intent.setClass(getActivity(), WaimaiOrderDetailActivity.class);
                        intent.putExtra("order_id", items.get(position).order_id);
                        startActivity(intent);
                    } else if (items.get(position).type.equals("song")) {
                        //送水
                        intent.setClass(getActivity(), SongOrderDetailActivity.class);
                        intent.putExtra("order_id", items.get(position).order_id);
                        startActivity(intent);
                    } else if (items.get(position).type.equals("buy")) {
                        //代购
                        intent.setClass(getActivity(), MaiOrderDetailActivity.class);
                        intent.putExtra("order_id", items.get(position).order_id);
                        startActivity(intent);
                    } else {
                        //跑腿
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
                // Example: with 20 items loaded, position 19 visible and dy positive, 19 >= 19
                // holds, so page goes from 1 to 2 before the request is sent.
                int totalCount = layoutManager.getItemCount();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                if (lastItem >= totalCount - 1 && dy > 0) {
                    if (isCanRefresh) {
                        // isRefreshing blocks a second request while one is pending, and
                        // isCanRefresh stops paging after an empty page.
                        if (isRefreshing) {

                            if (Api.FROM.equals("house")) {
                                requestOrder("staff/house/order", ++page);
                            } else if (Api.FROM.equals("weixiu")) {
                                requestOrder("staff/weixiu/order", ++page);
                            } else if (Api.FROM.equals("paotui")) {
                                requestOrder("staff/paotui/order", ++page);
                            }
                            isRefreshing = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * The page parameter is the requested page, captured for the callback.
     * OrderCompleteFragment.this.page is the field, which the callback moves back when a later
     * page is empty or fails.
     */
    private void requestOrder(String api, final int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("status", 3);
            // agent_id is added only when a user is stored under the Hawk key user and that user's
            // agent_id is non-empty; otherwise the body holds just page and status.
            Data user = Hawk.get("user", null);
            if (user != null) {
                //获取代理商ID
                if (!TextUtils.isEmpty(user.agent_id)) {
                    json.put("agent_id", user.agent_id);
                }
            }

        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever keys
            // were already put.
            e.printStackTrace();
        }

        HttpUtils.requestData(api, json.toString()).enqueue(new Callback<StaffResponse>() {

            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // The pull-to-refresh spinner is stopped before the body is checked, so it also
                // stops on error replies.
                refreshDismiss();
                StaffResponse bean = response.body();
                // A missing body, as Retrofit gives for a non-2xx HTTP status, is sent down the
                // same failure path.
                if (bean == null) { onFailure(call, new HttpException(response)); return; }
                if (bean.error.equals("0")) {
                    // Posts true without a tag to EventBus subscribers on every successful load.
                    EventBus.getDefault().post(true);
                    waitReceivingList.setEnabled(true);
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    // Example: the field page is 3 after a scroll and page 3 comes back empty. The
                    // field drops back to 2, and isCanRefresh blocks further scroll requests until
                    // resetData runs.
                    if (page != 1 && bean.data.items.size() == 0) {
                        isCanRefresh = false;
                        OrderCompleteFragment.this.page--;
                    }

                    if (page == 1) {
                        items = bean.data.items;
                    } else {
                        items.addAll(bean.data.items);
                    }

                    paotuiAdapter.setData(items);
                    isRefreshing = true;
                    progressWheel.setVisibility(View.GONE);

                    // total_count is compared as a string, so only the exact text 0 shows the
                    // empty view.
                    if (bean.data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }

                } else {
                    // On an error reply for page 1, the field page and isRefreshing are left as
                    // they are.
                    if (page != 1) {
                        isRefreshing = true;
                        OrderCompleteFragment.this.page--;
                    }
                    progressWheel.setVisibility(View.GONE);
                    SnackUtils.show(waitReceivingList, bean.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Stops here once the fragment is no longer attached, because getString below
                // needs an attached fragment.
                if (!isAdded()) return;
                if (page != 1) {
                    isRefreshing = true;
                    OrderCompleteFragment.this.page--;
                }
                progressWheel.setVisibility(View.GONE);
                SnackUtils.show(waitReceivingList, getString(R.string.网络出了点小问题), null);
                noNet.setVisibility(View.VISIBLE);
                refreshDismiss();
            }
        });

    }

    /**
     * Called from both callbacks to end the pull-to-refresh animation when it is showing.
     */
    private void refreshDismiss() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Receives posts with this tag once the fragment is registered in onCreateView; a false value
     * does nothing.
     */
    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean connected) {
        if (connected) {
            resetData();
        }
    }

    /**
     * Shows the given message when it is non-empty, then reloads page 1 in either case.
     */
    @Subscriber(tag = "complete_changed")
    private void orderChanged(String message) {
        if (!TextUtils.isEmpty(message)) {
            SnackUtils.show(waitReceivingList, message, null);
        }
        resetData();
    }

}
