/*
 * Fills CommentManagerActivity's five view fields from the layout by id and returns an unbinder
 * that clears them. For each field, bind looks up the required view and casts it to the field's
 * type. For title_back it also routes clicks through a DebouncingOnClickListener to
 * target.onClick. The unbinder keeps that view so it can detach the listener later. Unbinding
 * works once; a second call throws.
 */
package com.rallavik.staff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

/**
 * Binds CommentManagerActivity's views and sends title_back clicks to onClick.
 */
public class CommentManagerActivity$$ViewBinder<T extends com.rallavik.staff.activity.CommentManagerActivity>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // The description names both the field and the method, so a missing title_back id reports
    // which binding failed.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // ButterKnife's debouncing listener ignores clicks until the current one has been handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.comment_list, "field 'commentList'");
    target.commentList = finder.castView(view, R.id.comment_list, "field 'commentList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.no_comment, "field 'noComment'");
    target.noComment = finder.castView(view, R.id.no_comment, "field 'noComment'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.rallavik.staff.activity.CommentManagerActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so unbind can remove the click listener; the other views have no listener to
     * detach.
     */
    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a second call
      // fails at once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener holds target, so it is cleared first; otherwise a later click could call
      // onClick on an unbound activity.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.commentList = null;
      target.refreshLayout = null;
      target.noComment = null;
    }
  }
}
