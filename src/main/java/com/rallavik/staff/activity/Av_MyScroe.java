/*
 * Shows the staff member's points balance and a paged history list fetched from the server. index
 * holds the page number: the first load and a pull-to-refresh ask for page 1, loading more adds
 * one, and an empty page after the first steps it back. Each response sets the balance text, then
 * replaces the list for page 1 or appends later pages. The adapter is created on the first good
 * response and only notified after that. Tapping a history row opens order details when the row
 * has a real order id.
 */
package com.rallavik.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.rallavik.staff.model.JSR_MyScroe;
import com.rallavik.staff.utils.CustomLoadingIndicatorDialog;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Av_MyScroe extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView mBackIv;
    @BindView(R.id.title_name)
    TextView mTitleTv;
    @BindView(R.id.hcm_tv_myscroe)
    TextView mTv_myscroe;
    @BindView(R.id.hcm_lv_myscroe)
    ListView mLv_scroe;
    /**
     * On page 1 this reference is replaced by the list from the response, so the adapter reads the
     * field on every call instead of holding its own copy.
     */
    List<JSR_MyScroe.DataBean.ListBean> mLv_data = new ArrayList<>();
    private BaseAdapter mLv_adapter;
    @BindView(R.id.springview)
    SpringView springview;
    /**
     * Page number of the last request; it is 0 until the first load sets it to 1.
     */
    private int index = 0;
    /**
     * True until the first response or failure; only that first request shows the modal dialog.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_myscroe);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitleTv.setText("我的积分");
        springview.setType(SpringView.Type.FOLLOW);
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1, so the response replaces the list rather than
                // adding to it.
                index = 1;
                initData();
            }

            @Override
            public void onLoadmore() {
                // Asks for the next page; if it comes back empty, the response handler undoes this
                // increment.
                index += 1;
                initData();
            }
        });
        springview.setHeader(new DefaultHeader(this));
        springview.setFooter(new DefaultFooter(this));
        // The row listener is set before the first load, because it reads mLv_data when a row is
        // tapped.
        initEvent();

        // Moves index from 0 to 1, so the first request asks for page 1 and its rows replace the
        // list.
        index += 1;
        initData();

    }

    private void initEvent() {
        mLv_scroe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap on a position the current list no longer has.
                if (mLv_data == null || mLv_data.size() <= position) {
                    return;
                }
                JSR_MyScroe.DataBean.ListBean tmpData = mLv_data.get(position);
                // An empty id, "0" or "-888" counts as having no order, so the tap does nothing.
                if (!TextUtils.isEmpty(tmpData.order_id)
                        && !TextUtils.equals(tmpData.order_id, "0")
                        && !TextUtils.equals(tmpData.order_id, "-888")) {
                    Intent it = new Intent(Av_MyScroe.this, WaimaiOrderDetailActivity.class);
                    it.putExtra("order_id", tmpData.order_id);
                    startActivity(it);
                }
            }
        });
    }

    private void initData() {
        getMyScroeData();
    }

    private void initAdapter() {
        if (mLv_adapter == null) {
            mLv_adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mLv_data.size();
                }

                @Override
                public Object getItem(int position) {
                    // Returns the position itself, not the row object; callers must index mLv_data
                    // directly.
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder = null;
                    // A recycled row view keeps its ViewHolder in its tag, so the child lookups
                    // run only when the row is first inflated.
                    if (convertView == null) {
                        convertView = View.inflate(Av_MyScroe.this, R.layout.adapter_myscroe, null);
                        holder = new ViewHolder();
                        convertView.setTag(holder);
                        holder.point = convertView.findViewById(R.id.hcm_item_scroe_point);
                        holder.date = convertView.findViewById(R.id.hcm_item_scroe_date);
                        holder.times = convertView.findViewById(R.id.hcm_item_scroe_time);
                        holder.year = convertView.findViewById(R.id.hcm_item_scroe_year);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    if (mLv_data != null && mLv_data.size() > 0) {
                        JSR_MyScroe.DataBean.ListBean tmpData = mLv_data.get(position);
                        holder.date.setText(tmpData.date);
                        // Example: iorD "i" with point "20" shows "+20"; any other iorD value
                        // shows "-20".
                        holder.point.setText((TextUtils.equals("i",tmpData.iorD)?"+":"-")+tmpData.point);
                        holder.year.setText(tmpData.year);
                        holder.times.setText(tmpData.reason);
                    }


                    return convertView;
                }//getView()

                class ViewHolder {
                    TextView date;
                    TextView year;
                    TextView times;
                    TextView point;
                }
            };//Adapter
            // The first successful response attaches the adapter; later responses take the else
            // branch and only refresh it.
            mLv_scroe.setAdapter(mLv_adapter);
        } else {
            mLv_adapter.notifyDataSetChanged();
        }
    }


    private void getMyScroeData() {
        JSONObject obj = new JSONObject();
        try {
            // The page number goes into a JSON body such as {"page":1}.
            obj.put("page", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = obj.toString();
        // Ends any running header or footer animation before the request goes out; the callbacks
        // end it again on later requests.
        springview.onFinishFreshAndLoad();
        if (isFirst) {
            CustomLoadingIndicatorDialog.showProgressDialog(this);
        }
        HttpUtils.requestJsonData("staff/score/getstaffscore", data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The first reply dismisses the dialog and clears isFirst. Later replies stop the
                // pull animations instead, and check springview for null first because the view
                // can be cleared by unbind.
                if (isFirst) {
                    CustomLoadingIndicatorDialog.dismiss();
                    isFirst = false;
                }else{
                    if (springview != null) {
                        springview.onFinishFreshAndLoad();
                    }
                }
                boolean isOk = false;
                try {
                    // A missing body or unparsable JSON throws here and is caught, so isOk stays
                    // false and the list is left as it was.
                    JSR_MyScroe bean = new Gson().fromJson(response.body().string(), JSR_MyScroe.class);
                    // An empty total is shown as "0".
                    mTv_myscroe.setText("剩余积分：" + (TextUtils.isEmpty(bean.data.total) ? "0" : bean.data.total));
                    if (bean.data.list != null && bean.data.list.size() > 0) {
                        if (index == 1) {
                            // Page 1 replaces the list by reference; later pages are appended to
                            // it.
                            mLv_data = bean.data.list;
                        } else {
                            mLv_data.addAll(bean.data.list);
                        }
                    }else{
                        if(index == 1){
                            MyToast.getInstance().showToast("暂无积分数据");
                            // An empty first page shows a toast and clears any rows left from
                            // before.
                            mLv_data.clear();
                        }else{
                            // An empty later page steps index back, so the next load-more asks for
                            // the same page number again.
                            index --;
                        }
                    }
                    isOk = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(isOk){
                    initAdapter();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure leaves the list and index as they were; it only ends the dialog or the
                // animations and logs the error.
                if (isFirst) {
                    CustomLoadingIndicatorDialog.dismiss();
                    isFirst = false;
                }else{
                    if (springview != null) {
                        springview.onFinishFreshAndLoad();
                    }
                }
                t.printStackTrace();
                System.out.println("oreo get scroe err : " + t.getMessage());
            }
        });
    }

    @OnClick({R.id.title_back, R.id.hcm_2myshare})
    public void onClick(View view) {
        // Back closes the screen; the share entry opens Av_MyScroe_Share.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.hcm_2myshare:
                Intent it = new Intent(this, Av_MyScroe_Share.class);
                startActivity(it);
                break;
        }
    }
}
