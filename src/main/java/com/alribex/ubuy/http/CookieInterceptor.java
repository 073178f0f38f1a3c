/*
 * OkHttp interceptor that adds the stored cookie string as a Cookie header when it is non-empty
 * and otherwise forwards the request unchanged.
 */
package com.alribex.ubuy.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

  private String cookie;

  public CookieInterceptor() {
    super();
    initCookie();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Response originalResponse = null;
    if (TextUtils.isEmpty(cookie)) {
      Request originalRequest = chain.request();
      originalResponse = chain.proceed(originalRequest);
    } else {
      Request.Builder builder = chain.request().newBuilder();
      // addHeader appends rather than replaces, so a Cookie header already on the request is kept
      // and this one is sent alongside it.
      builder.addHeader("Cookie", cookie);
      originalResponse = chain.proceed(builder.build());
    }
    return originalResponse;
  }

  private void initCookie() {
  }
}
