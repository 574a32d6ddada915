/*
 * Wraps the Retrofit service of the book API so callers get RxJava Observables without building
 * Retrofit themselves. The constructor resolves the base URL once and builds Retrofit on the given
 * OkHttp client, with the RxJava 2 call adapter and the Gson converter. Each public method
 * forwards to the matching BookApiService call. The shared instance comes from the Dagger
 * component, whose module calls getInstance(OkHttpClient); screens reach it through getInstance().
 */
package com.zalvilix.xiaoshuogu.api;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.ReaderApplication;
import com.zalvilix.xiaoshuogu.bean.BookListTags;
import com.zalvilix.xiaoshuogu.bean.BookLists;
import com.zalvilix.xiaoshuogu.bean.BooksByCats;
import com.zalvilix.xiaoshuogu.bean.RankingList;
import com.zalvilix.xiaoshuogu.bean.Rankings;
import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The book API. Its base URL is the "api_base_url" setting, or R.string.api_base_url when unset.
 */
public class BookApi {

    private final BookApiService service;

    public BookApi(OkHttpClient okHttpClient) {
        // The base URL is read only here, so a changed setting reaches only BookApi objects built
        // later, and the component keeps one instance for the process. Retrofit requires the URL
        // to end with a slash.
        String baseUrl = SharedPreferencesUtil.getInstance().getString("api_base_url",
                ReaderApplication.getsInstance().getString(R.string.api_base_url));
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(BookApiService.class);
    }

    /**
     * The application's instance, which its component holds.
     */
    public static BookApi getInstance() {
        // Needs ReaderApplication.onCreate to have run first; before that getsInstance returns
        // null.
        return ReaderApplication.getsInstance().getAppComponent().getReaderApi();
    }

    /**
     * A new instance on the given client.
     */
    public static BookApi getInstance(OkHttpClient okHttpClient) {
        return new BookApi(okHttpClient);
    }

    /**
     * Each method returns a cold Observable: no request is sent until it is subscribed, and each
     * subscription sends its own request.
     */
    public Observable<RankingList> getRankingList() {
        return service.getRankingList();
    }

    public Observable<Rankings> getRanking(String rankingId) {
        return service.getRanking(rankingId);
    }

    /**
     * start and limit page through the results; SubCategoryListActivity, for example, asks with
     * start 0 and limit 50.
     */
    public Observable<BooksByCats> getBooksByCats(String gender, String type, String major, String minor, int start, int limit) {
        return service.getBooksByCats(gender, type, major, minor, start, limit);
    }

    public Observable<Rankings.RankingBean.BooksBean> getBookDetail(String bookId) {
        return service.getBookDetail(bookId);
    }

    public Observable<BooksByCats> searchBooks(String query) {
        return service.searchBooks(query);
    }

    public Observable<BookLists> getBookLists(int sort, int start, int limit, String tag, String gender) {
        return service.getBookLists(sort, start, limit, tag, gender);
    }

    public Observable<BookListTags> getBookListTags() {
        return service.getBookListTags();
    }
}
