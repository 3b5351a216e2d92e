/*
 * Shows income records as rows: setData swaps in a private copy of the list and notifies, and
 * getView reads each Items entry from that copy. Rows are inflated from
 * R.layout.item_income_detail only when no recycled row is offered; otherwise the ViewHolder kept
 * in the row's tag is reused, so the four TextViews are not looked up again.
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
 * Income rows of staff/money/log: title, signed amount, intro and date.
 */
public class IncomeDetailItemAdapter extends BaseAdapter {
    Context context;
    List<Items> data = new ArrayList<Items>();

    public IncomeDetailItemAdapter(Context context) {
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
        // The row index doubles as the id, valid only until the next setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_income_detail, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // All four fields are set on every call, so a recycled row carries nothing from its
        // previous item.
        Items item = data.get(position);
        holder.incomeTitle.setText(item.title);
        holder.incomeIntro.setText(item.intro);
        // money goes in as stored, so any sign in it is kept; no R.string.钱 prefix is added here.
        holder.incomeMoney.setText(item.money);
        // dateline goes through Utils.convertDate with a pattern that runs from year to minutes.
        holder.incomeDate.setText(Utils.convertDate(item.dateline, "yyyy-MM-dd HH:mm"));
        return rowView;
    }

    static class ViewHolder {
        @BindView(R.id.income_title)
        TextView incomeTitle;
        @BindView(R.id.income_money)
        TextView incomeMoney;
        @BindView(R.id.income_intro)
        TextView incomeIntro;
        @BindView(R.id.income_date)
        TextView incomeDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
