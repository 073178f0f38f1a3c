/*
 * OkHttp interceptor that gives a max-age to responses lacking a Cache-Control header. The age
 * comes from the request's custom "cache" header or defaults to five minutes.
 */
package com.alribex.ubuy.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * @desc : Cache interceptor
 */
public class CachInterceptor implements Interceptor {

    private static final int DEFAULT_MAX_AGE = 5 * 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        String cache = chain.request().header("cache");
        Response originalResponse = chain.proceed(chain.request());
        String cacheControl = originalResponse.header("Cache-Control");
        if (cacheControl == null) {
            // A missing or empty header falls back to 300 seconds, giving "public, max-age=300".
            // Other values are inserted verbatim, and a server-sent Cache-Control is always kept.
            if (cache == null || "".equals(cache)) {
                cache = String.valueOf(DEFAULT_MAX_AGE);
            }
            return originalResponse.newBuilder().header("Cache-Control", "public, max-age=" + cache)
                    .build();
        }
        return originalResponse;
    }
}
