/*
 * Binds order Items to RecyclerView rows inflated from R.layout.item_paotui_order, one ViewHolder
 * per row with eleven TextViews bound at construction. setData installs the list the caller passes
 * and notifies; onBindViewHolder reads the entry at the given position and writes every view, and
 * getItemCount reports that list's size. Clicks are forwarded through OnItemClickListener with the
 * holder's position at the moment of the click.
 */
package com.rallavik.staff.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallavik.staff.R;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders of the order lists: type, status and time; the pick-up (shop) and the drop-off
 * (customer) with their distances; the delivery fee and time. A row click reports the adapter
 * position, which the fragment uses on its own list.
 */
public class PaotuiOrderAdapter extends RecyclerView.Adapter<PaotuiOrderAdapter.ViewHolder> {
    Context context;
    List<Items> data = new ArrayList<Items>();
    /**
     * Read when a row is clicked, so setting it after rows are bound still takes effect; null
     * means clicks are ignored.
     */
    OnItemClickListener listener;

    public PaotuiOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, which the fragments fill in place and pass again.
     */
    public void setData(List<Items> data) {
        // The same list object may come back after in-place edits; notifyDataSetChanged then
        // redraws every row, since no narrower change is reported.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_paotui_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Items item = data.get(position);
        holder.orderTypeName.setText(item.type_name);
        holder.orderStatusLabel.setText(item.order_status_label);
        // This short pattern omits the year, unlike the year-to-minute pattern used for the
        // income, message and withdrawal rows.
        holder.orderDate.setText(Utils.convertDate(item.dateline, "MM-dd HH:mm"));
        holder.orderShopName.setText(item.shop_name);
        holder.orderShopAddr.setText(item.o_addr);
        holder.orderJuliQidian.setText(item.juli_qidian);
        // addr and house are joined with no separator, each null part counting as empty.
        holder.orderAddr.setText(join(item.addr, item.house));
        holder.orderContact.setText(item.contact);
        holder.orderJuliZhongdian.setText(item.juli_zhongdian);
        // Fee text is the R.string.钱 resource followed by pei_amount as stored.
        holder.orderPeiAmount.setText(context.getString(R.string.钱) + item.pei_amount);
        holder.orderPeiTime.setText(item.pei_time_label);
        // A fresh click handler replaces the old one on each bind; it asks the holder for
        // getAdapterPosition when clicked, which follows moves made since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Each null side becomes an empty string before concatenation: join(null, null) gives "" and
     * join("A", "B") gives "AB".
     */
    private static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_type_name)
        TextView orderTypeName;
        @BindView(R.id.order_status_label)
        TextView orderStatusLabel;
        @BindView(R.id.order_date)
        TextView orderDate;
        @BindView(R.id.order_shop_name)
        TextView orderShopName;
        @BindView(R.id.order_shop_addr)
        TextView orderShopAddr;
        @BindView(R.id.order_juli_qidian)
        TextView orderJuliQidian;
        @BindView(R.id.order_addr)
        TextView orderAddr;
        @BindView(R.id.order_contact)
        TextView orderContact;
        @BindView(R.id.order_juli_zhongdian)
        TextView orderJuliZhongdian;
        @BindView(R.id.order_pei_amount)
        TextView orderPeiAmount;
        @BindView(R.id.order_pei_time)
        TextView orderPeiTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
