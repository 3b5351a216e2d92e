/*
 * Shows one customer comment and lets staff post a reply to it. onCreate reads the comment_id
 * extra, starts the detail request and attaches the photo grid adapter. The detail callback fills
 * the name, text, rating, time, avatar and photos, and it keeps the response data for the image
 * preview. The confirm button trims the typed reply and rejects empty text; otherwise it posts the
 * reply for the same comment_id. On success the activity returns RESULT_OK with a message, posts
 * that message on EventBus under the reply_ok tag and closes, while errors are shown in a
 * snackbar.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.rallavik.staff.R;
import com.rallavik.staff.adapter.OrderDetailPicAdapter;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Data;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.SnackUtils;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.GlideCircleTransform;
import com.rallavik.staff.widget.GridViewForScrollView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 回复评论
 */
public class ReplyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.reply_content)
    EditText replyContentEt;
    @BindView(R.id.confirm_reply)
    TextView confirmReply;
    @BindView(R.id.evaluation_head)
    ImageView evaluationHead;
    @BindView(R.id.evaluation_name)
    TextView evaluationName;
    @BindView(R.id.evaluation_time)
    TextView evaluationTime;
    @BindView(R.id.evaluation_content)
    TextView evaluationContent;
    @BindView(R.id.evaluation_star)
    RatingBar evaluationStar;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.comment_pics)
    GridViewForScrollView commentPics;
    /**
     * Filled by the detail callback with the comment's photo list and shown in commentPics.
     */
    OrderDetailPicAdapter picAdapter;
    /**
     * Set from the launching intent in onCreate and sent with both the detail request and the
     * reply request.
     */
    String comment_id = "";
    String replyContent = "";
    /**
     * Comment detail from the last successful detail request; its photos list is handed to the
     * preview screen.
     */
    Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        ButterKnife.bind(this);
        titleName.setText(R.string.回复);
        // The caller must supply comment_id, since it identifies the comment for both requests.
        comment_id=getIntent().getStringExtra("comment_id");
        // enqueue returns at once and its callback runs later on the main thread, so picAdapter
        // below is already assigned when the detail arrives.
        requestCommentDetail("staff/comment/detail",comment_id);
        //评论图片添加
        picAdapter=new OrderDetailPicAdapter(this);
        commentPics.setAdapter(picAdapter);
        //图片预览
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-screen viewer on the whole photo list, starting at the tapped
                // position.
                Intent i=new Intent(ReplyActivity.this,LookImageActivity.class);
                Bundle b=new Bundle();
                b.putStringArrayList("pics",data.photos);
                i.putExtras(b);
                i.putExtra("page",position);
                startActivity(i);
            }
        });
    }

    @OnClick({R.id.title_back, R.id.confirm_reply})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_reply:
                // Trimmed so that whitespace-only input, such as "   " becoming "", counts as
                // empty and is never sent.
                replyContent=replyContentEt.getText().toString().trim();
                if(TextUtils.isEmpty(replyContent)){
                    SnackUtils.show(confirmReply, getString(R.string.回复内容不能为空), confirmReply);
                }else{
                    requestReply("staff/comment/reply",comment_id,replyContent);
                }
                break;
        }
    }

    /**
     * Loads the comment that the reply is for and fills the header views from it.
     */
    private void requestCommentDetail(String api,String comment_id) {
        // Builds the body {"comment_id": id} for the given endpoint.
        JSONObject o=new JSONObject();
        try {
            o.put("comment_id",comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api,o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr=response.body();
                // Hidden before the body is checked, so the spinner also disappears when a null
                // body is routed to onFailure.
                progressWheel.setVisibility(View.GONE);
                // Retrofit gives a null body for non-2xx responses; that case is wrapped in an
                // HttpException and handled like a network error.
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                // "0" is the success code, and any other value comes with a message that is shown
                // instead.
                if (sr.error.equals("0")) {
                    data=sr.data;
                    evaluationName.setText(sr.data.member_name);
                    evaluationContent.setText(sr.data.content);
                    // score arrives as a string and is parsed to an int that becomes the
                    // RatingBar's progress, so "4" gives progress 4.
                    evaluationStar.setProgress(Integer.parseInt(sr.data.score));
                    evaluationTime.setText(Utils.convertDate(sr.data.dateline, "yyyy-MM-dd HH:mm"));
                    // member_face is a relative path, joined to the picture base URL and cropped
                    // to a circle.
                    Glide.with(ReplyActivity.this).load(Api.BASE_PIC_URL+sr.data.member_face)
                            .transform(new GlideCircleTransform(ReplyActivity.this))
                            .into(evaluationHead);
                    // With no photos the grid is hidden rather than left as an empty area.
                    if(sr.data.photos.size()==0){
                        commentPics.setVisibility(View.GONE);
                    }else{
                        picAdapter.setData(sr.data.photos);
                    }
                } else {
                    SnackUtils.show(confirmReply, sr.message, confirmReply);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(confirmReply, getString(R.string.网络出了点小问题), confirmReply);
            }
        });
    }

    /**
     * Posts the trimmed reply for comment_id, and only a success response closes the screen.
     */
    private void requestReply(String api,String comment_id,String replyContent) {
        JSONObject o=new JSONObject();
        try {
            o.put("comment_id",comment_id);
            o.put("reply",replyContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api,o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr=response.body();
                if (sr == null) { onFailure(call, new HttpException(response)); return; }
                if (sr.error.equals("0")) {
                    // The result intent carries the success text under "type" for the screen that
                    // started this one, and the EventBus post reaches subscribers registered for
                    // the reply_ok tag.
                    Intent resultI=new Intent();
                    resultI.putExtra("type",getString(R.string.回复评论成功));
                    setResult(RESULT_OK,resultI);
                    EventBus.getDefault().post(getString(R.string.回复评论成功),"reply_ok");
                    finish();
                } else {
                    SnackUtils.show(confirmReply, sr.message, confirmReply);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // The screen stays open with the typed reply still in place, so it can be sent
                // again.
                SnackUtils.show(confirmReply, getString(R.string.网络出了点小问题), confirmReply);

            }
        });
    }
}
