/*
 * Connects each view field of MainActivity to its widget in the layout, and clears those fields
 * again on request. bind looks up every view by resource id through the Finder, casts it to the
 * field's declared type where needed, and writes it into the target. It then returns an
 * InnerUnbinder holding the same target. Calling unbind on that object nulls every field bind set
 * and then drops the target, so a second unbind call fails instead of running twice.
 */
package com.rallavik.staff.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

/**
 * The type bound lets one binder serve MainActivity or any subclass of it; every field write goes
 * through the target passed to bind.
 */
public class MainActivity$$ViewBinder<T extends com.rallavik.staff.activity.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing, the lookup throws
    // and this unbinder is never returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup is required: findRequiredView throws when the id is absent from the source, and
    // the quoted text names the field in that error. castView then converts the view to the
    // field's type, for example ImageView for setting.
    target.setting = finder.castView(finder.findRequiredView(source, R.id.setting, "field 'setting'"), R.id.setting, "field 'setting'");
    target.mainToolbar = finder.castView(finder.findRequiredView(source, R.id.main_toolbar, "field 'mainToolbar'"), R.id.main_toolbar, "field 'mainToolbar'");
    // The underline views are declared as plain View, so they are stored without a cast.
    target.bottomLine1 = finder.findRequiredView(source, R.id.bottom_line1, "field 'bottomLine1'");
    target.waitReceiving = finder.castView(finder.findRequiredView(source, R.id.wait_receiving, "field 'waitReceiving'"), R.id.wait_receiving, "field 'waitReceiving'");
    target.bottomLine2 = finder.findRequiredView(source, R.id.bottom_line2, "field 'bottomLine2'");
    target.pendingLayout = finder.castView(finder.findRequiredView(source, R.id.pending_layout, "field 'pendingLayout'"), R.id.pending_layout, "field 'pendingLayout'");
    target.bottomLine3 = finder.findRequiredView(source, R.id.bottom_line3, "field 'bottomLine3'");
    target.completeLayout = finder.castView(finder.findRequiredView(source, R.id.complete_layout, "field 'completeLayout'"), R.id.complete_layout, "field 'completeLayout'");
    target.mainViewpager = finder.castView(finder.findRequiredView(source, R.id.main_viewpager, "field 'mainViewpager'"), R.id.main_viewpager, "field 'mainViewpager'");
    target.mainDrawerlayout = finder.castView(finder.findRequiredView(source, R.id.main_drawerlayout, "field 'mainDrawerlayout'"), R.id.main_drawerlayout, "field 'mainDrawerlayout'");
    target.receivingText = finder.castView(finder.findRequiredView(source, R.id.receiving_text, "field 'receivingText'"), R.id.receiving_text, "field 'receivingText'");
    target.pendingText = finder.castView(finder.findRequiredView(source, R.id.pending_text, "field 'pendingText'"), R.id.pending_text, "field 'pendingText'");
    target.completeText = finder.castView(finder.findRequiredView(source, R.id.complete_text, "field 'completeText'"), R.id.complete_text, "field 'completeText'");
    target.managerList = finder.castView(finder.findRequiredView(source, R.id.manager_list, "field 'managerList'"), R.id.manager_list, "field 'managerList'");
    target.head = finder.castView(finder.findRequiredView(source, R.id.head, "field 'head'"), R.id.head, "field 'head'");
    target.userPhone = finder.castView(finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'"), R.id.user_phone, "field 'userPhone'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.userLayout = finder.castView(finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'"), R.id.user_layout, "field 'userLayout'");
    target.pendingCount = finder.castView(finder.findRequiredView(source, R.id.pending_count, "field 'pendingCount'"), R.id.pending_count, "field 'pendingCount'");
    target.noNet = finder.castView(finder.findRequiredView(source, R.id.no_net, "field 'noNet'"), R.id.no_net, "field 'noNet'");
    // The field goVerify receives the view whose id is is_verify; the error text names the field,
    // not the id.
    target.goVerify = finder.castView(finder.findRequiredView(source, R.id.is_verify, "field 'goVerify'"), R.id.is_verify, "field 'goVerify'");
    return unbinder;
  }

  /**
   * This is a separate protected method so that a subclass binder can return its own InnerUnbinder
   * subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.rallavik.staff.activity.MainActivity> implements Unbinder {
          /**
           * Becomes null after the first unbind, which is how a repeated call is detected.
           */
          private T target;

          protected InnerUnbinder(T target) {
                  this.target = target;
          }

          @Override
          public final void unbind() {
                  // A second call finds target already null and throws, so the bindings are
                  // cleared only once.
                  if (target == null) throw new IllegalStateException("Bindings already cleared.");
                  // The fields are nulled before the reference is dropped, because the overload
                  // needs the target.
                  unbind(target);
                  target = null;
          }

          /**
           * Nulls each of the 21 fields that bind set, so the activity stops referencing its
           * views; subclasses can override this to do more.
           */
          protected void unbind(T target) {
                  target.setting = null;
                  target.mainToolbar = null;
                  target.bottomLine1 = null;
                  target.waitReceiving = null;
                  target.bottomLine2 = null;
                  target.pendingLayout = null;
                  target.bottomLine3 = null;
                  target.completeLayout = null;
                  target.mainViewpager = null;
                  target.mainDrawerlayout = null;
                  target.receivingText = null;
                  target.pendingText = null;
                  target.completeText = null;
                  target.managerList = null;
                  target.head = null;
                  target.userPhone = null;
                  target.userName = null;
                  target.userLayout = null;
                  target.pendingCount = null;
                  target.noNet = null;
                  target.goVerify = null;
          }
  }
}
