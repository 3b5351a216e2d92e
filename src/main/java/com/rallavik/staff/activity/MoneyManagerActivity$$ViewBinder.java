/*
 * Binds MoneyManagerActivity's nine view fields to the views found by ID in a source. Clicks on
 * the titleBack, incomeDetail, tixianDetail and applyTixian views go to the activity's onClick
 * through debouncing listeners. bind casts each found view into its field and records the four
 * clickable views in the InnerUnbinder it returns. That unbinder's unbind detaches the four
 * listeners and nulls every bound field, and a second call throws because the target has already
 * been cleared. createUnbinder is the protected hook that supplies the unbinder.
 */
package com.rallavik.staff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

public class MoneyManagerActivity$$ViewBinder<T extends com.rallavik.staff.activity.MoneyManagerActivity>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be stored on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails when the ID is missing from source, and the description naming the
    // field and method appears in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The shared view variable is overwritten by the next lookup, so the unbinder keeps its own
    // reference for clearing the listener later.
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener here calls the same onClick, which switches on the view ID to pick the
        // screen to open.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    // Views without a click binding are only cast into their fields and are not recorded on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    view = finder.findRequiredView(source, R.id.income_detail, "field 'incomeDetail' and method 'onClick'");
    target.incomeDetail = finder.castView(view, R.id.income_detail, "field 'incomeDetail'");
    unbinder.incomeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tixian_detail, "field 'tixianDetail' and method 'onClick'");
    target.tixianDetail = finder.castView(view, R.id.tixian_detail, "field 'tixianDetail'");
    unbinder.tixianDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_tixian, "field 'applyTixian' and method 'onClick'");
    target.applyTixian = finder.castView(view, R.id.apply_tixian, "field 'applyTixian'");
    unbinder.applyTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.tixian_wait_money, "field 'tixianWaitMoney'");
    target.tixianWaitMoney = finder.castView(view, R.id.tixian_wait_money, "field 'tixianWaitMoney'");
    view = finder.findRequiredView(source, R.id.wait_tixian_layout, "field 'waitTixianLayout'");
    target.waitTixianLayout = finder.castView(view, R.id.wait_tixian_layout, "field 'waitTixianLayout'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an InnerUnbinder subclass that also clears
   * bindings of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.rallavik.staff.activity.MoneyManagerActivity> implements Unbinder {
    /**
     * Set at construction and nulled by unbind; null marks bindings that are already cleared.
     */
    private T target;

    View titleBackView;

    View incomeDetailView;

    View tixianDetailView;

    View applyTixianView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target null and throws rather than acting on views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled only after unbind(target) returns, so a failure partway leaves the target set.
      target = null;
    }

    /**
     * Relies on bind having stored all four click views; each listener is removed before its field
     * is nulled.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.tixianMoney = null;
      incomeDetailView.setOnClickListener(null);
      target.incomeDetail = null;
      tixianDetailView.setOnClickListener(null);
      target.tixianDetail = null;
      applyTixianView.setOnClickListener(null);
      target.applyTixian = null;
      target.balance = null;
      target.tixianWaitMoney = null;
      target.waitTixianLayout = null;
    }
  }
}
