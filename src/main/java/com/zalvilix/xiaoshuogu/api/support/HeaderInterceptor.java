/*
 * An OkHttp application interceptor that rebuilds each outgoing request with a fixed User-Agent
 * and a JSON Accept header, then passes it down the chain.
 */
package com.zalvilix.xiaoshuogu.api.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers that every book API request carries.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any value the request already has under that name instead of adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("User-Agent", "XiaoShuoGu/1.0 (Android)")
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
