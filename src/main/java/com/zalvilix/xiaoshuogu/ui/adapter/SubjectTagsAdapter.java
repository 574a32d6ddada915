/*
 * RecyclerView adapter for the book-list tag groups. Each row shows a group's name and fills its
 * llTags layout with one inflated text view per tag. Clicks go to the listener set through
 * setItemClickListener, along with the row position and the tag text.
 */
package com.zalvilix.xiaoshuogu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.bean.BookListTags;
import com.zalvilix.xiaoshuogu.common.OnRvItemClickListener;

import java.util.List;

/**
 * One row per tag group: its name, then its tags. A click on a tag hands the tag on.
 */
public class SubjectTagsAdapter extends RecyclerView.Adapter<SubjectTagsAdapter.ViewHolder> {

    private final Context mContext;
    private final List<BookListTags.DataBean> mList;
    private OnRvItemClickListener<String> listener;

    public SubjectTagsAdapter(Context context, List<BookListTags.DataBean> list) {
        mContext = context;
        mList = list;
    }

    public void setItemClickListener(OnRvItemClickListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_subject_tags_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BookListTags.DataBean group = mList.get(position);
        holder.tvTagGroupName.setText(group.name);
        // Rows are recycled, so the tags of the group last bound to this holder are removed first;
        // without this, tags from earlier groups would pile up.
        holder.llTags.removeAllViews();
        for (final String tag : group.tags) {
            // Inflating against llTags with attachToRoot false gives the view LinearLayout
            // parameters before addView adds it.
            TextView tagView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_subject_tag, holder.llTags, false);
            tagView.setText(tag);
            // The listener is read at click time, so it must be set before any tag is clicked. For
            // example, the second tag of row 0 reports position 0 and that tag's text.
            tagView.setOnClickListener(view -> listener.onItemClick(view, position, tag));
            holder.llTags.addView(tagView);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTagGroupName;
        final LinearLayout llTags;

        ViewHolder(View view) {
            super(view);
            tvTagGroupName = view.findViewById(R.id.tvTagGroupName);
            llTags = view.findViewById(R.id.llTags);
        }
    }
}
