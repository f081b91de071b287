/*
 * Sends every header the base interceptor sets and then one more, appKey, carrying the fixed
 * APP_KEY_HEADER value.
 */
package me.soundwave.soundwave.api.interceptor;

import android.content.Context;

public class PlaysAPIInterceptor extends APIInterceptor {

	public static final String APP_KEY_HEADER = "YOUR_APP_KEY";
	public static final String APP_KEY_HEADER_KEY = "appKey";

	public PlaysAPIInterceptor(final Context context, final String authtoken) {
		super(context, authtoken);
	}

	@Override
	public void intercept(RequestFacade request) {
		super.intercept(request);
		request.addHeader(APP_KEY_HEADER_KEY, APP_KEY_HEADER);
	}

}
