/*
 * Requests comment pages from staff/comment/items and shows them through CommentItemAdapter.
 * requestComments is the single path. onCreate, swipe refresh and the reply_ok event ask for page
 * 1. The scroll listener asks for page + 1 when the list comes to rest on its last row. The
 * response callback updates page, loading and hasMore, which the scroll listener reads to decide
 * on the next request. The screen registers with EventBus in onCreate and unregisters in
 * onDestroy, so reply events reach it only while it exists.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rallavik.staff.R;
import com.rallavik.staff.adapter.CommentItemAdapter;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged list of the comments on the staff's orders. Pull-to-refresh and a posted reply reload it
 * from page 1; scrolling to the last row loads the next page.
 */
public class CommentManagerActivity extends BaseActivity {

    @BindView(R.id.title_back) ImageView titleBack;
    @BindView(R.id.title_name) TextView titleName;
    @BindView(R.id.comment_list) ListView commentList;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_comment) TextView noComment;

    /**
     * Last page loaded.
     */
    int page = 1;
    /**
     * True while a request runs, and false once a page comes back empty; gates the next page.
     */
    boolean loading;
    /**
     * Set false when a page returns no items and true again after any non-empty page; while false,
     * the scroll listener asks for nothing more.
     */
    boolean hasMore = true;
    CommentItemAdapter adapter;
    /**
     * The adapter keeps this list itself, so it changes only in a response, right before
     * setData notifies.
     */
    List<Items> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_manager);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        titleName.setText(R.string.评价管理);
        adapter = new CommentItemAdapter(this);
        commentList.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestComments(1);
            }
        });
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // For example, after two pages fill 20 rows, resting on row 19 (getCount() - 1)
                // with no request running asks for page 3.
                if (state == SCROLL_STATE_IDLE && !loading && hasMore
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    requestComments(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        requestComments(1);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ReplyActivity posts this after a reply is stored, so the reply shows in the list.
     */
    @Subscriber(tag = "reply_ok")
    private void onReplyOk(String message) {
        requestComments(1);
    }

    /**
     * Page 1 replaces the list; a later page is appended.
     */
    private void requestComments(final int p) {
        // Set before the call is queued, so an idle scroll event during the request does not start
        // a second load.
        loading = true;
        JsonObject jo = new JsonObject();
        jo.addProperty("page", p);
        HttpUtils.requestData("staff/comment/items", jo.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // Both callbacks clear loading and the spinner first, so a rejected or failed page
                // does not block later loads.
                loading = false;
                refreshLayout.setRefreshing(false);
                StaffResponse sr = response.body();
                if (sr.error.equals("0")) {
                    if (p == 1) {
                        data.clear();
                    }
                    data.addAll(sr.data.items);
                    adapter.setData(data);
                    // page moves only on success, so a failed page-3 request leaves it at 2 and
                    // the next scroll asks for 3 again.
                    page = p;
                    hasMore = sr.data.items.size() != 0;
                    // Depends on the whole list, not on this page, so an empty later page keeps
                    // the existing rows and hides the empty label.
                    noComment.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    SnackUtils.show(commentList, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                loading = false;
                refreshLayout.setRefreshing(false);
                SnackUtils.show(commentList, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onClick(View view) {
        finish();
    }
}
