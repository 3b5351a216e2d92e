/*
 * Binds the views of the account-binding screen. The back button, title and the id and phone
 * fields are stored on the target after a required lookup and cast. The back, register and bind
 * buttons each send clicks to target.onClick through a debouncing listener. The unbinder keeps
 * those three clickable views so unbind can detach their listeners and null the four fields.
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

public class Av_Temp_Binding4YLH$$ViewBinder<T extends Av_Temp_Binding4YLH> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description names both the field and the method, so a missing title_back view
        // reports both uses when binding fails.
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
        view = finder.findRequiredView(source, R.id.hcm_bylh_id, "field 'mEdit_id'");
        target.mEdit_id = finder.castView(view, R.id.hcm_bylh_id, "field 'mEdit_id'");
        view = finder.findRequiredView(source, R.id.hcm_bylh_phone, "field 'mEdit_phone'");
        target.mEdit_phone = finder.castView(view, R.id.hcm_bylh_phone, "field 'mEdit_phone'");
        // The register and bind buttons are needed only for their click listeners, so no field is
        // set. Each view is kept on the unbinder for later clearing.
        view = finder.findRequiredView(source, R.id.hcm_bylh_2regist, "method 'onClick'");
        unbinder.registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.hcm_bylh_2bind, "method 'onClick'");
        unbinder.bindView = view;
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
     * Holds the target and the three views with listeners. unbind throws if called again, because
     * the first call clears target.
     */
    protected static class InnerUnbinder<T extends Av_Temp_Binding4YLH> implements Unbinder {
        private T target;

        View titleBackView;

        View registView;

        View bindView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Detaches each listener that captured the target and nulls every bound field. The
         * register and bind buttons can only be reached through the references stored here.
         */
        protected void unbind(T target) {
            titleBackView.setOnClickListener(null);
            target.mBackIv = null;
            target.mTitleTv = null;
            target.mEdit_id = null;
            target.mEdit_phone = null;
            registView.setOnClickListener(null);
            bindView.setOnClickListener(null);
        }
    }
}
