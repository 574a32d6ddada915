/*
 * Holds a list's items and connects them to rows: rows come from a subclass's OnCreateViewHolder,
 * and onBindViewHolder passes each row the item at its position. Changes go through addAll and
 * clear, which redraw the whole list.
 */
package com.zalvilix.xiaoshuogu.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over an array of items; each row's holder comes from OnCreateViewHolder and is
 * given its item through setData.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    /**
     * Owned by the adapter; items enter only through addAll, which copies them in.
     */
    private final List<T> mObjects = new ArrayList<>();

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Forwards to the subclass's factory with the same arguments.
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Raw BaseViewHolder, so this call is unchecked: a holder whose item type does not match
        // fails at run time inside setData.
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void addAll(Collection<? extends T> collection) {
        mObjects.addAll(collection);
        // notifyDataSetChanged rebinds every row, so adding items has no per-item animations.
        notifyDataSetChanged();
    }

    public void clear() {
        // After clearing, getItemCount is 0 and every row is removed.
        mObjects.clear();
        notifyDataSetChanged();
    }
}
