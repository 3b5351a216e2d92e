/*
 * A RecyclerView adapter that shows each host string as one text row. It keeps the caller's list
 * object and does not copy it.
 */
package com.rallavik.staff.widget.forbeta;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallavik.staff.R;

import java.util.List;

/**
 * Known hosts of the server switcher; a click hands the host label on as url.
 */
public class ServerDialogAdapter extends RecyclerView.Adapter<ServerDialogAdapter.ViewHolder> {
    private List<String> hosts;
    private OnItemClickListener listener;

    public ServerDialogAdapter(List<String> hosts, OnItemClickListener listener) {
        this.hosts = hosts;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must itself be a TextView, because it is cast and used directly as
        // the label.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(hosts.get(position));
        // A new listener is set on each bind, so a recycled row never keeps the click target of
        // its earlier host.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at click time, because the
                // bind-time position can be out of date after the list changes.
                int pos = holder.getAdapterPosition();
                listener.onItemClick(v, pos, hosts.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return hosts.size();
    }

    /**
     * The third argument passes the clicked host string.
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position, String url);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
