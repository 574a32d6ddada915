/*
 * RecyclerView adapter that shows each book as a cover image and a title, loaded through Glide
 * with a placeholder. The horizontal and pager flags change only the item width at creation, and
 * binding is the same for every layout.
 */
package com.zalvilix.xiaoshuogu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.bean.Rankings;

import java.util.List;

/**
 * Books as cover and title. A horizontal row gives each book its item width, and a pager or a
 * vertical list gives each book the whole width.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    private final boolean horizontal;
    private final boolean pager;
    private final List<Rankings.RankingBean.BooksBean> books;

    public BookAdapter(boolean horizontal, boolean pager, List<Rankings.RankingBean.BooksBean> books) {
        this.horizontal = horizontal;
        this.pager = pager;
        this.books = books;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_book, parent, false);
        // Only a horizontal list that is not a pager keeps the layout's own width; BaseActivity,
        // for example, passes false, false and gets full-width rows. The parent is passed to
        // inflate, so getLayoutParams is not null here.
        if (pager || !horizontal) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide shows cover_default while the cover loads, and loading into a recycled ImageView
        // cancels that view's earlier load, so a row never shows another book's cover.
        Rankings.RankingBean.BooksBean book = books.get(position);
        holder.nameTextView.setText(book.title);
        // The cover path is appended to the image host, as the header slider does.
        Glide.with(holder.imageView.getContext())
                .load("http://statics.zhuishushenqi.com" + book.cover)
                .placeholder(R.drawable.cover_default)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // books must not be null, and its size is the row count.
        return books.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameTextView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            nameTextView = view.findViewById(R.id.nameTextView);
        }
    }
}
