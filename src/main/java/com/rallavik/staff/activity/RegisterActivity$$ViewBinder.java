/*
 * Fills RegisterActivity's eight view fields from the layout and returns an unbinder that sets
 * them back to null. Each field takes two steps: findRequiredView looks up the id in source, then
 * castView converts the view to the field's declared type. No listeners are attached here, since
 * RegisterActivity wires its own clicks in onCreate after binding. Unbinding therefore only has
 * fields to clear.
 */
package com.rallavik.staff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

/**
 * Binds each view field of RegisterActivity by id; a missing id throws, naming the field.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup; if a lookup throws, it is never returned and the
    // fields set so far stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.register_phone, "field 'registerPhone'");
    target.registerPhone = finder.castView(view, R.id.register_phone, "field 'registerPhone'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verification'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    view = finder.findRequiredView(source, R.id.register_code, "field 'registerCode'");
    target.registerCode = finder.castView(view, R.id.register_code, "field 'registerCode'");
    view = finder.findRequiredView(source, R.id.register_pwd, "field 'registerPwd'");
    target.registerPwd = finder.castView(view, R.id.register_pwd, "field 'registerPwd'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.snackbar_content, "field 'snackbarContent'");
    target.snackbarContent = finder.castView(view, R.id.snackbar_content, "field 'snackbarContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // Kept as a protected factory, so a subclass binder can return its own unbinder type.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after an earlier unbind, which makes unbind usable once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets to null every field that bind filled, so the activity holds no view references after
     * unbinding and reading a field then gives null.
     */
    protected void unbind(T target) {
      target.titleBack = null;
      target.titleName = null;
      target.registerPhone = null;
      target.verification = null;
      target.registerCode = null;
      target.registerPwd = null;
      target.registerBtn = null;
      target.snackbarContent = null;
    }
  }
}
