/*
 * Connects the view fields of WaimaiOrderDetailActivity to the views in its layout, sends clicks
 * on six of them to the activity's onClick, and can undo all of it later. bind looks up each id in
 * source through the Finder and casts the view into the matching target field. For each clickable
 * view it also stores the view in an InnerUnbinder and attaches a DebouncingOnClickListener. The
 * returned InnerUnbinder holds the target and those six views, and its unbind clears listeners and
 * fields once. bind must run after the layout with these ids is in place, because every lookup is
 * required.
 */
package com.rallavik.staff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

/**
 * The type parameter lets this binder also serve subclasses of the activity, since every field it
 * writes is declared on WaimaiOrderDetailActivity.
 */
public class WaimaiOrderDetailActivity$$ViewBinder<T extends WaimaiOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded as soon as
    // it is found. createUnbinder is protected, so a subclass binder can supply its own
    // InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method for that error. Because every lookup here is required, one missing id
    // stops the whole bind.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // castView casts the found view to the type of the receiving field, here ImageView. A view of
    // another type in the layout makes this step fail, and the same description is reused for the
    // error.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Only views that get a click listener are kept. unbind needs them to remove the listener
    // after the target's fields have been cleared.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same target.onClick, which tells the views apart by their id.
        target.onClick(p0);
      }
    });
    // Views without a handler are only assigned to their field. Nothing is stored in the unbinder
    // for them.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_type, "field 'buyType'");
    target.buyType = finder.castView(view, R.id.buy_type, "field 'buyType'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderIdTv'");
    target.orderIdTv = finder.castView(view, R.id.order_id, "field 'orderIdTv'");
    view = finder.findRequiredView(source, R.id.shou_time, "field 'shouTime'");
    target.shouTime = finder.castView(view, R.id.shou_time, "field 'shouTime'");
    view = finder.findRequiredView(source, R.id.order_note, "field 'orderNote'");
    target.orderNote = finder.castView(view, R.id.order_note, "field 'orderNote'");
    view = finder.findRequiredView(source, R.id.client_name, "field 'clientName'");
    target.clientName = finder.castView(view, R.id.client_name, "field 'clientName'");
    view = finder.findRequiredView(source, R.id.client_phone, "field 'clientPhone'");
    target.clientPhone = finder.castView(view, R.id.client_phone, "field 'clientPhone'");
    view = finder.findRequiredView(source, R.id.client_address, "field 'clientAddress'");
    target.clientAddress = finder.castView(view, R.id.client_address, "field 'clientAddress'");
    view = finder.findRequiredView(source, R.id.client_distance, "field 'clientDistance'");
    target.clientDistance = finder.castView(view, R.id.client_distance, "field 'clientDistance'");
    view = finder.findRequiredView(source, R.id.call_phone_top, "field 'callPhoneTop' and method 'onClick'");
    target.callPhoneTop = finder.castView(view, R.id.call_phone_top, "field 'callPhoneTop'");
    unbinder.callPhoneTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.shop_phone, "field 'shopPhone'");
    target.shopPhone = finder.castView(view, R.id.shop_phone, "field 'shopPhone'");
    view = finder.findRequiredView(source, R.id.shop_address, "field 'shopAddress'");
    target.shopAddress = finder.castView(view, R.id.shop_address, "field 'shopAddress'");
    view = finder.findRequiredView(source, R.id.shop_distance, "field 'shopDistance'");
    target.shopDistance = finder.castView(view, R.id.shop_distance, "field 'shopDistance'");
    view = finder.findRequiredView(source, R.id.call_phone_bottom, "field 'callPhoneBottom' and method 'onClick'");
    target.callPhoneBottom = finder.castView(view, R.id.call_phone_bottom, "field 'callPhoneBottom'");
    unbinder.callPhoneBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // goodsList and commentPics are cast to the custom ListViewForScrollView and
    // GridViewForScrollView types declared on their fields, so the layout must use those classes
    // for these ids.
    view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
    target.goodsList = finder.castView(view, R.id.goods_list, "field 'goodsList'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.jiesuan_money, "field 'jiesuanMoney'");
    target.jiesuanMoney = finder.castView(view, R.id.jiesuan_money, "field 'jiesuanMoney'");
    view = finder.findRequiredView(source, R.id.jiesuan_status, "field 'jiesuanStatus'");
    target.jiesuanStatus = finder.castView(view, R.id.jiesuan_status, "field 'jiesuanStatus'");
    view = finder.findRequiredView(source, R.id.jiesuan_layout, "field 'jiesuanLayout'");
    target.jiesuanLayout = finder.castView(view, R.id.jiesuan_layout, "field 'jiesuanLayout'");
    view = finder.findRequiredView(source, R.id.evaluation_head, "field 'evaluationHead'");
    target.evaluationHead = finder.castView(view, R.id.evaluation_head, "field 'evaluationHead'");
    view = finder.findRequiredView(source, R.id.evaluation_name, "field 'evaluationName'");
    target.evaluationName = finder.castView(view, R.id.evaluation_name, "field 'evaluationName'");
    view = finder.findRequiredView(source, R.id.evaluation_time, "field 'evaluationTime'");
    target.evaluationTime = finder.castView(view, R.id.evaluation_time, "field 'evaluationTime'");
    view = finder.findRequiredView(source, R.id.evaluation_content, "field 'evaluationContent'");
    target.evaluationContent = finder.castView(view, R.id.evaluation_content, "field 'evaluationContent'");
    view = finder.findRequiredView(source, R.id.comment_pics, "field 'commentPics'");
    target.commentPics = finder.castView(view, R.id.comment_pics, "field 'commentPics'");
    view = finder.findRequiredView(source, R.id.evaluation_star, "field 'evaluationStar'");
    target.evaluationStar = finder.castView(view, R.id.evaluation_star, "field 'evaluationStar'");
    view = finder.findRequiredView(source, R.id.arrow_top, "field 'arrowTop'");
    target.arrowTop = finder.castView(view, R.id.arrow_top, "field 'arrowTop'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.reply_time, "field 'replyTime'");
    target.replyTime = finder.castView(view, R.id.reply_time, "field 'replyTime'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.evaluation_layout, "field 'evaluationLayout'");
    target.evaluationLayout = finder.castView(view, R.id.evaluation_layout, "field 'evaluationLayout'");
    // look_path and receiving are the last two clickable views. Together with the four above, they
    // match the six View fields of InnerUnbinder.
    view = finder.findRequiredView(source, R.id.look_path, "field 'lookPath' and method 'onClick'");
    target.lookPath = finder.castView(view, R.id.look_path, "field 'lookPath'");
    unbinder.lookPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.pei_time, "field 'peiTime'");
    target.peiTime = finder.castView(view, R.id.pei_time, "field 'peiTime'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The returned unbinder is the caller's only handle for releasing these bindings.
    return unbinder;
  }

  /**
   * Hook for subclasses. The default returns a plain InnerUnbinder bound to target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind. The six View fields are
   * package-private so bind can set them directly.
   */
  protected static class InnerUnbinder<T extends WaimaiOrderDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Null afterwards marks the bindings as
     * already cleared.
     */
    private T target;

    /**
     * Set by bind and read by unbind(T) to detach the listener. The same holds for the five View
     * fields below.
     */
    View titleBackView;

    View titleRightView;

    View callPhoneTopView;

    View callPhoneBottomView;

    View lookPathView;

    View receivingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The subclass hook does the clearing first. The reference is then dropped so this unbinder
      // no longer keeps the activity reachable.
      unbind(target);
      target = null;
    }

    /**
     * Clears in the same order bind assigned. Each listener is set to null before its field, so
     * the view no longer holds an anonymous listener that refers to the target. The method is
     * protected so a subclass can clear extra bindings and call super.
     */
    protected void unbind(T target) {
      this.titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      this.titleRightView.setOnClickListener(null);
      target.titleRight = null;
      target.buyType = null;
      target.orderStatus = null;
      target.orderIdTv = null;
      target.shouTime = null;
      target.orderNote = null;
      target.clientName = null;
      target.clientPhone = null;
      target.clientAddress = null;
      target.clientDistance = null;
      this.callPhoneTopView.setOnClickListener(null);
      target.callPhoneTop = null;
      target.shopName = null;
      target.shopPhone = null;
      target.shopAddress = null;
      target.shopDistance = null;
      this.callPhoneBottomView.setOnClickListener(null);
      target.callPhoneBottom = null;
      target.goodsList = null;
      target.money = null;
      target.jiesuanMoney = null;
      target.jiesuanStatus = null;
      target.jiesuanLayout = null;
      target.evaluationHead = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.commentPics = null;
      target.evaluationStar = null;
      target.arrowTop = null;
      target.replyContent = null;
      target.replyTime = null;
      target.replyLayout = null;
      target.evaluationLayout = null;
      this.lookPathView.setOnClickListener(null);
      target.lookPath = null;
      this.receivingView.setOnClickListener(null);
      target.receiving = null;
      target.progressWheel = null;
      target.peiTime = null;
      target.refreshLayout = null;
    }
  }
}
