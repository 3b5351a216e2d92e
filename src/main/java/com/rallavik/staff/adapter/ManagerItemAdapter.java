/*
 * Drives a RecyclerView from two parallel lists, titles for the text and icons for drawable
 * resource ids, matched by index. onCreateViewHolder inflates R.layout.item_manager,
 * onBindViewHolder fills the icon and title at a position, and clicks go to whichever
 * OnItemClickListener is set at the moment of the click.
 */
package com.rallavik.staff.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallavik.staff.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer entries: an icon and a title per row.
 */
public class ManagerItemAdapter extends RecyclerView.Adapter<ManagerItemAdapter.ViewHolder> {
    Context context;
    List<String> titles = new ArrayList<>();
    List<Integer> icons = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; while null, row clicks do nothing.
     */
    OnItemClickListener listener;

    public ManagerItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps both lists, not copies: the caller edits them in place and notifies.
     */
    public void setData(List<String> titles, List<Integer> icons) {
        this.titles = titles;
        this.icons = icons;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // icons must hold at least as many entries as titles, since the count comes from titles
        // alone; with three titles and two icons, binding position 2 throws
        // IndexOutOfBoundsException.
        holder.managerIcon.setImageResource(icons.get(position));
        holder.managerTitle.setText(titles.get(position));
        // A new click handler is attached on every bind; it reads listener and the holder's
        // adapter position when clicked, not when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only titles decides the row count; icons is indexed with the same positions.
        return titles.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.manager_icon)
        ImageView managerIcon;
        @BindView(R.id.manager_title)
        TextView managerTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
