/*
 * A ScrollView subclass that adds no behavior of its own; both constructors pass straight through
 * to ScrollView.
 */
package com.zalvilix.xiaoshuogu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling panel that holds the book-list tags.
 */
public class ReboundScrollView extends ScrollView {

    public ReboundScrollView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from an XML layout, which supplies attrs.
     */
    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
