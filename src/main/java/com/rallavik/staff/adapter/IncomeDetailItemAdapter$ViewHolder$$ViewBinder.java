/*
 * Creates the unbinder before any lookup, then for each field finds the view by id and casts it to
 * the field's type. The returned InnerUnbinder holds the holder until unbind nulls all four fields
 * and drops its own reference.
 */
package com.rallavik.staff.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

/**
 * Fills each ViewHolder field from the row view by id and returns an Unbinder that clears them
 * again.
 */
public class IncomeDetailItemAdapter$ViewHolder$$ViewBinder<T extends IncomeDetailItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // If a lookup below throws, this unbinder is never returned, and fields assigned before the
    // failure stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.income_title, "field 'incomeTitle'");
    target.incomeTitle = finder.castView(view, R.id.income_title, "field 'incomeTitle'");
    view = finder.findRequiredView(source, R.id.income_money, "field 'incomeMoney'");
    target.incomeMoney = finder.castView(view, R.id.income_money, "field 'incomeMoney'");
    view = finder.findRequiredView(source, R.id.income_intro, "field 'incomeIntro'");
    target.incomeIntro = finder.castView(view, R.id.income_intro, "field 'incomeIntro'");
    view = finder.findRequiredView(source, R.id.income_date, "field 'incomeDate'");
    target.incomeDate = finder.castView(view, R.id.income_date, "field 'incomeDate'");
    return unbinder;
  }

  /**
   * Overriding this lets a subclass binder supply an InnerUnbinder subclass whose unbind(T) clears
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends IncomeDetailItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target null and throws, so each binding can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.incomeTitle = null;
      target.incomeMoney = null;
      target.incomeIntro = null;
      target.incomeDate = null;
    }
  }
}
