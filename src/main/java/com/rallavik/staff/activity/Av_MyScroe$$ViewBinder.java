/*
 * Binds Av_MyScroe's views by id into its fields and sends clicks on the back button and the share
 * entry to its onClick, returning an unbinder that reverses this. The share view is looked up only
 * for its click, so it has no field and is kept solely in the unbinder, next to the back view.
 * unbind removes both listeners and nulls the five bound fields; a second unbind throws.
 */
package com.rallavik.staff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.liaoinstan.springview.widget.SpringView;
import com.rallavik.staff.R;

public class Av_MyScroe$$ViewBinder<T extends Av_MyScroe> implements ViewBinder<T> {
  /**
   * A missing id or mismatched view type makes the Finder throw, naming the field or method in the
   * message.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = finder.castView(view, R.id.title_back, "field 'mBackIv'");
    // Stored so unbind can later remove this listener.
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_name, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.hcm_tv_myscroe, "field 'mTv_myscroe'");
    target.mTv_myscroe = finder.castView(view, R.id.hcm_tv_myscroe, "field 'mTv_myscroe'");
    view = finder.findRequiredView(source, R.id.hcm_lv_myscroe, "field 'mLv_scroe'");
    target.mLv_scroe = finder.castView(view, R.id.hcm_lv_myscroe, "field 'mLv_scroe'");
    view = finder.findRequiredView(source, R.id.springview, "field 'springview'");
    target.springview = finder.castView(view, R.id.springview, "field 'springview'");
    // Method-only binding: the view must exist but is not assigned to any activity field, so the
    // unbinder is the only place it is kept.
    view = finder.findRequiredView(source, R.id.hcm_2myshare, "method 'onClick'");
    unbinder.shareView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Av_MyScroe> implements Unbinder {
    private T target;

    View titleBackView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first call, so unbinding twice throws instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the back button's listener before nulling the fields, and removes the share listener
     * last.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.mBackIv = null;
      target.mTitleTv = null;
      target.mTv_myscroe = null;
      target.mLv_scroe = null;
      target.springview = null;
      shareView.setOnClickListener(null);
    }
  }
}
