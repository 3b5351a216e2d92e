/*
 * Backs a grid of pictures: each cell is an ImageView inflated from R.layout.item_order_pic when
 * none is recycled, and Glide loads the cell's image from the path at its position. setData stores
 * the caller's list itself and notifies.
 */
package com.rallavik.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;

import java.util.ArrayList;

/**
 * Picture cells of a comment's photo grid; paths are relative to Api.BASE_PIC_URL. Cell clicks are
 * handled by the grid's owner.
 */
public class OrderDetailPicAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> data = new ArrayList<>();

    public OrderDetailPicAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires item_order_pic's root, and any recycled view, to be an ImageView; no
        // holder is needed because the cell is the only view.
        ImageView rowView = (ImageView) convertView;
        if (rowView == null) {
            rowView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_order_pic, parent, false);
        }
        // Glide ties the load to this view, so a recycled cell shows the new path's image rather
        // than a late result for its old one.
        Glide.with(context).load(Api.BASE_PIC_URL + data.get(position)).into(rowView);
        return rowView;
    }
}
