/*
 * Connects an OrderCountFragment to its inflated layout and back. bind looks up the four
 * order-count text views and the top and bottom line chart views by id in source, casts each one
 * to its field's type and assigns it to target. It then returns an InnerUnbinder holding target,
 * whose unbind sets the same six fields back to null.
 */
package com.rallavik.staff.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

import lecho.lib.hellocharts.view.LineChartView;

public class OrderCountFragment$$ViewBinder<T extends com.rallavik.staff.fragment.OrderCountFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass of this binder can return its own InnerUnbinder
    // subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field when source has no view with this id,
    // so all six ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.today_order_count, "field 'todayOrderCount'");
    target.todayOrderCount = finder.castView(view, R.id.today_order_count, "field 'todayOrderCount'");
    view = finder.findRequiredView(source, R.id.thismonth_order_count, "field 'thismonthOrderCount'");
    target.thismonthOrderCount = finder.castView(view, R.id.thismonth_order_count, "field 'thismonthOrderCount'");
    view = finder.findRequiredView(source, R.id.week_order_count, "field 'weekOrderCount'");
    target.weekOrderCount = finder.castView(view, R.id.week_order_count, "field 'weekOrderCount'");
    view = finder.findRequiredView(source, R.id.total_order_count, "field 'totalOrderCount'");
    target.totalOrderCount = finder.castView(view, R.id.total_order_count, "field 'totalOrderCount'");
    view = finder.findRequiredView(source, R.id.top_chart_view, "field 'topChartView'");
    target.topChartView = finder.castView(view, R.id.top_chart_view, "field 'topChartView'");
    view = finder.findRequiredView(source, R.id.bottom_chart_view, "field 'bottomChartView'");
    target.bottomChartView = finder.castView(view, R.id.bottom_chart_view, "field 'bottomChartView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.rallavik.staff.fragment.OrderCountFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its bindings
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference means the unbinder no longer keeps the fragment reachable after
      // unbinding.
      target = null;
    }

    protected void unbind(T target) {
      target.todayOrderCount = null;
      target.thismonthOrderCount = null;
      target.weekOrderCount = null;
      target.totalOrderCount = null;
      target.topChartView = null;
      target.bottomChartView = null;
    }
  }
}
