/*
 * Creates the unbinder, then finds and casts the five withdrawal views in field order: money,
 * status, account, date and reason. unbind clears those five fields of the holder and then forgets
 * it, so the bindings can be released only once.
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
public class TiXianDetailItemAdapter$ViewHolder$$ViewBinder<T extends TiXianDetailItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // A throwing lookup aborts bind with earlier fields already assigned and this unbinder never
    // returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    view = finder.findRequiredView(source, R.id.tixian_status, "field 'tixianStatus'");
    target.tixianStatus = finder.castView(view, R.id.tixian_status, "field 'tixianStatus'");
    view = finder.findRequiredView(source, R.id.tixian_account, "field 'tixianAccount'");
    target.tixianAccount = finder.castView(view, R.id.tixian_account, "field 'tixianAccount'");
    view = finder.findRequiredView(source, R.id.tixian_date, "field 'tixianDate'");
    target.tixianDate = finder.castView(view, R.id.tixian_date, "field 'tixianDate'");
    view = finder.findRequiredView(source, R.id.tixian_reason, "field 'tixianReason'");
    target.tixianReason = finder.castView(view, R.id.tixian_reason, "field 'tixianReason'");
    return unbinder;
  }

  /**
   * A binder subclass may override this to supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TiXianDetailItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The null check makes a repeat unbind throw IllegalStateException rather than silently do
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each field bound above must be nulled here too, or the holder keeps that view after
     * unbinding.
     */
    protected void unbind(T target) {
      target.tixianMoney = null;
      target.tixianStatus = null;
      target.tixianAccount = null;
      target.tixianDate = null;
      target.tixianReason = null;
    }
  }
}
