/*
 * Backs the bank list: setData swaps in the caller's list and notifies the view, and getView
 * reuses a recycled TextView row, writing the name at that position into it.
 */
package com.rallavik.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallavik.staff.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank names of the bank choice popup; the row is the TextView itself.
 */
public class ChooseBankItemAdapter extends BaseAdapter {
    Context context;
    List<String> data = new ArrayList<>();

    public ChooseBankItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // The list is kept by reference, so later changes to the caller's list reach the view only
        // after another notify.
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
        // The position serves as the id; the adapter does not declare stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because the item_choose_bank layout's
        // root is the TextView itself.
        TextView rowView = (TextView) convertView;
        if (rowView == null) {
            rowView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_choose_bank, parent, false);
        }
        rowView.setText(data.get(position));
        return rowView;
    }
}
