/*
 * Creates the unbinder first, then resolves the four message views by id, casting each to its
 * field type in turn. The returned InnerUnbinder keeps the holder so unbind can null those four
 * fields exactly once.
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
public class MessageItemAdapter$ViewHolder$$ViewBinder<T extends MessageItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // An exception from a later lookup leaves earlier fields assigned and this unbinder
    // unreturned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.message_title, "field 'messageTitle'");
    target.messageTitle = finder.castView(view, R.id.message_title, "field 'messageTitle'");
    view = finder.findRequiredView(source, R.id.message_unread, "field 'messageUnread'");
    target.messageUnread = finder.castView(view, R.id.message_unread, "field 'messageUnread'");
    view = finder.findRequiredView(source, R.id.message_content, "field 'messageContent'");
    target.messageContent = finder.castView(view, R.id.message_content, "field 'messageContent'");
    view = finder.findRequiredView(source, R.id.message_date, "field 'messageDate'");
    target.messageDate = finder.castView(view, R.id.message_date, "field 'messageDate'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an InnerUnbinder subclass whose unbind(T) also
   * clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MessageItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so calling it again throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.messageTitle = null;
      target.messageUnread = null;
      target.messageContent = null;
      target.messageDate = null;
    }
  }
}
