/*
 * Shows order statistics: four count texts and two line charts, a seven-point week chart on top
 * and a month chart below. onCreateView binds the views and calls initData, which clears state
 * left from an earlier view, queues the statistics request and builds the axes, line style and
 * chart data objects. The request's callback fills the text views and appends points and x-axis
 * labels to lists those objects already hold. Only then does it hand the chart data to each chart
 * view. A failed request shows a toast and leaves the charts as they were.
 */
package com.rallavik.staff.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 订单统计图表显示
 */

public class OrderCountFragment extends Fragment {


    @BindView(R.id.today_order_count)
    TextView todayOrderCount;
    @BindView(R.id.thismonth_order_count)
    TextView thismonthOrderCount;
    @BindView(R.id.week_order_count)
    TextView weekOrderCount;
    @BindView(R.id.total_order_count)
    TextView totalOrderCount;
    @BindView(R.id.top_chart_view)
    LineChartView topChartView;
    @BindView(R.id.bottom_chart_view)
    LineChartView bottomChartView;

    /**
     * Recreated on each initData call, so points from an earlier view are not kept.
     */
    List<PointValue> weekPointValues;
    List<PointValue> monthPointValues;
    LineChartData monthChartData;
    LineChartData weekChartData;
    ArrayList<AxisValue> weekAxisValuesX = new ArrayList<>();    //x周轴的数据
    ArrayList<AxisValue> weekAxisValuesY = new ArrayList<>();    //y轴的数据
    List<Line> weekLines = new ArrayList<>();
    Line weekLine;
    List<Line> lines = new ArrayList<>();
    /**
     * Created once with the fragment and restyled on each initData call; the week line is copied
     * from it.
     */
    Line line = new Line();
    ArrayList<AxisValue> monthAxisValuesX = new ArrayList<>();    //x轴的数据
    ArrayList<AxisValue> monthAxisValuesY = new ArrayList<>();    //y轴的数据


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_count, null);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // 视图重建时清掉上一次的折线和x轴标签
        weekLines.clear();
        lines.clear();
        weekAxisValuesX.clear();
        monthAxisValuesX.clear();
        // The request is queued before the point lists and chart data below are built. Its
        // callback runs only after initData has returned and reads them then.
        requestOrderCount();
        monthPointValues = new ArrayList<>();
        weekPointValues = new ArrayList<>();

        Axis axisY = new Axis().setHasLines(true);
        Axis axisX = new Axis();
        // axisX keeps a reference to monthAxisValuesX, which is empty at this point and is filled
        // by the callback.
        axisX.setValues(monthAxisValuesX);
        axisX.setLineColor(Color.BLACK);
        axisY.setLineColor(Color.BLACK);
        //设置轴线上刻度标志颜色
        axisX.setTextColor(getResources().getColor(R.color.gGray));
        axisY.setTextColor(getResources().getColor(R.color.gGray));

        axisX.setTextSize(14);
        axisY.setTextSize(14);

        //设置轴线字体
        axisX.setTypeface(Typeface.DEFAULT);

        axisX.setInside(false);

        line.setColor(getResources().getColor(R.color.colorTheme));
        line.setStrokeWidth(1); // 线宽 像素
        line.setFilled(false);
        line.setCubic(false);  // 折线图是否为圆滑曲线
        line.setPointColor(getResources().getColor(R.color.colorTheme));   // 折点的颜色

        line.setPointRadius(2);   // 折点尺寸
        line.setHasLabels(false);   // 是否显示标签
        line.setHasLines(true);     // 是否有线
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        //到达某点的标签不显示  只有当touch到该点才显示
        line.setHasLabelsOnlyForSelected(true);
        // 周图表用同样样式的另一条折线和另一个x轴
        weekLine = new Line(line);
        // The week x axis copies axisX's styling but uses the week label list.
        Axis weekAxisX = new Axis(axisX).setValues(weekAxisValuesX);

        weekChartData = new LineChartData(weekLines);
        // Both chart data objects share the same axisY instance.
        weekChartData.setAxisYLeft(axisY);
        weekChartData.setAxisXBottom(weekAxisX);
        weekChartData.setBaseValue(20);

        //Chart View设置
        weekChartData.setValueLabelBackgroundAuto(false);   // 标签背景自动获取
        weekChartData.setValueLabelBackgroundColor(Color.BLUE); // 设置标签框颜色
        weekChartData.setValueLabelBackgroundEnabled(false);    // 是否显示标签框
        weekChartData.setValueLabelsTextColor(Color.BLACK); // 标签字体颜色
        weekChartData.setValueLabelTextSize(15);    // 标签字体尺寸
        weekChartData.setValueLabelTypeface(Typeface.MONOSPACE);    // 标签字体风格


        monthChartData = new LineChartData(lines);
        monthChartData.setAxisYLeft(axisY);
        monthChartData.setAxisXBottom(axisX);
        monthChartData.setBaseValue(20);

        //Chart View设置
        monthChartData.setValueLabelBackgroundAuto(false);   // 标签背景自动获取
        monthChartData.setValueLabelBackgroundColor(Color.BLUE); // 设置标签框颜色
        monthChartData.setValueLabelBackgroundEnabled(false);    // 是否显示标签框
        monthChartData.setValueLabelsTextColor(Color.BLACK); // 标签字体颜色
        monthChartData.setValueLabelTextSize(15);    // 标签字体尺寸
        monthChartData.setValueLabelTypeface(Typeface.MONOSPACE);    // 标签字体风格

    }

    private void requestOrderCount() {
        HttpUtils.requestData("staff/tongji/order", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse bean = response.body();
                if (bean == null) { onFailure(call, new HttpException(response)); return; }
                if (bean.error.equals("0")) {
                    todayOrderCount.setText(bean.data.today_orders);
                    weekOrderCount.setText(bean.data.week_orders);
                    thismonthOrderCount.setText(bean.data.month_orders);
                    totalOrderCount.setText(bean.data.total_orders);

                    // The loop reads indexes 0 to 6, so week_arr must hold at least seven keys and
                    // seven values, and each value must parse as a float.
                    for (int i = 0; i < 7; i++) {
                        //图表的数据点
                        weekPointValues.add(new PointValue(i, Float.parseFloat(bean.data.week_arr.value.get(i))));
                        weekAxisValuesY.add(new AxisValue(i).setValue(i * 250));
                        // Each label keeps its key from the sixth character on. Its x value i
                        // matches the point at i, so the label sits under that point.
                        weekAxisValuesX.add(new AxisValue(i).setValue(i).setLabel(bean.data.week_arr.key.get(i).substring(5)));
                    }
                    weekLine.setValues(weekPointValues);
                    // weekLine is added to weekLines, the list weekChartData was built on, before
                    // the chart receives that data.
                    weekLines.add(weekLine);
                    //设置数据
                    topChartView.setLineChartData(weekChartData);

                    // The loop count follows the number of keys and reads the value at the same
                    // index, so month_arr.value needs at least as many entries as key.
                    for (int i = 0; i < bean.data.month_arr.key.size(); i++) {
                        //图表的数据点
                        monthPointValues.add(new PointValue(i, Float.parseFloat(bean.data.month_arr.value.get(i))));
                        monthAxisValuesY.add(new AxisValue(i).setValue(i * 250));
                        monthAxisValuesX.add(new AxisValue(i).setValue(i).setLabel(bean.data.month_arr.key.get(i).substring(5)));
                    }

                    line.setValues(monthPointValues);
                    lines.add(line);
                    //设置数据
                    bottomChartView.setLineChartData(monthChartData);

                } else {
                    SnackUtils.show(bottomChartView, bean.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

                // Only a toast is shown; the counts and charts keep whatever they showed before.
                MyToast.getInstance().showToast(ResUtil.getString(R.string.网络出了点小问题));
            }
        });
    }


}
