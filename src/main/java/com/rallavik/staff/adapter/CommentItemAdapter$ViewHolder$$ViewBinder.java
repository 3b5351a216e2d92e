/*
 * Connects each view field of a comment-row holder to the view with the matching id inside a
 * source, and later clears those fields again. bind looks up every id through the Finder, casts
 * the view to the field's declared type and assigns it, then returns an InnerUnbinder that keeps
 * the target. Calling unbind on that object nulls all twelve fields and forgets the target, so the
 * unbinder works once and a second call throws.
 */
package com.rallavik.staff.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;
import com.rallavik.staff.widget.GridViewForScrollView;

public class CommentItemAdapter$ViewHolder$$ViewBinder<T extends CommentItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is the text the Finder reports if the id has no view in the source, so
    // a missing view is named by the field it was meant for.
    view = finder.findRequiredView(source, R.id.evaluation_head, "field 'evaluationHead'");
    // castView turns the plain View into the field's declared type, here an ImageView; the same
    // find-then-cast pair repeats for every field below.
    target.evaluationHead = finder.castView(view, R.id.evaluation_head, "field 'evaluationHead'");
    view = finder.findRequiredView(source, R.id.evaluation_name, "field 'evaluationName'");
    target.evaluationName = finder.castView(view, R.id.evaluation_name, "field 'evaluationName'");
    view = finder.findRequiredView(source, R.id.evaluation_time, "field 'evaluationTime'");
    target.evaluationTime = finder.castView(view, R.id.evaluation_time, "field 'evaluationTime'");
    view = finder.findRequiredView(source, R.id.evaluation_content, "field 'evaluationContent'");
    target.evaluationContent = finder.castView(view, R.id.evaluation_content, "field 'evaluationContent'");
    view = finder.findRequiredView(source, R.id.evaluation_star, "field 'evaluationStar'");
    target.evaluationStar = finder.castView(view, R.id.evaluation_star, "field 'evaluationStar'");
    view = finder.findRequiredView(source, R.id.evaluation_layout, "field 'evaluationLayout'");
    target.evaluationLayout = finder.castView(view, R.id.evaluation_layout, "field 'evaluationLayout'");
    view = finder.findRequiredView(source, R.id.comment_pics, "field 'commentPics'");
    target.commentPics = finder.castView(view, R.id.comment_pics, "field 'commentPics'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.reply_time, "field 'replyTime'");
    target.replyTime = finder.castView(view, R.id.reply_time, "field 'replyTime'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.reply, "field 'reply'");
    view = finder.findRequiredView(source, R.id.reply_btn_layout, "field 'replyBtnLayout'");
    target.replyBtnLayout = finder.castView(view, R.id.reply_btn_layout, "field 'replyBtnLayout'");
    return unbinder;
  }

  /**
   * Kept as a separate protected step so a subclass can supply its own InnerUnbinder that clears
   * further fields through unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CommentItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means the bindings were already cleared, so the second call fails loudly
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Setting every field to null drops the holder's references to the row's views; a subclass
     * overriding this should still call it to clear these twelve.
     */
    protected void unbind(T target) {
      target.evaluationHead = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.evaluationStar = null;
      target.evaluationLayout = null;
      target.commentPics = null;
      target.replyContent = null;
      target.replyTime = null;
      target.replyLayout = null;
      target.reply = null;
      target.replyBtnLayout = null;
    }
  }
}
