/*
 * Binds the views of the referrer entry screen. The back button, title and phone field are found,
 * cast and stored on the target. Both the back button and the submit button send clicks to
 * target.onClick. The unbinder keeps those two clickable views so unbind can remove their
 * listeners and null the fields.
 */
package com.rallavik.staff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

public class Av_PutSharePeople$$ViewBinder<T extends Av_PutSharePeople> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_back, "field 'mBackIv' and method 'onClick'");
        target.mBackIv = finder.castView(view, R.id.title_back, "field 'mBackIv'");
        unbinder.titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title_name, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.hcm_putshare_edit, "field 'mEdit_sharenumber'");
        target.mEdit_sharenumber = finder.castView(view, R.id.hcm_putshare_edit, "field 'mEdit_sharenumber'");
        // The submit button is looked up only to attach its click listener, so nothing is assigned
        // on the target. A missing view still fails binding with this description.
        view = finder.findRequiredView(source, R.id.hcm_share_ok, "method 'onClick'");
        unbinder.shareOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the two views whose listeners must be cleared. A second unbind throws, because the
     * first call sets target to null.
     */
    protected static class InnerUnbinder<T extends Av_PutSharePeople> implements Unbinder {
        private T target;

        View titleBackView;

        View shareOkView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            titleBackView.setOnClickListener(null);
            target.mBackIv = null;
            target.mTitleTv = null;
            target.mEdit_sharenumber = null;
            // The submit button has no field on the target, so this stored reference is the only
            // way to detach its listener, which captures the target.
            shareOkView.setOnClickListener(null);
        }
    }
}
