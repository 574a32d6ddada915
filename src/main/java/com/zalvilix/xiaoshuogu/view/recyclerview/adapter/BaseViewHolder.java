/*
 * A RecyclerView row holder that inflates its own layout and keeps the child views it has found,
 * keyed by id. RecyclerArrayAdapter calls setData on every bind, and subclasses fill the row
 * there. The setters look views up through getView and return the holder, so calls can be chained.
 */
package com.zalvilix.xiaoshuogu.view.recyclerview.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A row inflated from a layout. Subclasses show their item in setData, through the setters here
 * (reached as holder, which is this row).
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /**
     * Always this same object, set in the constructor.
     */
    protected BaseViewHolder<M> holder;
    /**
     * Child views already found, keyed by view id, so repeated binds of a recycled row skip
     * findViewById.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        holder = this;
    }

    /**
     * Empty by default, so a subclass that does not override it shows nothing from its item.
     */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        // An id not in the row stores null, so it is searched for again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the caller stores the result.
        return (V) view;
    }

    public BaseViewHolder<M> setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder<M> setImageResource(@IdRes int viewId, @DrawableRes int imgResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imgResId);
        return this;
    }

    /**
     * Loads the image at url, showing placeholderRes until it has loaded.
     */
    public BaseViewHolder<M> setRoundImageUrl(@IdRes int viewId, String url, @DrawableRes int placeholderRes) {
        ImageView view = getView(viewId);
        // Glide ties the load to the row's context; a new load into the same ImageView replaces
        // the earlier one, so a recycled row does not show an old picture.
        Glide.with(itemView.getContext()).load(url).placeholder(placeholderRes).into(view);
        return this;
    }
}
