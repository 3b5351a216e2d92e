/*
 * Shows a list of Items comments as list rows, one row per item. getView reuses a row through the
 * ViewHolder kept in its tag, then fills in the avatar, name, star score, time and text. It shows
 * a nested picture grid only when the item has photos, and shows either the stored reply or a
 * reply button. Tapping a picture opens LookImageActivity at that picture, and tapping reply opens
 * ReplyActivity with the comment id.
 */
package com.rallavik.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rallavik.staff.R;
import com.rallavik.staff.activity.LookImageActivity;
import com.rallavik.staff.activity.ReplyActivity;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.model.Items;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.widget.GlideCircleTransform;
import com.rallavik.staff.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class CommentItemAdapter extends BaseAdapter{
    Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setData is first called.
     */
    List<Items> data = new ArrayList<Items>();
    public CommentItemAdapter (Context context){
        this.context = context;
    }
    /**
     * Keeps the caller's list itself; passing null makes the next getCount throw, and later edits
     * to the list show only after another notifyDataSetChanged.
     */
    public void setData (List<Items> data){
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
        // The row index doubles as the id, so ids follow position, not the comment, when the data
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            // A recycled row already carries the holder set with setTag at inflation, so the views
            // are not looked up again.
            holder = (ViewHolder) rowView.getTag();
        }
        // Keeps the inner grid from taking focus away from the list row.
        holder.commentPics.setFocusable(false);
        final Items subData = data.get(position);
        if(subData.photos.size() == 0){
            holder.commentPics.setVisibility(View.GONE);
        }else {
            // A fresh picture adapter and click listener are set on every bind, so a recycled row
            // never shows or opens the previous item's photos.
            OrderDetailPicAdapter orderDetailPicAdapter = new OrderDetailPicAdapter(context);
            holder.commentPics.setVisibility(View.VISIBLE);
            orderDetailPicAdapter.setData(subData.photos);
            holder.commentPics.setAdapter(orderDetailPicAdapter);
            holder.commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(context, LookImageActivity.class);
                    Bundle b = new Bundle();
                    b.putStringArrayList("pics", subData.photos);
                    i.putExtras(b);
                    // This position is the tapped picture's index, shadowing the row position, and
                    // is passed as the page to open first.
                    i.putExtra("page", position);
                    context.startActivity(i);
                }
            });
        }
        // Both branches set both layouts' visibility because a recycled row may still show the
        // state of its previous item.
        if(TextUtils.isEmpty(subData.reply)){
            holder.replyLayout.setVisibility(View.GONE);
            holder.replyBtnLayout.setVisibility(View.VISIBLE);
        }else {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyBtnLayout.setVisibility(View.GONE);
            holder.replyContent.setText(subData.reply);
            holder.replyTime.setText(Utils.convertDate(subData.reply_time, "yyyy-MM-dd HH:mm"));
        }
        holder.evaluationContent.setText(subData.content);
        Glide.with(context).load(Api.BASE_PIC_URL + subData.member_face).transform(new GlideCircleTransform(context)).into(holder.evaluationHead);
        holder.evaluationName.setText(subData.member_name);
        // The score string is parsed straight into the bar's progress, for example "4" gives
        // progress 4; a non-numeric or null score throws.
        holder.evaluationStar.setProgress(Integer.parseInt(subData.score));
        holder.evaluationTime.setText("(" + Utils.convertDate(subData.dateline, "yyyy-MM-dd HH:mm") + ")");
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ReplyActivity.class);
                // The id is read from data at click time, not from subData, so if setData has
                // since swapped the list the id comes from the new list at the same index.
                i.putExtra("comment_id", data.get(position).comment_id);
                context.startActivity(i);
            }
        });
        return rowView;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, which matches each annotated
     * id to a view in the inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.evaluation_head)
        ImageView evaluationHead;
        @BindView(R.id.evaluation_name)
        TextView evaluationName;
        @BindView(R.id.evaluation_time)
        TextView evaluationTime;
        @BindView(R.id.evaluation_content)
        TextView evaluationContent;
        @BindView(R.id.evaluation_star)
        RatingBar evaluationStar;
        @BindView(R.id.evaluation_layout)
        RelativeLayout evaluationLayout;
        @BindView(R.id.comment_pics)
        GridViewForScrollView commentPics;
        @BindView(R.id.reply_content)
        TextView replyContent;
        @BindView(R.id.reply_time)
        TextView replyTime;
        @BindView(R.id.reply_layout)
        LinearLayout replyLayout;
        @BindView(R.id.reply)
        TextView reply;
        @BindView(R.id.reply_btn_layout)
        RelativeLayout replyBtnLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
