/*
 * Search screen built in code: a single-line field above at most one results list. The keyboard's
 * search action sends the trimmed query to BookApi and shows the books through showBooks.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.base.BaseActivity;

/**
 * Finds books whose title or author holds the query. An empty query sends no request.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText searchEdit = new EditText(this);
        searchEdit.setSingleLine();
        searchEdit.setHint(R.string.search_hint);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            // Trimming makes a query of only spaces count as empty.
            String query = view.getText().toString().trim();
            if (!query.isEmpty()) {
                // The results of an earlier search give way to the new ones.
                if (layout.getChildCount() > 1) {
                    layout.removeViewAt(1);
                }
                // The results go in at index 1, under the field at index 0, and the response's
                // books list is what showBooks displays.
                layout.addView(showBooks(getReaderApi().searchBooks(query).map(booksByCats -> booksByCats.books)));
            }
            // Returning true consumes the action, even for an empty query.
            return true;
        });
        layout.addView(searchEdit);
        setContentView(layout);
    }
}
