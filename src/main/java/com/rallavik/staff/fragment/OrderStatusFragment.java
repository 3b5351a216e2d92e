/*
 * Shows one status's pages of staff errand orders in a SpringView, where pulling down reloads page
 * 1 and pulling up fetches the next page. Both gestures and the event-bus subscribers funnel into
 * requestOrder, which sends page and status. Its callback clears the list for page 1 or appends
 * for later pages, then hands the list to the adapter. The page counter, item list and isFirst
 * flag are shared between the listeners and that callback. Tapping a row opens a detail screen
 * chosen by the order's type.
 */
package com.rallavik.staff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.rallavik.staff.R;
import com.rallavik.staff.activity.MaiOrderDetailActivity;
import com.rallavik.staff.activity.PaotuiOrderDetailActivity;
import com.rallavik.staff.activity.SongOrderDetailActivity;
import com.rallavik.staff.activity.WaimaiOrderDetailActivity;
import com.rallavik.staff.adapter.PaotuiOrderAdapter;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.CustomLoadingIndicatorDialog;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderStatusFragment extends Fragment {
    @BindView(R.id.wait_receiving_list)
    MyRecyclerView waitReceivingList;
    @BindView(R.id.springview)
    SpringView springview;

    View view;
    PaotuiOrderAdapter paotuiAdapter;
    List<Items> items = new ArrayList<>();
    LinearLayoutManager layoutManager;
    boolean isRefreshing = true;
    boolean isCanRefresh = true;
    int page = 1;

    /**
     * Replaced in onCreateView by the value given to newInstance; it is sent as every request's
     * status and decides whether receiving_success reloads this list.
     */
    String orderStatus = "1";

    // Creates the fragment for the given order status
    public static OrderStatusFragment newInstance(String status) {
        // onCreateView reads the status back from this Bundle, so the fragment must be built here;
        // without arguments getArguments() returns null.
        OrderStatusFragment myFragment = new OrderStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", status);
        myFragment.setArguments(bundle);
        return myFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy; the @Subscriber methods below receive events only
        // in between.
        EventBus.getDefault().register(this);
        orderStatus = getArguments().getString("orderStatus");
        initView();
        return view;
    }

    private void resetData() {
        // Page 1 makes the callback clear the list before adding, so a reload replaces rows rather
        // than appending them.
        page = 1;
        requestOrder("staff/paotui/order");
    }

    private void initView() {
        springview.setType(SpringView.Type.FOLLOW);
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                resetData();
            }

            @Override
            public void onLoadmore() {
                // The counter moves before the request, and the callback steps it back when this
                // page comes back empty. An empty page 3 leaves page at 2, so the next pull-up
                // asks for 3 again.
                page++;
                requestOrder("staff/paotui/order");
            }
        });
        springview.setHeader(new DefaultHeader(getActivity()));
        springview.setFooter(new DefaultFooter(getActivity()));

        // isFirst is still true here, so this first load shows the loading dialog rather than the
        // header.
        resetData();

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
                    // The row's type picks the screen: waimai, song and buy each have their own
                    // detail activity, and any other type opens the errand detail, always with the
                    // row's order_id. position indexes items, the list the callback passes to
                    // setData.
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

        waitReceivingList.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.custom_no_data, waitReceivingList, false));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void requestOrder(String api) {
        JSONObject o = new JSONObject();
        try {
            // The body is page plus status; for example, page 2 of status 1 gives
            // {"page":2,"status":"1"}.
            o.put("page", page);
            o.put("status", orderStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isFirst) {
            CustomLoadingIndicatorDialog.showProgressDialog(getActivity());
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    refreshDismiss();
                    waitReceivingList.setEnabled(true);
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // A bare true on the default tag signals a successful load; failures post
                        // true on the no_net tag instead.
                        EventBus.getDefault().post(true);
                        if (page != 1 && sr.data.items.size() == 0) {
                            page--;
                            isCanRefresh = false;
                        }
                        if (page == 1) {
                            items.clear();
                        }
                        items.addAll(sr.data.items);
                        paotuiAdapter.setData(items);
                        isRefreshing = true;
                        if (sr.data.total_count.equals("0")) {
                        }
                    } else {
                        SnackUtils.show(waitReceivingList, sr.message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    page--;
                    Utils.syse(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                refreshDismiss();
                page--;
                SnackUtils.show(waitReceivingList, getString(R.string.网络出了点小问题), null);
                EventBus.getDefault().post(true, "no_net");
            }
        });
    }

    /**
     * Read by requestOrder and refreshDismiss, and cleared by the first callback without ever
     * being set again, so later loads rely on SpringView's own animation instead of the dialog.
     */
    private boolean isFirst = true;

    private void refreshDismiss() {
        if (isFirst) {
            CustomLoadingIndicatorDialog.dismiss();
            isFirst = false;
        } else {
            if (springview != null) {
                springview.onFinishFreshAndLoad();
            }
        }
    }

    @Subscriber(tag = "receiving_success")
    private void dataChanged(boolean isSuccess) {
        // Only the status-1 list reacts: it shows the success note when the flag is true and
        // reloads either way.
        if (isSuccess && TextUtils.equals(orderStatus, "1"))
            SnackUtils.show(waitReceivingList, getString(R.string.接单成功), null);
        if (TextUtils.equals(orderStatus, "1"))
            resetData();
    }

    @Subscriber(tag = "new_order")
    private void newOrder(String time) {
        resetData();
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean connected) {
        if (connected) {
            resetData();
        }
    }
}
