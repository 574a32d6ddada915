/*
 * For one gender, fills a vertical list with a recommend slot from a ranking request plus one row
 * per entry of that gender's category array, each filled with up to five hot books. onCreateView
 * reads the gender and array, then onViewCreated resets state and calls setupAdapter, which adds
 * empty rows and starts both queries. Pull-to-refresh runs the queries again. Every subscription
 * goes into one CompositeDisposable, which is disposed when the view is created again and in
 * onDestroy. Category data is read from disk cache first and then from the network.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.api.support.HeaderInterceptor;
import com.zalvilix.xiaoshuogu.bean.BooksByCats;
import com.zalvilix.xiaoshuogu.bean.Rankings;
import com.zalvilix.xiaoshuogu.ui.adapter.Book;
import com.zalvilix.xiaoshuogu.ui.adapter.BookSnapAdapter;
import com.zalvilix.xiaoshuogu.utils.LogUtils;
import com.zalvilix.xiaoshuogu.utils.RxUtil;
import com.zalvilix.xiaoshuogu.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CategoryFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BookSnapAdapter bookSnapAdapter;
    /**
     * Maps each request key to the first non-empty result shown for it; later emissions for that
     * key are not applied.
     */
    private Hashtable categoryBookHash;
    private CompositeDisposable mDisposable;
    /**
     * Replaced only by a non-empty ranking; the completion handler pushes whatever it holds, so an
     * empty response keeps the earlier list.
     */
    private List<Rankings.RankingBean.BooksBean> recommendBooksList;
    private String gender;
    private String[] categoryArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swiper);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Failures while building the requests are printed rather than thrown, so the refresh
        // listener does not crash.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    queryRecommend();
                    queryCategory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // Falls back to "male" when the argument is absent; any value other than "male" (ignoring
        // case) selects the female category array.
        gender = getArguments().getString("gender", "male");
        if (gender.equalsIgnoreCase("male")) {
            categoryArray = getResources().getStringArray(R.array.male_category_array);
        } else {
            categoryArray = getResources().getStringArray(R.array.female_category_array);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again for the same fragment first cancels the earlier view's requests.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Fresh state for each new view, so results from a disposed view's requests are not
        // reused.
        categoryBookHash = new Hashtable();
        mDisposable = new CompositeDisposable();
        recommendBooksList = new ArrayList();
        setupAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void setupAdapter() {
        // One placeholder row per category with an empty list is added up front, so updateBook can
        // later replace a row by its index.
        bookSnapAdapter = new BookSnapAdapter(gender, true);
        for (int i = 0; i < categoryArray.length; i++) {
            final String category = categoryArray[i];
            bookSnapAdapter.addBook(new Book(GravityCompat.START, category, new ArrayList()));
        }
        bookSnapAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(bookSnapAdapter);
        try {
            queryRecommend();
            queryCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryRecommend() throws Exception {
        BookApi bookApi = BookApi.getInstance();
        // The ranking id is chosen by gender. Work runs on the io scheduler and results come back
        // on the main thread, where the adapter is touched.
        Disposable disposable = bookApi.getRanking(gender.equalsIgnoreCase("male") ? "54d42e72d9de23382e6877fb" : "54d43709fd6ec9ae04184aa5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ranking) -> {
                    // A null ranking or an empty book list leaves recommendBooksList as it was.
                    if (ranking == null) {
                        return;
                    }
                    List<Rankings.RankingBean.BooksBean> books = ranking.ranking.books;
                    if (books == null || books.isEmpty()) {
                        return;
                    }
                    recommendBooksList = books;
                }, (throwable) -> LogUtils.e("onError: " + throwable), () -> {
                    // The adapter is updated in onComplete, not onNext; after an error onComplete
                    // is not called, so the recommend slot is left unchanged.
                    bookSnapAdapter.updateRecommend(recommendBooksList, 0);
                    try {
                        bookSnapAdapter.notifyItemChanged(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        mDisposable.add(disposable);
    }


    public void queryCategory() throws Exception {
        // A separate client is built on every call, with 30-second connect, read and write
        // timeouts, retry on connection failure, and the header interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor());

        BookApi bookApi = BookApi.getInstance(builder.build());

        for (int i = 0; i < categoryArray.length; i++) {
            final String category = categoryArray[i];
            final int index = i;
            // Each row asks for the first page (start 0) of at most 5 hot books. The cache key is
            // built from the same values, so cache and network share one key.
            int start = 0;
            int limit = 5;
            final String key = StringUtils.creatAcacheKey("category-list", gender, "hot", category, "", start, limit);

            Observable<BooksByCats> fromNetWork = bookApi
                    .getBooksByCats(gender, "hot", category, "", start, limit)
                    .compose(RxUtil.rxCacheListHelper(key));

            Observable<BooksByCats> fromCache = RxUtil.rxCreateDiskObservable(key, BooksByCats.class);

            // concat subscribes to the network source only after the cache source completes, so a
            // cached result is always emitted before the network one.
            Disposable disposable = Observable.concat(fromCache, fromNetWork)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((booksByCats) -> {
                        // The refresh spinner is stopped on the first emission, on error, and on
                        // completion alike.
                        swipeRefreshLayout.setRefreshing(false);
                        // The map is reset only in onViewCreated, so once a key has been shown,
                        // both a later network result and a pull-to-refresh result for that key
                        // are skipped.
                        if (!categoryBookHash.containsKey(key)) {
                            if (booksByCats != null && booksByCats.books.size() > 0) {
                                categoryBookHash.put(key, booksByCats);
                                // The row at index i, which matches the category's position in
                                // categoryArray, gets a new Book holding a copy of the returned
                                // list.
                                bookSnapAdapter.updateBook(new Book(GravityCompat.START, category, new ArrayList<>(booksByCats.books)), index);
                                bookSnapAdapter.notifyDataSetChanged();
                            }
                        }
                        LogUtils.e("getCategoryList:success");
                    }, (throwable) -> {
                        LogUtils.e("onError: " + throwable);
                        swipeRefreshLayout.setRefreshing(false);
                    }, () -> this.swipeRefreshLayout.setRefreshing(false));
            mDisposable.add(disposable);
        }
    }
}
