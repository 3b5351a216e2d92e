/*
 * Connects a VerifyCodeDialogUp to the views of its content. bind looks up three fields and three
 * clickable views by id in source, then attaches listeners that route every click to the target's
 * single onClick(View). The returned InnerUnbinder keeps the clickable views so unbind can detach
 * those listeners and null the fields. bind must therefore run after the content view exists, and
 * unbind may run only once per bind.
 */
package com.rallavik.staff.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

public class VerifyCodeDialogUp$$ViewBinder<T extends VerifyCodeDialogUp> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from source; the quoted text names the
        // field or method in that error.
        view = finder.findRequiredView(source, R.id.verify_code_et, "field 'mVerifyCodeEt'");
        target.mVerifyCodeEt = finder.castView(view, R.id.verify_code_et, "field 'mVerifyCodeEt'");
        view = finder.findRequiredView(source, R.id.tip_tv, "field 'mTipTv'");
        target.mTipTv = finder.castView(view, R.id.tip_tv, "field 'mTipTv'");
        view = finder.findRequiredView(source, R.id.verify_iv, "field 'mVerifyIv'");
        target.mVerifyIv = finder.castView(view, R.id.verify_iv, "field 'mVerifyIv'");
        view = finder.findRequiredView(source, R.id.refresh_ll, "method 'onClick'");
        unbinder.refreshLlView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a
        // view reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.cancle_tv, "method 'onClick'");
        unbinder.cancleTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sure_tv, "method 'onClick'");
        unbinder.sureTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    /**
     * Protected hook so a subclass binder can return its own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends VerifyCodeDialogUp> implements Unbinder {
        private T target;

        View refreshLlView;
        View cancleTvView;
        View sureTvView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind, so a second call fails here instead of
            // touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mVerifyCodeEt = null;
            target.mTipTv = null;
            target.mVerifyIv = null;
            refreshLlView.setOnClickListener(null);
            cancleTvView.setOnClickListener(null);
            sureTvView.setOnClickListener(null);
        }
    }
}
