/*
 * Binds a GoodsItemAdapter row holder's name, number and price fields from the row view by id.
 * bind throws if an id is missing or a view cannot be cast, with the field's name in the message.
 * The returned unbinder clears the three fields and works once; a second call throws.
 */
package com.rallavik.staff.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rallavik.staff.R;

/**
 * Fills each ViewHolder field from the row view by id and returns an Unbinder that clears them
 * again.
 */
public class GoodsItemAdapter$ViewHolder$$ViewBinder<T extends GoodsItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goodsName'");
    target.goodsName = finder.castView(view, R.id.goods_name, "field 'goodsName'");
    view = finder.findRequiredView(source, R.id.goods_number, "field 'goodsNumber'");
    target.goodsNumber = finder.castView(view, R.id.goods_number, "field 'goodsNumber'");
    view = finder.findRequiredView(source, R.id.goods_price, "field 'goodsPrice'");
    target.goodsPrice = finder.castView(view, R.id.goods_price, "field 'goodsPrice'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // Created as a raw InnerUnbinder; the declared return type still ties it to T for callers.
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends GoodsItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is null only after an earlier unbind, so a second call fails at once instead of
      // clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set; no listeners were attached, so there is nothing
     * else to detach.
     */
    protected void unbind(T target) {
      target.goodsName = null;
      target.goodsNumber = null;
      target.goodsPrice = null;
    }
  }
}
