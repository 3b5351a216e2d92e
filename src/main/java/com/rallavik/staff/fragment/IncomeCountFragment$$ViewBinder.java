/*
 * Fills six IncomeCountFragment fields by resolving each id through findRequiredView and castView,
 * in the order they appear here. The unbinder is made first and returned only after all six
 * lookups succeed; its unbind nulls the same six fields and then drops the fragment, so it can run
 * only once.
 */
package com.rallavik.staff.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

/**
 * Binds the four income and two chart views by id to the fragment's fields. A required id missing
 * from the layout throws, naming the field in the message.
 */
public class IncomeCountFragment$$ViewBinder<T extends com.rallavik.staff.fragment.IncomeCountFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // If a lookup throws, the fields already assigned stay set and no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.today_income, "field 'todayIncome'");
    target.todayIncome = finder.castView(view, R.id.today_income, "field 'todayIncome'");
    view = finder.findRequiredView(source, R.id.week_income, "field 'weekIncome'");
    target.weekIncome = finder.castView(view, R.id.week_income, "field 'weekIncome'");
    view = finder.findRequiredView(source, R.id.thismonth_income, "field 'thismonthIncome'");
    target.thismonthIncome = finder.castView(view, R.id.thismonth_income, "field 'thismonthIncome'");
    view = finder.findRequiredView(source, R.id.total_income, "field 'totalIncome'");
    target.totalIncome = finder.castView(view, R.id.total_income, "field 'totalIncome'");
    // The chart fields are cast to whatever type the fragment declares for them; a view of another
    // class there fails in castView.
    view = finder.findRequiredView(source, R.id.top_chart_view, "field 'topChartView'");
    target.topChartView = finder.castView(view, R.id.top_chart_view, "field 'topChartView'");
    view = finder.findRequiredView(source, R.id.bottom_chart_view, "field 'bottomChartView'");
    target.bottomChartView = finder.castView(view, R.id.bottom_chart_view, "field 'bottomChartView'");
    return unbinder;
  }

  /**
   * Subclass binders can override this to return an unbinder that also clears their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.rallavik.staff.fragment.IncomeCountFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a second call throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.todayIncome = null;
      target.weekIncome = null;
      target.thismonthIncome = null;
      target.totalIncome = null;
      target.topChartView = null;
      target.bottomChartView = null;
    }
  }
}
