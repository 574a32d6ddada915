/*
 * Callback for a click inside a list row, given the clicked view, the row's position and that
 * row's data.
 */
package com.zalvilix.xiaoshuogu.common;

import android.view.View;

public interface OnRvItemClickListener<T> {

    void onItemClick(View view, int position, T data);
}
