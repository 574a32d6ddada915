/*
 * Checks a title against a list of filter words read from resources.
 */
package com.zalvilix.xiaoshuogu.filter;

import android.content.Context;

import com.zalvilix.xiaoshuogu.R;

/**
 * Titles that hold a word of R.array.novel_filter_words are filtered: they show no remote cover.
 */
public class NovelFilter {

    public static boolean shouldFilter(Context context, String title) {
        // The array is read on every call and scanned in order, and the first word found anywhere
        // in the title gives true. A word "ab", for example, matches "xaby". The match is
        // case-sensitive.
        for (String word : context.getResources().getStringArray(R.array.novel_filter_words)) {
            if (title.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
