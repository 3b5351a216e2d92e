/*
 * Binds the password screen's views for Butter Knife. bind looks up each required view by its
 * resource id in the source, casts it to the field's type and stores it on the target activity. It
 * then returns an unbinder that later clears those same eight fields. The unbinder holds the
 * target until its first unbind call and rejects a second one.
 */
package com.rallavik.staff.activity;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

public class UpdatePasswordActivity$$ViewBinder<T extends UpdatePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source; the quoted field name only
    // labels that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    // castView converts the found view to the target field's declared type (ImageView here) and
    // reports a mismatch under the same label.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.update_user_phone, "field 'updateUserPhone'");
    target.updateUserPhone = finder.castView(view, R.id.update_user_phone, "field 'updateUserPhone'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verification'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    view = finder.findRequiredView(source, R.id.update_user_code, "field 'updateUserCode'");
    target.updateUserCode = finder.castView(view, R.id.update_user_code, "field 'updateUserCode'");
    view = finder.findRequiredView(source, R.id.update_user_pwd, "field 'updateUserPwd'");
    target.updateUserPwd = finder.castView(view, R.id.update_user_pwd, "field 'updateUserPwd'");
    view = finder.findRequiredView(source, R.id.update_btn, "field 'updateBtn'");
    target.updateBtn = finder.castView(view, R.id.update_btn, "field 'updateBtn'");
    view = finder.findRequiredView(source, R.id.snackbar_content, "field 'snackbarContent'");
    target.snackbarContent = finder.castView(view, R.id.snackbar_content, "field 'snackbarContent'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UpdatePasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder as already used, so a second call throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be collected and arms the guard above.
      target = null;
    }

    protected void unbind(T target) {
      target.titleBack = null;
      target.titleName = null;
      target.updateUserPhone = null;
      target.verification = null;
      target.updateUserCode = null;
      target.updateUserPwd = null;
      target.updateBtn = null;
      target.snackbarContent = null;
    }
  }
}
