/*
 * Shows a paged list of the user's referrals, along with their referrer and a total count, loaded
 * from the server and refreshed or extended by pull gestures. onCreate binds the views, and
 * initView sets up the SpringView and requests page 1. Each gesture adjusts index and calls
 * getMyScroeData. Its callback parses the JSON, fills the header texts, replaces or extends
 * mLv_data, and then creates or refreshes the adapter. The fields index, isFirst and mLv_data are
 * shared between the gesture handlers and the network callbacks.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.rallavik.staff.R;
import com.rallavik.staff.model.JSR_MyScroe_Share;
import com.rallavik.staff.utils.CustomLoadingIndicatorDialog;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 功能简介 我的成绩推荐列表
 */

public class Av_MyScroe_Share extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView                      mBackIv;
    @BindView(R.id.title_name)
    TextView                       mTitleTv;
    @BindView(R.id.hcm_tv_myscroe_share)
    TextView                       mTv_myscroe_share;
    @BindView(R.id.hcm_lv_myscroe)
    ListView                       mLv_scroe;
    @BindView(R.id.springview)
    SpringView                     springview;
    @BindView(R.id.hcm_allshare_num)
    TextView                       mTv_share_num;
    private BaseAdapter            mLv_adapter;
    /**
     * Page number sent as "page", counted from 1. It starts at 0 because initView increments it
     * once before the first request. Refresh resets it to 1, load-more increments it, and an empty
     * or failed later page steps it back.
     */
    private int                    index = 0;
    /**
     * True until the first response or failure arrives. While it is true the blocking loading
     * dialog is shown and dismissed; after that, only the SpringView's own header and footer are
     * stopped.
     */
    private boolean                isFirst = true;
    /**
     * Rows shown by the adapter. A page-1 response replaces this reference with the parsed list
     * and later pages append to it. The adapter reads the field on every call, so it sees either
     * case.
     */
    List<JSR_MyScroe_Share.DataBean.ListBean> mLv_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置主布局 */
        setContentView(R.layout.av_myscroe_share);
        /** 绑定注解*/
        ButterKnife.bind(this);
        /** initview */
        initView();
    }

    /**
     * initview
     */
    private void initView() {
        mTitleTv.setText("我的推荐");
        springview.setType(SpringView.Type.FOLLOW);
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the callback take the replace branch instead of
                // appending to the old rows.
                index =1;
                initData();
            }

            @Override
            public void onLoadmore() {
                // If this page comes back empty or fails, the callback undoes the increment so the
                // same page is asked for again next time.
                index++;
                 initData();
            }
        });
        springview.setHeader(new DefaultHeader(this));
        springview.setFooter(new DefaultFooter(this));
        // Moves index from 0 to 1 for the first request, the same value a refresh uses.
        index++;
        initData();
    }

    /**
     * initdata
     */
    private void initData() {
        getMyScroeData();
    }
    private void initAdapter(){
        // The adapter is created and attached on the first successful response. Later calls only
        // notify it. That is enough even after mLv_data is swapped for a new list, because
        // getCount and getView read the field each time.
        if(mLv_adapter == null){
            mLv_adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mLv_data.size();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    // Inflates a row and fills a new holder only when the ListView offers no view
                    // to reuse. Otherwise it takes the holder tagged on the recycled view, which
                    // avoids repeated findViewById calls.
                    if(convertView == null){
                        convertView = View.inflate(Av_MyScroe_Share.this,R.layout.adapter_myscroe_share,null);
                        holder = new ViewHolder();
                        convertView.setTag(holder);
                        holder.name = convertView.findViewById(R.id.hcm_item_scroe_share_name);
                        holder.phone = convertView.findViewById(R.id.hcm_item_scroe_share_phone);
                        holder.state = convertView.findViewById(R.id.hcm_item_scroe_share_state);
                    }else{
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // getCount returns mLv_data.size(), so any position given here is in range.
                    // The check only leaves the row unfilled when the list is empty.
                    if(mLv_data != null && mLv_data.size()>0){
                        JSR_MyScroe_Share.DataBean.ListBean tmpData = mLv_data.get(position);
                        holder.phone.setText(tmpData.mobile);
                        // Plain label by default. Only when isvip is exactly "1" does it become an
                        // HTML-styled orange span. TextUtils.equals treats null as unequal, so a
                        // missing isvip keeps the default.
                        CharSequence  stateStr = "普通用户";
                                 if(TextUtils.equals("1",tmpData.isvip)){
                                     stateStr = Html.fromHtml("<font color=\"#ff6600\">会员用户</font>");
                                 }
                        holder.state.setText(stateStr);
                        holder.name.setText(tmpData.nickname);
                    }
                    return convertView;
                }

                class ViewHolder{
                    TextView name;
                    TextView phone;
                    TextView state;
                }
            };
            mLv_scroe.setAdapter(mLv_adapter);
        }else{
            mLv_adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取上下级数据
     */
    private void getMyScroeData() {
        JSONObject obj = new JSONObject();
        try {
            // Only the page number is sent. For example, after start-up and two load-more
            // gestures, index is 1, then 2, then 3, so the body is {"page":3}.
            obj.put("page", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = obj.toString();
        springview.onFinishFreshAndLoad();
        // The blocking dialog is used only for the first load; later loads rely on the pull header
        // and footer.
        if(isFirst){
            CustomLoadingIndicatorDialog.showProgressDialog(this);
        }

        HttpUtils.requestJsonData("staff/score/getstafflevel",data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               // A null body is routed through onFailure. That ends the dialog or animation and
               // steps index back in the same way as a network error.
               if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
               if(isFirst){
                   CustomLoadingIndicatorDialog.dismiss();
                   isFirst = false;
               }else{
                   if(springview!= null)springview.onFinishFreshAndLoad();}
                boolean isOk =false;
                try {
                    Gson gson = new Gson();
                    String str = response.body().string();
                    JSR_MyScroe_Share bean = gson.fromJson(str, JSR_MyScroe_Share.class);
                    // An empty referrer shows a placeholder and an empty total shows zero people.
                    // A null bean or bean.data throws here and is caught below.
                    mTv_myscroe_share.setText("我的推荐人："+( TextUtils.isEmpty(bean.data.first)?"无":bean.data.first));
                    mTv_share_num.setText(TextUtils.isEmpty(bean.data.total_level_num)?"0人":bean.data.total_level_num+"人");
                    // Example: page 1 with 10 rows replaces the list; page 2 with 10 rows grows it
                    // to 20; an empty page 3 steps index back to 2, so the next load-more asks for
                    // page 3 again.
                    if(bean.data.list!= null && bean.data.list.size()>0){
                            if(index == 1){
                                mLv_data  = bean.data.list;
                            }else{
                                mLv_data.addAll(bean.data.list);
                            }
                    }else{
                        // An empty page 1 shows a toast and clears the rows, so a refresh that
                        // returns nothing empties the list on screen.
                        if(index==1){
                            MyToast.getInstance().showToast("暂无上下级数据");
                            mLv_data.clear();
                        }else{
                            index--;
                        }
                    }
                    // This is reached only when parsing and the view updates all succeed. Any
                    // exception, such as null data, skips initAdapter and leaves the list as it
                    // was.
                    isOk = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is only touched after the whole parse and header update have
                // finished.
                if(isOk)initAdapter();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // The same isFirst switch as in onResponse, so the dialog is dismissed even when
                // the first request fails.
                if(isFirst){
                    CustomLoadingIndicatorDialog.dismiss();
                    isFirst = false;
                }else{
                    if(springview!= null)springview.onFinishFreshAndLoad();}
                // A failed later page steps index back, as an empty one does.
                if(index > 1){
                    index--;
                }
                System.out.println("oreo get scroe share err : "+t.getMessage());
            }
        });
    }

    /**
     * The back button only closes this screen.
     */
    @OnClick(R.id.title_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

}
