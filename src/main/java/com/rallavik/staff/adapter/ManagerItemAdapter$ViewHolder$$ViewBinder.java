/*
 * Creates the unbinder first, then looks up manager_icon and manager_title by id and casts each to
 * its field type. unbind clears both fields once and then forgets the holder.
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
public class ManagerItemAdapter$ViewHolder$$ViewBinder<T extends ManagerItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // If the title lookup throws, this unbinder is dropped and managerIcon stays assigned from the
    // step before.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.manager_icon, "field 'managerIcon'");
    target.managerIcon = finder.castView(view, R.id.manager_icon, "field 'managerIcon'");
    view = finder.findRequiredView(source, R.id.manager_title, "field 'managerTitle'");
    target.managerTitle = finder.castView(view, R.id.manager_title, "field 'managerTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ManagerItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // After the first unbind target is null, so a second call throws rather than clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.managerIcon = null;
      target.managerTitle = null;
    }
  }
}
