/*
 * Declares the book API's endpoints for Retrofit, which builds the implementation used by BookApi
 * and resolves each relative path against the base URL. Every call returns an RxJava Observable,
 * and Gson turns the JSON body into the named bean.
 */
package com.zalvilix.xiaoshuogu.api;

import com.zalvilix.xiaoshuogu.bean.BookListTags;
import com.zalvilix.xiaoshuogu.bean.BookLists;
import com.zalvilix.xiaoshuogu.bean.BooksByCats;
import com.zalvilix.xiaoshuogu.bean.RankingList;
import com.zalvilix.xiaoshuogu.bean.Rankings;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The book API server's calls, as Retrofit declares them.
 */
public interface BookApiService {

    @GET("ranking/gender")
    Observable<RankingList> getRankingList();

    /**
     * rankingId is URL-encoded into the path; an id abc, for example, requests ranking/abc.
     */
    @GET("ranking/{rankingId}")
    Observable<Rankings> getRanking(@Path("rankingId") String rankingId);

    /**
     * Retrofit leaves out of the URL any query parameter whose value is null.
     */
    @GET("book/by-categories")
    Observable<BooksByCats> getBooksByCats(@Query("gender") String gender, @Query("type") String type,
                                           @Query("major") String major, @Query("minor") String minor,
                                           @Query("start") int start, @Query("limit") int limit);

    /**
     * The body maps straight onto BooksBean, so only the fields that class declares are filled.
     */
    @GET("book/{bookId}")
    Observable<Rankings.RankingBean.BooksBean> getBookDetail(@Path("bookId") String bookId);

    @GET("book/fuzzy-search")
    Observable<BooksByCats> searchBooks(@Query("query") String query);

    /**
     * sort 0 gives the newest lists first, 1 the most collected this week, 2 the most collected.
     */
    @GET("book-list")
    Observable<BookLists> getBookLists(@Query("sort") int sort, @Query("start") int start, @Query("limit") int limit,
                                       @Query("tag") String tag, @Query("gender") String gender);

    @GET("book-list/tags")
    Observable<BookListTags> getBookListTags();
}
