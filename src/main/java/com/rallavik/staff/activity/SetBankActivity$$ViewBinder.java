/*
 * Wires SetBankActivity's ten views to their fields by id, casting each view to its field's type.
 * It attaches debounced click handlers to the back arrow, the bank chooser row and the confirm
 * button, and each handler forwards to the target's onClick. Those three views are recorded on the
 * returned InnerUnbinder. Its unbind detaches their listeners, then nulls every bound field, and
 * it may run only once.
 */
package com.rallavik.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SetBankActivity$$ViewBinder<T extends SetBankActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw with the quoted field description instead of
    // leaving the field null.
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
    view = finder.findRequiredView(source, R.id.bank, "field 'bank'");
    target.bank = finder.castView(view, R.id.bank, "field 'bank'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    // chooseBank shares the target's onClick with the other two clickable views, and the switch
    // there tells them apart by id.
    view = finder.findRequiredView(source, R.id.choose_bank, "field 'chooseBank' and method 'onClick'");
    target.chooseBank = finder.castView(view, R.id.choose_bank, "field 'chooseBank'");
    unbinder.chooseBankView = view;
    // Debouncing drops a repeat click delivered before the first has been handled, so a quick
    // double tap does not toggle the bank popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.holder, "field 'holder'");
    target.holder = finder.castView(view, R.id.holder, "field 'holder'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = finder.castView(view, R.id.ok_btn, "field 'okBtn'");
    unbinder.okBtnView = view;
    // The confirm button is debounced the same way, which limits how fast repeated taps can resend
    // the save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The loading indicator and its overlay have no handlers and are only stored on the target.
    view = finder.findRequiredView(source, R.id.iv_loading, "field 'ivLoading'");
    target.ivLoading = finder.castView(view, R.id.iv_loading, "field 'ivLoading'");
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can supply an unbinder that releases more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SetBankActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View chooseBankView;

    View okBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after an earlier unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the target lets the activity be collected and arms the guard above.
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is cleared before its field is nulled, because the listeners capture the
      // target and would otherwise keep the activity reachable from its views.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.bank = null;
      target.arrow = null;
      chooseBankView.setOnClickListener(null);
      target.chooseBank = null;
      target.holder = null;
      target.number = null;
      okBtnView.setOnClickListener(null);
      target.okBtn = null;
      target.ivLoading = null;
      target.flLoading = null;
    }
  }
}
