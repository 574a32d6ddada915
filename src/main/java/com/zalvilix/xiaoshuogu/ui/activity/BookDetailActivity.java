/*
 * Shows one book's details. startActivity passes the book id in the intent, and onCreate fetches
 * the book through BookApi and fills the layout's text views on the main thread. The request
 * belongs to BaseActivity's disposable, so it is dropped if the screen is destroyed first.
 */
package com.zalvilix.xiaoshuogu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.base.BaseActivity;
import com.zalvilix.xiaoshuogu.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One book's title, author, category, latest chapter and intro.
 */
public class BookDetailActivity extends BaseActivity {

    public static void startActivity(Context context, String bookId) {
        context.startActivity(new Intent(context, BookDetailActivity.class)
                .putExtra("bookId", bookId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        mDisposable.add(getReaderApi().getBookDetail(getIntent().getStringExtra("bookId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(book -> {
                    setTitle(book.title);
                    ((TextView) findViewById(R.id.tvBookTitle)).setText(book.title);
                    ((TextView) findViewById(R.id.tvAuthor)).setText(book.author);
                    ((TextView) findViewById(R.id.tvCategory)).setText(book.majorCate);
                    ((TextView) findViewById(R.id.tvLatestChapter)).setText(book.lastChapter);
                    ((TextView) findViewById(R.id.tvIntro)).setText(book.shortIntro);
                }, throwable -> LogUtils.e("onError: " + throwable)));
    }
}
