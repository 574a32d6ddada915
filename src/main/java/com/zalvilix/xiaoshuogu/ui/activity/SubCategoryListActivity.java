/*
 * Lists a category's books. The intent carries the category and gender, the category also becomes
 * the title, and the books come from the category query through showBooks.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvilix.xiaoshuogu.base.BaseActivity;

/**
 * A category's hot books for one gender. category is the simplified Chinese name.
 */
public class SubCategoryListActivity extends BaseActivity {

    public static void startActivity(Context context, String category, String gender) {
        context.startActivity(new Intent(context, SubCategoryListActivity.class)
                .putExtra("category", category)
                .putExtra("gender", gender));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("category");
        setTitle(category);
        // Asks for type hot with the category as major and an empty minor, from offset 0 with a
        // limit of 50; the response's books list becomes the screen.
        setContentView(showBooks(getReaderApi()
                .getBooksByCats(getIntent().getStringExtra("gender"), "hot", category, "", 0, 50)
                .map(booksByCats -> booksByCats.books)));
    }
}
