/*
 * Shows one delivery order to a staff member and drives the actions taken on it. initData reads
 * order_id from the launching Intent and requests the order detail. Each successful reply is
 * stored in data and fills the texts, the goods list and the comment section. The same reply sets
 * the label and enabled state of the receiving button and decides whether the cancel button
 * (titleRight) shows. A tap on receiving chooses by staff_id and order_status between claiming
 * (qiang), a confirmed start (pei) or delivery (finshed), and opening ReplyActivity. A successful
 * action or cancel posts EventBus notices and reloads the detail so the screen shows the server's
 * new state.
 */
package com.rallavik.staff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.rallavik.staff.R;
import com.rallavik.staff.adapter.GoodsItemAdapter;
import com.rallavik.staff.adapter.OrderDetailPicAdapter;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.CancelOrderDialog;
import com.rallavik.staff.widget.GlideCircleTransform;
import com.rallavik.staff.widget.GridViewForScrollView;
import com.rallavik.staff.widget.ListViewForScrollView;
import com.rallavik.staff.widget.RejectReceivingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * onClick is wired to the six clickable views by the ButterKnife binder, not by calls here.
 */
public class WaimaiOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.buy_type)
    TextView buyType;//订单标题
    @BindView(R.id.order_status)
    TextView orderStatus;//订单状态
    @BindView(R.id.order_id)
    TextView orderIdTv;//订单号
    @BindView(R.id.shou_time)
    TextView shouTime;//接单时间
    @BindView(R.id.order_note)
    TextView orderNote;//订单备注
    @BindView(R.id.client_name)
    TextView clientName;//用户姓名
    @BindView(R.id.client_phone)
    TextView clientPhone;//用户电话
    @BindView(R.id.client_address)
    TextView clientAddress;//用户地址
    @BindView(R.id.client_distance)
    TextView clientDistance;//用户距离
    @BindView(R.id.call_phone_top)
    ImageView callPhoneTop;//用户电话
    @BindView(R.id.shop_name)
    TextView shopName;//商家姓名
    @BindView(R.id.shop_phone)
    TextView shopPhone;//商家电话
    @BindView(R.id.shop_address)
    TextView shopAddress;//商家地址
    @BindView(R.id.shop_distance)
    TextView shopDistance;//商家距离
    @BindView(R.id.call_phone_bottom)
    ImageView callPhoneBottom;//商家电话
    @BindView(R.id.goods_list)
    ListViewForScrollView goodsList;
    @BindView(R.id.money)
    TextView money;//消费金额
    @BindView(R.id.jiesuan_money)
    TextView jiesuanMoney;//结算金额
    @BindView(R.id.jiesuan_status)
    TextView jiesuanStatus;//结算状态
    @BindView(R.id.jiesuan_layout)
    LinearLayout jiesuanLayout;
    @BindView(R.id.evaluation_head)
    ImageView evaluationHead;
    @BindView(R.id.evaluation_name)
    TextView evaluationName;
    @BindView(R.id.evaluation_time)
    TextView evaluationTime;
    @BindView(R.id.evaluation_content)
    TextView evaluationContent;
    @BindView(R.id.comment_pics)
    GridViewForScrollView commentPics;
    @BindView(R.id.evaluation_star)
    RatingBar evaluationStar;
    @BindView(R.id.arrow_top)
    ImageView arrowTop;
    @BindView(R.id.reply_content)
    TextView replyContent;
    @BindView(R.id.reply_time)
    TextView replyTime;
    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    @BindView(R.id.evaluation_layout)
    RelativeLayout evaluationLayout;
    @BindView(R.id.look_path)
    LinearLayout lookPath;
    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.pei_time)
    TextView peiTime;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Both adapters are created in initData before the first request, so the reply handler always
     * has them to fill.
     */
    GoodsItemAdapter goodsAdapter;
    OrderDetailPicAdapter commentPicAdapter;
    /**
     * Overwritten in initData with the order_id extra. getStringExtra returns null when the
     * launching Intent has no such extra.
     */
    String orderId = "";
    /**
     * Null until the first detail response with error "0". The look_path, receiving and
     * comment-picture handlers read it; the first two do nothing while it is null.
     */
    Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimai_order_detail);
        // Must follow setContentView, because the binder's required lookups search the layout just
        // set.
        ButterKnife.bind(this);
        // The cancel button stays hidden until a reply shows the order is assigned and in status
        // 1, 2 or 3.
        titleRight.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        goodsAdapter = new GoodsItemAdapter(WaimaiOrderDetailActivity.this);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setFocusable(false);
        commentPicAdapter = new OrderDetailPicAdapter(WaimaiOrderDetailActivity.this);
        commentPics.setAdapter(commentPicAdapter);
        commentPics.setFocusable(false);
        orderId = getIntent().getStringExtra("order_id");
        // First load. progressWheel is hidden when any reply with a body arrives.
        requestOrderDetail("staff/waimai/order/detail", orderId);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        // Pull-to-refresh reruns the same detail request. Both onResponse and onFailure stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderDetail("staff/waimai/order/detail", orderId);
            }
        });
        buyType.setText(R.string.外卖单);
        titleName.setText(R.string.订单详情);
        // Opens LookImageActivity with the whole photo list and the tapped index as "page". The
        // grid has items only after a reply filled commentPicAdapter.
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(WaimaiOrderDetailActivity.this, LookImageActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("pics", data.comment_info.photos);
                i.putExtras(b);
                i.putExtra("page", position);
                startActivity(i);
            }
        });
    }

    @Override
    @OnClick({R.id.title_back, R.id.title_right, R.id.call_phone_top, R.id.call_phone_bottom, R.id.look_path, R.id.receiving})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // title_right is only visible after showCancel ran, that is, for an assigned order
                // in status 1, 2 or 3.
                showCancelOrder();
                break;
            case R.id.call_phone_top:
                // The number comes from the TextView text, so it is whatever the last successful
                // reply displayed, and empty before the first one.
                showCallPhoneDialog(getString(R.string.拨打电话), clientPhone.getText().toString());
                break;
            case R.id.call_phone_bottom:
                showCallPhoneDialog(getString(R.string.拨打电话), shopPhone.getText().toString());
                break;
            case R.id.look_path:
                if (data == null) break;
                Intent i = new Intent(WaimaiOrderDetailActivity.this, Av_Temp_OrderGuide.class);
                // In status "3" the guide targets the customer: the address is addr and house
                // joined with no separator, lat/lng are the customer's, and contact goes in as
                // "shopname". Otherwise it targets the shop's addr, o_lat/o_lng and title. For
                // example, addr "A Road" and house "5" send "A Road5".
                if (TextUtils.equals("3", data.order_status)) {//3服务中
                    i.putExtra("address", data.addr+data.house);
                    i.putExtra("lat", data.lat);
                    i.putExtra("lng", data.lng);
                    i.putExtra("shopname", data.contact);
                } else {
                    i.putExtra("address", data.shop.addr);
                    i.putExtra("lat", data.o_lat);
                    i.putExtra("lng", data.o_lng);
                    i.putExtra("shopname", data.shop.title);
                }
                // Request code 1 is shared with ReplyActivity, so onActivityResult treats both
                // returns the same way.
                startActivityForResult(i, 1);
                break;
            case R.id.receiving://点击订单状态
                if (data == null) break;
                // The checks run in the same order as the button-label branches in onResponse, so
                // the action matches the text shown. An unassigned order (staff_id "0") is claimed
                // with no confirmation. The final reply branch needs a comment: for other statuses
                // the reply handler disables receiving and re-enables it, as 立即回复, only when a
                // comment exists without a reply.
                if (data.staff_id.equals("0")) {//没人接单
                    requestOrderWork("staff/waimai/order/qiang", orderId);
                } else if (data.order_status.equals("1") || data.order_status.equals("2")) {//准备就绪和待取货
                    // showDialog picks pei or finshed by whether the title contains the 配送 string.
                    // It relies on this title containing it and the delivered title below not
                    // containing it.
                    showDialog(getString(R.string.确定开始配送了吗));
                } else if (data.order_status.equals("3")) {//服务中
                    showDialog(getString(R.string.确定已经送达了吗));
                } else {//其他状态下，下面按钮是回复评价
                    Intent commentI = new Intent(this, ReplyActivity.class);
                    commentI.putExtra("comment_id", data.comment_info.comment_id);
                    startActivityForResult(commentI, 1);
                }
                break;

        }
    }

    //拨打电话
    public void showCallPhoneDialog(String title, final String mobile) {
        // The negative button places the call and the positive button only closes the dialog.
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title + ":" + mobile).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials at once, with no dialer step, and needs the CALL_PHONE
                // permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                // Without that permission the tap does nothing and the dialog stays open. No
                // permission request is made here.
                if (ActivityCompat.checkSelfPermission(WaimaiOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        }).setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).show();

    }

    private void requestOrderDetail(String api, String order_id) {
        // The body is {"order_id": ...}. A JSONException is only logged, and the request is sent
        // anyway.
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call is asynchronous. On Android, Retrofit delivers these callbacks on the main
        // thread, which lets them touch the views directly.
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // The refresh spinner is stopped first, for a body or no body.
                refreshLayout.setRefreshing(false);
                StaffResponse sr = response.body();
                // A reply without a body goes through onFailure, so the user sees the network
                // message. HttpException wraps the response as the Throwable.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                // onFailure does not reach this line, so after a failed first load the loading
                // view stays shown.
                progressWheel.setVisibility(View.GONE);
                // Error "0" means success. Only then is the data field replaced and the views
                // refilled.
                if (sr.error.equals("0")) {
                    data = sr.data;
                    orderIdTv.setText(data.order_id);
                    shouTime.setText(Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm"));
                    // An empty or null intro shows the 无 string instead of a blank note.
                    if (TextUtils.isEmpty(data.intro)) {
                        orderNote.setText(R.string.无);
                    } else {
                        orderNote.setText(data.intro);
                    }
                    clientName.setText(data.contact);
                    clientPhone.setText(data.mobile);
                    clientAddress.setText(data.addr+data.house);
                    clientDistance.setText(data.juli_zhongdian);
                    shopAddress.setText(data.shop.addr);
                    shopPhone.setText(data.shop.phone);
                    shopDistance.setText(data.juli_qidian);
                    shopName.setText(data.shop.title);
                    // The amount is shown after the 钱 prefix string, with no formatting of
                    // pei_amount.
                    money.setText(getString(R.string.钱) + data.pei_amount);
                    orderStatus.setText(data.order_status_label);
                    String status = data.order_status;
                    // Button state chain. staff_id "0" gives 接单 and no cancel. Status 1 or 2 gives
                    // 配送 with cancel, and status 3 gives 已送达 with cancel. Any other status shows
                    // the server's label and a disabled button. For example, staff_id "12" with
                    // status "3" gives 已送达 and the cancel button.
                    if (data.staff_id.equals("0")) {
                        titleRight.setVisibility(View.GONE);
                        receiving.setText(R.string.接单);
                    } else if (status.equals("1") || status.equals("2")) {//准备就绪或待取货
                        receiving.setText(R.string.配送);
                        showCancel();
                    } else if (status.equals("3")) {//服务中
                        receiving.setText(R.string.已送达);
                        showCancel();
                    } else {//已完成
                        receiving.setText(data.order_status_label);
                        reverseText();
                    }
                    goodsAdapter.setData(data.products);
                    peiTime.setText("(" + data.pei_time_label + ")");
                    // A comment_id of "0" means there is no comment. Any other value shows the
                    // evaluation section and replaces the button text chosen above with 立即回复,
                    // enabled.
                    if (!data.comment_info.comment_id.equals("0")) {
                        evaluationLayout.setVisibility(View.VISIBLE);
                        evaluationName.setText(data.comment_info.member_name);
                        evaluationContent.setText(data.comment_info.content);
                        evaluationTime.setText("(" + Utils.convertDate(data.comment_info.dateline, "yyyy-MM-dd HH:mm") + ")");
                        // The score is parsed as an integer for the rating bar's progress, so a
                        // non-integer score string throws NumberFormatException.
                        evaluationStar.setProgress(Integer.parseInt(data.comment_info.score));
                        // The avatar URL is Api.BASE_PIC_URL followed by member_face, cropped to a
                        // circle by GlideCircleTransform.
                        Glide.with(WaimaiOrderDetailActivity.this).load(Api.BASE_PIC_URL + data.comment_info.member_face)
                                .transform(new GlideCircleTransform(WaimaiOrderDetailActivity.this)).into(evaluationHead);
                        receiving.setText(R.string.立即回复);
                        receiving.setEnabled(true);
                        //有评价时，立即回复的按钮为可点击的
                        receiving.setTextColor(getResources().getColor(R.color.ashOrange));
                        if (!TextUtils.isEmpty(data.comment_info.reply)) {
                            //有回复内容
                            replyLayout.setVisibility(View.VISIBLE);
                            // A reply already exists, so reverseText disables the 立即回复 button
                            // again and hides cancel.
                            reverseText();
                            replyContent.setText(data.comment_info.reply);
                            replyTime.setText(Utils.convertDate(data.comment_info.reply_time, "yyyy-MM-dd HH:mm"));
                        }
                    }

                } else {
                    // On a server error the data field and the views keep their previous values,
                    // and only the message is shown.
                    SnackUtils.show(orderNote, sr.message, null);
                }
                // This runs for both success and error replies whenever sr.data carries
                // comment_info. An empty photo list hides the grid, and it is not shown again
                // here.
                if (sr.data != null && sr.data.comment_info != null) {
                    if (sr.data.comment_info.photos.size() == 0) {
                        commentPics.setVisibility(View.GONE);
                    } else {
                        commentPicAdapter.setData(sr.data.comment_info.photos);
                    }
                }
            }


            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // The loading view and the previous content are left as they were.
                refreshLayout.setRefreshing(false);
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });

    }


    /**
     * The negative button submits. This code never dismisses the dialog, which stays open after a
     * valid submit.
     */
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason is required and the note is optional.
                if (TextUtils.isEmpty(dialog.reason)) {
                    SnackUtils.show(receiving, getString(R.string.取消原因不能为空), null);
                } else {
                    // The reason and the note are joined with a comma, so reason "A" with an empty
                    // note sends "A,".
                    String reason = dialog.reason + "," + dialog.note.getText().toString();
                    requestCancelOrder("staff/waimai/order/cancel", orderId, reason);
                }
            }
        }).show();
    }

    /**
     * The orderId parameter shadows the field, and the caller passes the field's value.
     */
    private void requestCancelOrder(String api, final String orderId, String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", orderId);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // Both notices carry an empty-string payload. Only the tags pending_changed
                    // and complete_changed tell subscribers which list to refresh.
                    EventBus.getDefault().post("", "pending_changed");//通知接单中界面更新
                    EventBus.getDefault().post("", "complete_changed");//通知已完成界面更新
                    SnackUtils.show(receiving, getString(R.string.取消成功), null);
                    // The reload updates the button and cancel visibility for the new status.
                    requestOrderDetail("staff/waimai/order/detail", orderId);//重新请求订单详情数据
                } else {
                    SnackUtils.show(receiving, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });

    }


    //设置取消订单按钮的背景并显示
    private void showCancel() {
        // Shows the cancel button with its title_right_bg background.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * Used for final states: hides cancel and greys out and disables receiving.
     */
    private void reverseText() {
        titleRight.setVisibility(View.GONE);
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.second_txt_color));
    }

    /**
     * api is final because the callback switches on it to choose the message and the events.
     */
    private void requestOrderWork(final String api, final String order_id) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // An api string not listed here shows no message and posts nothing, but the
                    // detail is still reloaded.
                    switch (api){
                        case "staff/waimai/order/qiang":
                            SnackUtils.show(receiving, getString(R.string.接单成功), null);
                            // The receiving_success notice carries false as its payload, unlike
                            // the empty-string notices.
                            EventBus.getDefault().post(false, "receiving_success");//通知接单中界面更新
                            EventBus.getDefault().post("", "pending_changed");//通知接单中界面更新
                            break;
                        case "staff/waimai/order/pei":
                            SnackUtils.show(receiving, getString(R.string.开始服务), null);
                            EventBus.getDefault().post("", "pending_changed");//通知接单中界面更新
                            break;
                        case "staff/waimai/order/finshed":
                            SnackUtils.show(receiving, getString(R.string.完成服务), null);
                            EventBus.getDefault().post("", "complete_changed");//通知已完成界面更新
                            EventBus.getDefault().post("", "pending_changed");//通知接单中界面更新
                            break;
                    }
                    // Reloads with the orderId field, which callers also pass in as order_id.
                    requestOrderDetail("staff/waimai/order/detail", orderId);
                } else {
                    SnackUtils.show(receiving, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
            }
        });

    }

    /**
     * Both the look_path guide and ReplyActivity return here with request code 1. Inside this
     * method, data is the result Intent, not the order field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestOrderDetail("staff/waimai/order/detail", orderId);
            // The result's "type" extra is shown as the message.
            SnackUtils.show(receiving, data.getStringExtra("type"), null);
        }
    }

    /**
     * Only the negative button is set. It sends the action and dismisses at once, without waiting
     * for the reply.
     */
    private void showDialog(final String title) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.contains(getString(R.string.配送))) {//开始配送
                    requestOrderWork("staff/waimai/order/pei", orderId);
                } else {//送达
                    requestOrderWork("staff/waimai/order/finshed", orderId);
                }
                dialog.dismiss();
            }
        }).show();
    }
}
