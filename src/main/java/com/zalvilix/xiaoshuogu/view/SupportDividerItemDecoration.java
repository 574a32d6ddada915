/*
 * Draws a divider between a RecyclerView's rows with DividerItemDecoration's default drawable.
 */
package com.zalvilix.xiaoshuogu.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A plain divider line (the theme's list divider) between a list's rows.
 */
public class SupportDividerItemDecoration extends DividerItemDecoration {

    /**
     * orientation must be DividerItemDecoration.VERTICAL or HORIZONTAL; any other value makes
     * DividerItemDecoration throw.
     */
    public SupportDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
