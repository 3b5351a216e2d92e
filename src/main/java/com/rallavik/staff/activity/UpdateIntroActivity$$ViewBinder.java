/*
 * Binds an UpdateIntroActivity to its layout. bind finds four required views in source, stores
 * each in the matching target field, and sends clicks on the back button and the confirm button to
 * the target's onClick(View). The InnerUnbinder keeps both clickable views so unbind can remove
 * their listeners and clear all four fields, once per bind.
 */
package com.rallavik.staff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

public class UpdateIntroActivity$$ViewBinder<T extends com.rallavik.staff.activity.UpdateIntroActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click listeners call the same onClick, which tells the buttons apart by the view's
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.confirm_update, "field 'confirmUpdate' and method 'onClick'");
    target.confirmUpdate = finder.castView(view, R.id.confirm_update, "field 'confirmUpdate'");
    unbinder.confirmUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.rallavik.staff.activity.UpdateIntroActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View confirmUpdateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeat call, since target is set to null once the first unbind finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaching the listeners drops the views' references to target, which the click callbacks
     * captured in bind.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.intro = null;
      confirmUpdateView.setOnClickListener(null);
      target.confirmUpdate = null;
    }
  }
}
