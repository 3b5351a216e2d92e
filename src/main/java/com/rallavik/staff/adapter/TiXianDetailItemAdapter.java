/*
 * Turns withdrawal Items into list rows: setData swaps in a private copy and notifies, and getView
 * reads each entry from that copy. A row is inflated from R.layout.item_tixian_detail only when
 * none is recycled, with its ViewHolder kept in the tag. Each call rewrites the amount, account,
 * date and status text, plus the reason's text and visibility.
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
import com.rallavik.staff.model.Items;
import com.rallavik.staff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdrawals of staff/money/txlog: amount, status (0 under review, 1 paid, 2 rejected), bank
 * account, date, and the reason of a rejection.
 */
public class TiXianDetailItemAdapter extends BaseAdapter {
    Context context;
    List<Items> data = new ArrayList<Items>();

    public TiXianDetailItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list: the screen clears its own list on refresh without notifying.
     */
    public void setData(List<Items> data) {
        this.data = new ArrayList<Items>(data);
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
        // The id is the row position, not any value from the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_tixian_detail, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        Items item = data.get(position);
        // Amount is the R.string.钱 resource with money appended as stored.
        holder.tixianMoney.setText(context.getString(R.string.钱) + item.money);
        holder.tixianAccount.setText(item.account_info);
        holder.tixianDate.setText(Utils.convertDate(item.dateline, "yyyy-MM-dd HH:mm"));
        // Comparing from the literal means a null status is simply not rejected and falls through
        // to the default label below.
        boolean rejected = "2".equals(item.status);
        // Only "1" gives R.string.已到账 and only "2" gives R.string.已驳回; any other value, such as
        // "0", "3" or null, gives R.string.审核中.
        holder.tixianStatus.setText("1".equals(item.status) ? R.string.已到账 : rejected ? R.string.已驳回 : R.string.审核中);
        // Visibility is set both ways on every call, so a recycled row from a rejected record does
        // not keep showing a reason.
        holder.tixianReason.setVisibility(rejected ? View.VISIBLE : View.GONE);
        // The text is filled even while hidden; a null reason leaves just the R.string.驳回原因
        // prefix.
        holder.tixianReason.setText(context.getString(R.string.驳回原因) + (item.reason == null ? "" : item.reason));
        return rowView;
    }

    static class ViewHolder {
        @BindView(R.id.tixian_money)
        TextView tixianMoney;
        @BindView(R.id.tixian_status)
        TextView tixianStatus;
        @BindView(R.id.tixian_account)
        TextView tixianAccount;
        @BindView(R.id.tixian_date)
        TextView tixianDate;
        @BindView(R.id.tixian_reason)
        TextView tixianReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
