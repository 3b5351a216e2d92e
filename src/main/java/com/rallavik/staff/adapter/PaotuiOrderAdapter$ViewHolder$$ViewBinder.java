/*
 * Resolves the eleven order-row views of PaotuiOrderAdapter.ViewHolder by id, each through
 * findRequiredView and then castView to the field's declared type. The unbinder is created before
 * the first lookup and returned only after the last one succeeds. Its unbind nulls the same eleven
 * fields, then drops the holder so a second call throws.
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
public class PaotuiOrderAdapter$ViewHolder$$ViewBinder<T extends PaotuiOrderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // If any of the eleven lookups throws, fields assigned before it stay set and no unbinder
    // reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Lookups run in field order, each passing the field's name as the description the finder uses
    // in a failure message.
    view = finder.findRequiredView(source, R.id.order_type_name, "field 'orderTypeName'");
    target.orderTypeName = finder.castView(view, R.id.order_type_name, "field 'orderTypeName'");
    view = finder.findRequiredView(source, R.id.order_status_label, "field 'orderStatusLabel'");
    target.orderStatusLabel = finder.castView(view, R.id.order_status_label, "field 'orderStatusLabel'");
    view = finder.findRequiredView(source, R.id.order_date, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.order_date, "field 'orderDate'");
    view = finder.findRequiredView(source, R.id.order_shop_name, "field 'orderShopName'");
    target.orderShopName = finder.castView(view, R.id.order_shop_name, "field 'orderShopName'");
    view = finder.findRequiredView(source, R.id.order_shop_addr, "field 'orderShopAddr'");
    target.orderShopAddr = finder.castView(view, R.id.order_shop_addr, "field 'orderShopAddr'");
    view = finder.findRequiredView(source, R.id.order_juli_qidian, "field 'orderJuliQidian'");
    target.orderJuliQidian = finder.castView(view, R.id.order_juli_qidian, "field 'orderJuliQidian'");
    view = finder.findRequiredView(source, R.id.order_addr, "field 'orderAddr'");
    target.orderAddr = finder.castView(view, R.id.order_addr, "field 'orderAddr'");
    view = finder.findRequiredView(source, R.id.order_contact, "field 'orderContact'");
    target.orderContact = finder.castView(view, R.id.order_contact, "field 'orderContact'");
    view = finder.findRequiredView(source, R.id.order_juli_zhongdian, "field 'orderJuliZhongdian'");
    target.orderJuliZhongdian = finder.castView(view, R.id.order_juli_zhongdian, "field 'orderJuliZhongdian'");
    view = finder.findRequiredView(source, R.id.order_pei_amount, "field 'orderPeiAmount'");
    target.orderPeiAmount = finder.castView(view, R.id.order_pei_amount, "field 'orderPeiAmount'");
    view = finder.findRequiredView(source, R.id.order_pei_time, "field 'orderPeiTime'");
    target.orderPeiTime = finder.castView(view, R.id.order_pei_time, "field 'orderPeiTime'");
    return unbinder;
  }

  /**
   * Overriding this lets a binder for a subclass holder return an InnerUnbinder subclass whose
   * unbind(T) clears extra fields too.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PaotuiOrderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * final, so every unbind passes the null check and nulls target afterwards; subclasses extend
     * the clearing through unbind(T) instead.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must list every field bound above; a field left out here would keep its view after unbind.
     */
    protected void unbind(T target) {
      target.orderTypeName = null;
      target.orderStatusLabel = null;
      target.orderDate = null;
      target.orderShopName = null;
      target.orderShopAddr = null;
      target.orderJuliQidian = null;
      target.orderAddr = null;
      target.orderContact = null;
      target.orderJuliZhongdian = null;
      target.orderPeiAmount = null;
      target.orderPeiTime = null;
    }
  }
}
