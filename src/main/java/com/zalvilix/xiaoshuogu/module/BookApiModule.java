/*
 * Dagger module that builds the BookApi on an OkHttp client carrying HeaderInterceptor; @Singleton
 * makes the component build it only once.
 */
package com.zalvilix.xiaoshuogu.module;

import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.api.support.HeaderInterceptor;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class BookApiModule {

    @Provides
    @Singleton
    public BookApi provideBookApi() {
        return BookApi.getInstance(new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build());
    }
}
