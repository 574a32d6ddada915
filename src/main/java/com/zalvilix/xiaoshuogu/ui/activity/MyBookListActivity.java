/*
 * Shows the book lists stored on the device. onCreate parses the saved JSON with Gson into
 * BookListsBean objects and shows them through SubjectBookListAdapter in a vertical list.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.base.BaseActivity;
import com.zalvilix.xiaoshuogu.bean.BookLists;
import com.zalvilix.xiaoshuogu.ui.easyadapter.SubjectBookListAdapter;
import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * The book lists saved on the device: a JSON array of book lists in the "myBookLists" setting.
 */
public class MyBookListActivity extends BaseActivity {

    public static final String KEY_MY_BOOK_LISTS = "myBookLists";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recyclerview);
        // The "[]" default makes a device with nothing saved show an empty list. The TypeToken
        // keeps the element type, so Gson builds BookListsBean objects; for example,
        // [{"title":"A","bookCount":3}] gives one row whose other fields are null or 0.
        List<BookLists.BookListsBean> bookLists = new Gson().fromJson(
                SharedPreferencesUtil.getInstance().getString(KEY_MY_BOOK_LISTS, "[]"),
                new TypeToken<List<BookLists.BookListsBean>>() {
                }.getType());
        SubjectBookListAdapter adapter = new SubjectBookListAdapter(this);
        adapter.addAll(bookLists);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
