/*
 * Binds the views of the score-share screen. bind finds each required view in source, casts it
 * into the matching target field, and sends back-button clicks to target.onClick through a
 * debouncing listener. The returned InnerUnbinder keeps the back-button view, so unbind can remove
 * its listener and then null every bound field. A second call to unbind throws, because the first
 * call clears the stored target.
 */
package com.rallavik.staff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.liaoinstan.springview.widget.SpringView;
import com.rallavik.staff.R;

public class Av_MyScroe_Share$$ViewBinder<T extends Av_MyScroe_Share> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string is what findRequiredView reports if the layout lacks this id. A
        // missing view therefore fails during binding instead of later as a null field.
        view = finder.findRequiredView(source, R.id.title_back, "field 'mBackIv' and method 'onClick'");
        target.mBackIv = finder.castView(view, R.id.title_back, "field 'mBackIv'");
        // Kept on the unbinder and not read back from target, because unbind nulls target.mBackIv
        // but still needs this view to detach its listener.
        unbinder.titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title_name, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.hcm_tv_myscroe_share, "field 'mTv_myscroe_share'");
        target.mTv_myscroe_share = finder.castView(view, R.id.hcm_tv_myscroe_share, "field 'mTv_myscroe_share'");
        view = finder.findRequiredView(source, R.id.hcm_lv_myscroe, "field 'mLv_scroe'");
        target.mLv_scroe = finder.castView(view, R.id.hcm_lv_myscroe, "field 'mLv_scroe'");
        view = finder.findRequiredView(source, R.id.springview, "field 'springview'");
        target.springview = finder.castView(view, R.id.springview, "field 'springview'");
        view = finder.findRequiredView(source, R.id.hcm_allshare_num, "field 'mTv_share_num'");
        target.mTv_share_num = finder.castView(view, R.id.hcm_allshare_num, "field 'mTv_share_num'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target and the single view that has a listener. unbind(T) is protected and
     * createUnbinder supplies the instance, so a subclass binder can extend the clearing.
     */
    protected static class InnerUnbinder<T extends Av_MyScroe_Share> implements Unbinder {
        private T target;

        View titleBackView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // The target becomes null after the first unbind, so this guard makes repeated calls
            // fail instead of clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // The listener captures target, so it is detached as well as the fields being nulled;
            // otherwise the view would still reference the activity.
            titleBackView.setOnClickListener(null);
            target.mBackIv = null;
            target.mTitleTv = null;
            target.mTv_myscroe_share = null;
            target.mLv_scroe = null;
            target.springview = null;
            target.mTv_share_num = null;
        }
    }
}
