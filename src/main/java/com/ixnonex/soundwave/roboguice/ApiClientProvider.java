/*
 * Builds a Retrofit ApiClient for Guice on each get() call. The first call on an instance creates
 * a request interceptor holding the session's auth token (null when logged out) and a default
 * error handler, and later calls reuse both. Every call rereads the environment properties into
 * the static scheme and endpoint fields, falling back to fixed values if reading fails, then joins
 * the two into the base URL. The token is captured only once, so a later login or logout does not
 * change this instance's interceptor.
 */
package com.ixnonex.soundwave.roboguice;

import android.content.Context;
import android.net.Uri;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.exception.SoundwaveDefaultErrorHandler;
import com.ixnonex.soundwave.old.api.interceptor.APIInterceptor;

import java.io.InputStream;
import java.util.Properties;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;

public class ApiClientProvider implements Provider<ApiClient> {

    private static final String API_SCHEME_KEY = "soundwave.scheme";
    private static final String API_ENDPOINT_KEY = "soundwave.url";

    /**
     * Static, so these are shared by all instances and overwritten by every get() call.
     */
    private static String API_SCHEME;
    private static String API_ENDPOINT;

    private static final String API_SCHEME_FALLBACK = "https";
    private static final String API_ENDPOINT_FALLBACK = "api.musicapp.example";

    private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";

    @Inject
    private UserSession userSession;

    @Inject
    private Context context;

    private APIInterceptor apiInterceptor;

    private ErrorHandler errorHandler;


    @Override
    public ApiClient get() {
        createRequiredDependenciesIfNeeded();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(getAPIEndpoint())
                .setRequestInterceptor(apiInterceptor)
                .setErrorHandler(errorHandler)
                .build();

        return restAdapter.create(ApiClient.class);
    }

    private void createRequiredDependenciesIfNeeded() {
        if (apiInterceptor == null) {
            final boolean isLoggedIn = userSession.isLoggedIn();
            final String authToken = isLoggedIn ? userSession.getAuthToken() : null;
            apiInterceptor = new APIInterceptor(context, authToken);
        }
        if (errorHandler == null) {
            errorHandler = new SoundwaveDefaultErrorHandler();
        }
        readAPIProperties();
    }

    /**
     * A missing file gives a null stream, which load rejects with an exception, so both fallbacks
     * apply. A file that lacks a key instead yields null for that value, with no fallback.
     */
    private void readAPIProperties() {
        try {
            Properties properties = new Properties();
            InputStream stream = this.getClass().getResourceAsStream(ENVIRONMENT_FILE);
            try {
                properties.load(stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
            API_SCHEME = properties.getProperty(API_SCHEME_KEY);
            API_ENDPOINT = properties.getProperty(API_ENDPOINT_KEY);
        } catch (Exception e) {
            API_SCHEME = API_SCHEME_FALLBACK;
            API_ENDPOINT = API_ENDPOINT_FALLBACK;
        }
    }

    private String getUrl(String scheme, String authority) {
        return new Uri.Builder().scheme(scheme).encodedAuthority(authority).build().toString();
    }

    private String getAPIEndpoint() {
        return getUrl(API_SCHEME, API_ENDPOINT);
    }
}
