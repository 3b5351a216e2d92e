/*
 * Hosts two statistics tabs over one FrameLayout. Tapping the order or income label shows the
 * matching fragment in R.id.content and recolors both labels to mark the active one. onCreate only
 * binds views, sets the title and keeps the support FragmentManager, so this code adds no fragment
 * until a tab is tapped. onClick opens one transaction per tap, and every branch, the back button
 * included, ends at the single commit.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallavik.staff.R;
import com.rallavik.staff.fragment.IncomeCountFragment;
import com.rallavik.staff.fragment.OrderCountFragment;

/**
 * 订单/收入统计页面
 */

public class TongJiActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.order_count)
    TextView orderCount;
    @BindView(R.id.income_count)
    TextView incomeCount;
    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Both stay null until their tab is first tapped, and are then reused for the life of the
     * activity.
     */
    Fragment orderFragment;
    Fragment incomeFragment;

    /**
     * Fetched once in onCreate; onClick relies on it being set.
     */
    FragmentManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_count);
        ButterKnife.bind(this);
        titleName.setText(R.string.统计报表);
        manager = getSupportFragmentManager();
    }

    @OnClick({R.id.title_back, R.id.order_count, R.id.income_count})
    public void onClick(View view) {
        // A transaction is begun for every click, including back. That branch adds no operations,
        // so its commit carries nothing.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.order_count:
                // Each fragment is created and added on its first tap. Later taps toggle
                // hide/show, so the fragment keeps its state instead of being recreated.
                // The other tab may never have been opened, so its fragment can still be null.
                if (incomeFragment != null) {
                    transaction.hide(incomeFragment);
                }
                if (orderFragment == null) {
                    orderFragment = new OrderCountFragment();
                    transaction.add(R.id.content, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                // The selected tab gets a blue background and white text, the other a white
                // background and black text. The left and right drawables match each label's side.
                incomeCount.setBackgroundResource(R.drawable.count_right_white_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_blue_bg);
                incomeCount.setTextColor(getResources().getColor(R.color.black));
                orderCount.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.income_count:
                if (orderFragment != null) {
                    transaction.hide(orderFragment);
                }
                if (incomeFragment == null) {
                    incomeFragment = new IncomeCountFragment();
                    transaction.add(R.id.content, incomeFragment);
                } else {
                    transaction.show(incomeFragment);
                }
                incomeCount.setBackgroundResource(R.drawable.count_right_blue_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_white_bg);
                orderCount.setTextColor(getResources().getColor(R.color.black));
                incomeCount.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        transaction.commit();
    }

}
