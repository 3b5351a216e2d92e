/*
 * Lists Items as message rows from a private copy that setData replaces and announces with a
 * notify. getView inflates R.layout.item_message only when there is no recycled row, keeps the
 * ViewHolder in the row tag, and on every call sets all four views from the entry at that
 * position.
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
 * Messages: title, text, date and an unread mark while is_read is "0". Row clicks are handled by
 * the screen.
 */
public class MessageItemAdapter extends BaseAdapter {
    Context context;
    List<Items> data = new ArrayList<Items>();

    public MessageItemAdapter(Context context) {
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
        // The id is the row index, so it changes meaning with each new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Text and visibility are both set on every call, because a recycled row would otherwise
        // keep its previous message's state.
        Items item = data.get(position);
        holder.messageTitle.setText(item.title);
        holder.messageContent.setText(item.content);
        // dateline is formatted by Utils.convertDate with a year-to-minute pattern.
        holder.messageDate.setText(Utils.convertDate(item.dateline, "yyyy-MM-dd HH:mm"));
        // Comparing from the literal means a null is_read does not throw: "0" shows the mark,
        // while "1" or null hides it with GONE, which also frees its space.
        holder.messageUnread.setVisibility("0".equals(item.is_read) ? View.VISIBLE : View.GONE);
        return rowView;
    }

    static class ViewHolder {
        @BindView(R.id.message_title)
        TextView messageTitle;
        @BindView(R.id.message_unread)
        TextView messageUnread;
        @BindView(R.id.message_content)
        TextView messageContent;
        @BindView(R.id.message_date)
        TextView messageDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
