/*
 * Connects the basic-profile screen's views to its activity fields and routes taps on the back
 * button and the head, name and phone rows to the activity's onClick. bind resolves every id from
 * the source in turn and casts each view into its field. For the four clickable views it attaches
 * a debouncing listener and stores the view in the unbinder. unbind reverses this by clearing
 * those four listeners and setting every bound field to null, after which the activity must not
 * touch those fields.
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

public class BaseDataActivity$$ViewBinder<T extends BaseDataActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView call throws if the id is missing, and castView throws if the view is
    // not the field's type, so a layout mismatch surfaces during onCreate.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    // The same listener pattern repeats for each clickable row: the activity's onClick receives
    // the tapped view and switches on its id. Adding a row therefore also means adding its id to
    // that switch.
    view = finder.findRequiredView(source, R.id.set_head, "field 'setHead' and method 'onClick'");
    target.setHead = finder.castView(view, R.id.set_head, "field 'setHead'");
    unbinder.setHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.set_name, "field 'setName' and method 'onClick'");
    target.setName = finder.castView(view, R.id.set_name, "field 'setName'");
    unbinder.setNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.set_phone, "field 'setPhone' and method 'onClick'");
    target.setPhone = finder.castView(view, R.id.set_phone, "field 'setPhone'");
    unbinder.setPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_name_arrow, "field 'ivNameArrow'");
    target.ivNameArrow = finder.castView(view, R.id.iv_name_arrow, "field 'ivNameArrow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the clickable views separately from the activity fields, so their listeners can still be
   * removed even though the fields are nulled in the same pass.
   */
  protected static class InnerUnbinder<T extends BaseDataActivity> implements Unbinder {
    View titleBackView;

    View setHeadView;

    View setNameView;

    View setPhoneView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target becomes null only after the first call has
      // cleared everything.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.head = null;
      setHeadView.setOnClickListener(null);
      target.setHead = null;
      target.name = null;
      setNameView.setOnClickListener(null);
      target.setName = null;
      target.phone = null;
      setPhoneView.setOnClickListener(null);
      target.setPhone = null;
      target.ivNameArrow = null;
    }
  }
}
