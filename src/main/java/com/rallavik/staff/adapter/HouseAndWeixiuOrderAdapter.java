package com.rallavik.staff.adapter;

import android.content.Context;

/**
 * Rows of staff/house/order and staff/weixiu/order, which come in the shape of the paotui rows.
 * Only WaitPendingFragment's unused field declares this type.
 */
public class HouseAndWeixiuOrderAdapter extends PaotuiOrderAdapter {
    public HouseAndWeixiuOrderAdapter(Context context) {
        super(context);
    }
}
