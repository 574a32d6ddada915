/*
 * Base screen for the app's activities. It gives them the shared BookApi and one
 * CompositeDisposable that collects their subscriptions. showBooks turns a request for books into
 * a list view that fills in later, and onDestroy disposes every subscription so no result reaches
 * a destroyed screen.
 */
package com.zalvilix.xiaoshuogu.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.bean.Rankings;
import com.zalvilix.xiaoshuogu.ui.adapter.BookAdapter;
import com.zalvilix.xiaoshuogu.utils.LogUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A screen that shows what BookApi brings. Its requests are cancelled when it is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    protected final CompositeDisposable mDisposable = new CompositeDisposable();

    protected BookApi getReaderApi() {
        return BookApi.getInstance();
    }

    /**
     * A vertical list that shows the books that the call brings.
     */
    protected RecyclerView showBooks(Observable<List<Rankings.RankingBean.BooksBean>> call) {
        // The view is returned empty at once; the caller must attach it, and the adapter arrives
        // only when the request succeeds.
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where setting the adapter is allowed. On error the failure is only logged and the list
        // stays empty.
        mDisposable.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(books -> recyclerView.setAdapter(new BookAdapter(false, false, books)),
                        throwable -> LogUtils.e("onError: " + throwable)));
        return recyclerView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once disposed, the container disposes anything added later at once, so requests started
        // afterwards are dropped too.
        mDisposable.dispose();
    }
}
