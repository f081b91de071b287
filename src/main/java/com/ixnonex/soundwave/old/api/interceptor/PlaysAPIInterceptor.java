/*
 * Sends all base API headers and then an appKey header with a fixed value on every Plays API
 * request.
 */
package com.ixnonex.soundwave.old.api.interceptor;

import android.content.Context;

/**
 * The interceptor used for Plays API requests.
 */
public class PlaysAPIInterceptor extends APIInterceptor {

  public static final String APP_KEY_HEADER_KEY = "appKey";
  public static final String APP_KEY_HEADER = "YOUR_APP_KEY";

  public PlaysAPIInterceptor(Context context, String token) {
    super(context, token);
  }

  @Override
  public void intercept(RequestFacade request) {
    // Calling super first keeps every base header.
    super.intercept(request);
    request.addHeader(APP_KEY_HEADER_KEY, APP_KEY_HEADER);
  }

}
