/*
 * Butter Knife view binder for IncomeDetailActivity: bind looks up six views by id in the given
 * source, casts each into the matching target field, and wires the back button to target.onClick.
 * It returns an InnerUnbinder that keeps the target and the back button view. Its unbind can then
 * remove the click listener and null every bound field. bind must run before any field is used,
 * and unbind may run only once.
 */
package com.rallavik.staff.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;
import com.rallavik.staff.widget.ListViewForScrollView;
import com.rallavik.staff.widget.ListenerScrollView;

public class IncomeDetailActivity$$ViewBinder<T extends com.rallavik.staff.activity.IncomeDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the back button view can be stored on it as soon as it is found; a subclass
    // can override createUnbinder to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming this description when the id is absent from the
    // layout, so every view looked up here must exist.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.income_detail_list, "field 'incomeDetailList'");
    target.incomeDetailList = finder.castView(view, R.id.income_detail_list, "field 'incomeDetailList'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.no_income, "field 'noIncome'");
    target.noIncome = finder.castView(view, R.id.no_income, "field 'noIncome'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.rallavik.staff.activity.IncomeDetailActivity> implements Unbinder {
    private T target;

    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as already cleared, so a second unbind throws instead of
      // touching nulled fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Uses the kept view rather than target.titleBack, because that field is nulled on the next
      // line.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.incomeDetailList = null;
      target.scrollView = null;
      target.refreshLayout = null;
      target.noIncome = null;
    }
  }
}
