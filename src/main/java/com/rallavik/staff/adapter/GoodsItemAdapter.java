/*
 * Feeds a list widget one row per Product, inflating R.layout.item_goods only when no recycled row
 * is offered and otherwise reusing the ViewHolder stored in that row's tag. setData replaces the
 * backing list and notifies, after which getCount, getItem and getView all read from that list.
 */
package com.rallavik.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallavik.staff.R;
import com.rallavik.staff.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Product lines of an order: name, ×count and price.
 */
public class GoodsItemAdapter extends BaseAdapter {
    Context context;
    List<Product> data = new ArrayList<>();

    public GoodsItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself, not a copy, so the count and rows read from it live.
     */
    public void setData(List<Product> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it names a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // A fresh row gets its holder bound once and kept in the tag; a recycled row reuses that
        // holder and skips the view lookups.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        Product product = data.get(position);
        // Every field is rewritten on each call, so a reused row keeps no text from its previous
        // product.
        holder.goodsName.setText(product.product_name);
        holder.goodsNumber.setText("×" + product.product_number);
        // Price text is the R.string.钱 resource with product_price appended by string
        // concatenation, with no formatting.
        holder.goodsPrice.setText(context.getString(R.string.钱) + product.product_price);
        return rowView;
    }

    static class ViewHolder {
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_number)
        TextView goodsNumber;
        @BindView(R.id.goods_price)
        TextView goodsPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
