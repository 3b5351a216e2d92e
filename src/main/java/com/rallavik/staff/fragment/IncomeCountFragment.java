/*
 * Fetches the staff member's income summary once each time the view is created, and shows four
 * totals plus two line charts. onCreateView binds the views and reads the two colours before it
 * starts the request, because the callback's chart building uses them. A successful reply fills
 * the text views as they arrive and turns the week and month detail lists into chart data through
 * chartData. An error reply shows the server's message in a snackbar, and a network failure shows
 * a toast.
 */
package com.rallavik.staff.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallavik.staff.R;
import com.rallavik.staff.model.StaffResponse;
import com.rallavik.staff.utils.HttpUtils;
import com.rallavik.staff.utils.MyToast;
import com.rallavik.staff.utils.ResUtil;
import com.rallavik.staff.utils.SnackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收入统计图表显示: today's, the week's, the month's and all-time income, with a chart of the
 * last seven days and one of this month.
 */
public class IncomeCountFragment extends Fragment {

    @BindView(R.id.today_income)
    TextView todayIncome;
    @BindView(R.id.week_income)
    TextView weekIncome;
    @BindView(R.id.thismonth_income)
    TextView thismonthIncome;
    @BindView(R.id.total_income)
    TextView totalIncome;
    @BindView(R.id.top_chart_view)
    LineChartView topChartView;
    @BindView(R.id.bottom_chart_view)
    LineChartView bottomChartView;
    /**
     * Theme colour for the line and points, gray for the axis text. Both must be set before
     * chartData runs.
     */
    int theme, gray;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_count, container, false);
        ButterKnife.bind(this, view);
        theme = getResources().getColor(R.color.colorTheme);
        gray = getResources().getColor(R.color.gGray);
        // Runs on every view creation, so recreating the view fetches the figures again.
        requestIncomeCount();
        return view;
    }

    /**
     * Sends an empty body. Amounts arrive as strings and are shown as they are.
     */
    private void requestIncomeCount() {
        HttpUtils.requestData("staff/tongji/income", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse bean = response.body();
                // An error code of "0" marks success. Any other code sends the server's message to
                // a snackbar instead.
                if (bean.error.equals("0")) {
                    todayIncome.setText(bean.data.today_save);
                    weekIncome.setText(bean.data.week_save);
                    thismonthIncome.setText(bean.data.month_save);
                    totalIncome.setText(bean.data.total_save);
                    // The top chart gets the week detail and the bottom chart gets the month
                    // detail, each as parallel key and value lists.
                    topChartView.setLineChartData(chartData(bean.data.week_detail.key, bean.data.week_detail.value));
                    bottomChartView.setLineChartData(chartData(bean.data.month_detail.key, bean.data.month_detail.value));
                } else {
                    // The snackbar is anchored on the bottom chart only because it needs some view
                    // in this layout.
                    SnackUtils.show(bottomChartView, bean.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A transport failure gets a generic toast, and the views keep whatever they
                // showed before.
                MyToast.getInstance().showToast(ResUtil.getString(R.string.网络出了点小问题));
            }
        });
    }

    /**
     * One line of a point per day. Keys are "yyyy-MM-dd" and the x labels drop the year; each
     * value must parse as a float.
     */
    private LineChartData chartData(List<String> keys, List<String> values) {
        List<PointValue> points = new ArrayList<>();
        List<AxisValue> labels = new ArrayList<>();
        // The index, not the date, is the x coordinate, so points are evenly spaced even if days
        // are missing. Values are read at the same index as keys, so the values list must be at
        // least as long as the keys list.
        for (int i = 0; i < keys.size(); i++) {
            points.add(new PointValue(i, Float.parseFloat(values.get(i))));
            // substring(5) drops the "yyyy-" prefix, so a key in yyyy-MM-dd form is labelled
            // MM-dd.
            labels.add(new AxisValue(i).setLabel(keys.get(i).substring(5)));
        }
        // A single thin line with small points. Value labels appear only for a point the user
        // selects.
        Line line = new Line(points).setColor(theme).setPointColor(theme).setStrokeWidth(1)
                .setPointRadius(2).setHasLabelsOnlyForSelected(true);
        LineChartData chartData = new LineChartData(Collections.singletonList(line));
        chartData.setAxisXBottom(new Axis(labels).setLineColor(Color.BLACK).setTextColor(gray).setTextSize(14));
        // The y axis draws grid lines across the chart, and only the x axis carries the date
        // labels.
        chartData.setAxisYLeft(new Axis().setHasLines(true).setLineColor(Color.BLACK).setTextColor(gray).setTextSize(14));
        return chartData;
    }
}
