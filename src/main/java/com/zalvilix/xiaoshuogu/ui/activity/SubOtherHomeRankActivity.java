/*
 * Shows one ranking's books. startActivity passes the ranking id and title, and onCreate sets the
 * title and fills the screen from the ranking request.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvilix.xiaoshuogu.base.BaseActivity;

/**
 * One ranking's books.
 */
public class SubOtherHomeRankActivity extends BaseActivity {

    public static void startActivity(Context context, String id, String title) {
        context.startActivity(new Intent(context, SubOtherHomeRankActivity.class)
                .putExtra("id", id)
                .putExtra("title", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The view from showBooks is the whole content, and it fills once ranking.books arrives.
        setContentView(showBooks(getReaderApi().getRanking(getIntent().getStringExtra("id")).map(rankings -> rankings.ranking.books)));
    }
}
