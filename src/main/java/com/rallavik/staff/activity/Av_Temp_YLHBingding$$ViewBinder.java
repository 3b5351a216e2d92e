/*
 * Wires the views of the ID-binding screen into its activity fields, attaches its two click
 * handlers, and returns an unbinder that undoes that work. bind looks up each id in the source and
 * casts it into the matching field. For the back button and the change row, it installs a
 * debouncing listener that forwards to the activity's onClick, which tells the two apart by view
 * id. The unbinder keeps both clickable views so it can later strip their listeners and null the
 * activity's fields.
 */
package com.rallavik.staff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

public class Av_Temp_YLHBingding$$ViewBinder<T extends Av_Temp_YLHBingding> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent from
    // the layout, so a layout without these ids fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.title_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = finder.castView(view, R.id.title_back, "field 'mBackIv'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_name, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.hcm_ylhid, "field 'mYlhid'");
    target.mYlhid = finder.castView(view, R.id.hcm_ylhid, "field 'mYlhid'");
    view = finder.findRequiredView(source, R.id.hcm_ylhmobile, "field 'mYlhmobile'");
    target.mYlhmobile = finder.castView(view, R.id.hcm_ylhmobile, "field 'mYlhmobile'");
    // This row has no field, so only the unbinder holds a reference to it; without that reference
    // its click listener could not be cleared.
    view = finder.findRequiredView(source, R.id.hcm_ylhchange, "method 'onClick'");
    unbinder.hcmYlhchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends Av_Temp_YLHBingding> implements Unbinder {
    View titleBackView;

    View hcmYlhchangeView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because target is set to null only after the first call has finished
      // clearing the listeners and fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.mBackIv = null;
      target.mTitleTv = null;
      target.mYlhid = null;
      target.mYlhmobile = null;
      hcmYlhchangeView.setOnClickListener(null);
    }
  }
}
