/*
 * Shows a paged list of staff messages fetched from "staff/mesg/items", with pull-to-refresh,
 * scroll-to-bottom paging and marking messages as read. resetData empties the shared data list and
 * loads page 1. Scrolling to the last item loads the next page while isRefreshing allows it. Each
 * successful response appends its items to data and hands the whole list to the adapter. Tapping
 * an unread item, or the titleRight view, posts message ids to "staff/mesg/read", and a successful
 * reply reloads from page 1. The list is disabled while a page request is in flight and is enabled
 * again by the callbacks.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rallavik.staff.R;
import com.rallavik.staff.adapter.MessageItemAdapter;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.title_back) ImageView titleBack;
    @BindView(R.id.title_name) TextView titleName;
    @BindView(R.id.title_right) TextView titleRight;
    @BindView(R.id.message_list) ListView messageList;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_message) LinearLayout noMessage;
    /**
     * Number of the last page requested: resetData sets it to 1, a bottom scroll increments it,
     * and a failed later page steps it back.
     */
    int page = 1;
    MessageItemAdapter adapter;
    /**
     * Items from every page loaded since the last reset, in page order; item clicks index into it,
     * and the adapter always receives the whole list.
     */
    List<Items> data = new ArrayList<>();

    /**
     * Gate for scroll paging. requestMessage sets it true, and the scroll listener clears it right
     * after asking for the next page, so later scrolls request nothing until that page's response
     * or failure sets it true again.
     */
    boolean	isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // The request is only enqueued here, so its response is handled after onCreate returns, by
        // which time adapter has been assigned below.
        resetData();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe starts over from page 1; both request callbacks stop the spinner.
                resetData();
            }
        });
        titleName.setText(R.string.消息提示);


        adapter = new MessageItemAdapter(this);
        messageList.setAdapter(adapter);

        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: //已经停止
                        // Scrolled to the last item: load the next page
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            Log.d("112233", "ok");
                            if (isRefreshing) {
                                // ++page raises the field before the call, so after page 1 this
                                // requests page 2.
                                requestMessage("staff/mesg/items", ++page);
                                // Must follow the call, since requestMessage itself sets the flag
                                // true.
                                isRefreshing = false;
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes data directly. is_read "0" marks an unread message, and
                // tapping a read one sends nothing.
                if (data.get(position).is_read.equals("0")) {
                    requestMsgRead("staff/mesg/read", data.get(position).msg_id);
                }
            }
        });
    }

    /**
     * Sends msg_ids as the msg_id property, either one id or a comma-joined list. On error "0" it
     * reloads everything from page 1 so the read states shown come from the server; any other
     * error shows the server's message.
     */
    private void requestMsgRead(String api, String msg_ids) {
        JsonObject jo = new JsonObject();
        jo.addProperty("msg_id", msg_ids);
        HttpUtils.requestData(api, jo.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // A missing body, as on a non-2xx reply, is routed through onFailure so the user
                // sees the network message.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    resetData();
                } else {
                    SnackUtils.show(messageList, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(messageList, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    private void resetData() {
        // Cleared before page 1 is requested so the response does not append onto the old items.
        if (data.size() != 0) {data.clear();}
        page = 1;
        requestMessage("staff/mesg/items", page);
    }

    /**
     * The page parameter shadows the field, so the callbacks see the page actually requested even
     * if the field changes in the meantime.
     */
    private void requestMessage(String api, final int page) {
        isRefreshing = true;
        // Item taps are blocked until a callback enables the list again.
        messageList.setEnabled(false);
        JsonObject jo = new JsonObject();
        jo.addProperty("page", page);
        HttpUtils.requestData(api, jo.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                isRefreshing = true;
                refreshLayout.setRefreshing(false);
                StaffResponse sr = response.body();
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // An empty first page shows the no-message view and returns before touching
                    // data or the adapter. An empty later page falls through, appends nothing and
                    // leaves the list as it was.
                    if (sr.data.items.size() == 0 && page == 1) {
                        noMessage.setVisibility(View.VISIBLE);
                        return;
                    }
                    data.addAll(sr.data.items);
                    // The adapter is given the full accumulated list, not just the new page.
                    adapter.setData(data);
                } else {
                    SnackUtils.show(messageList, sr.message, null);
                }
                messageList.setEnabled(true);
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                isRefreshing = true;
                // A failed next page steps the counter back, so the next scroll asks for it again.
                if (page > 1) {
                    // For example, if page 3 fails, the field goes back to 2, so the next bottom
                    // scroll's ++page asks for 3 again; a failed page 1 leaves it at 1.
                    MessageActivity.this.page = page - 1;
                }
                refreshLayout.setRefreshing(false);
                SnackUtils.show(messageList, getString(R.string.网络出了点小问题), null);
                messageList.setEnabled(true);
            }
        });
    }

    @OnClick({R.id.title_back, R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // Mark all unread messages as read (comma-separated ids)
                StringBuffer sb = new StringBuffer();
                for (Items item : data) {
                    if (item.is_read.equals("0")) {
                        sb.append(item.msg_id+",");
                    }
                }
                requestMsgRead("staff/mesg/read", sb.toString());
                break;
        }
    }
}
