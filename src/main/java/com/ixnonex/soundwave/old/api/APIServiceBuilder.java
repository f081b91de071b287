/*
 * Builds Retrofit service proxies for the main API and for the plays API. The constructor reads a
 * scheme and host for each API from a classpath properties file into static fields. If loading
 * throws, it sets all four fields to the fallback constants instead. Each getter then builds an
 * interceptor carrying the session's auth token when the user is logged in, builds a RestAdapter
 * on the matching URL, and creates the proxy. The fields are static, so every construction
 * overwrites the values that all later builds read.
 */
package com.ixnonex.soundwave.old.api;

import android.content.Context;
import android.net.Uri;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.exception.SoundwaveDefaultErrorHandler;
import com.ixnonex.soundwave.old.api.interceptor.APIInterceptor;
import com.ixnonex.soundwave.old.api.interceptor.PlaysAPIInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

@Singleton
public class APIServiceBuilder {

    /**
     * Filled only by the constructor and read when each service is built; a key absent from a file
     * that loads leaves its field null rather than the fallback.
     */
    private static String API_SCHEME;
    private static String API_ENDPOINT;
    private static String PLAYS_API_SCHEME;
    private static String PLAYS_API_ENDPOINT;

    private static final String API_SCHEME_KEY = "soundwave.scheme";
    private static final String API_ENDPOINT_KEY = "soundwave.url";
    private static final String PLAYS_API_SCHEME_KEY = "soundwave.browser.scheme";
    private static final String PLAYS_API_ENDPOINT_KEY = "soundwave.browser.url";

    private static final String API_SCHEME_FALLBACK = "https";
    private static final String API_ENDPOINT_FALLBACK = "api.musicapp.example";
    private static final String PLAYS_API_SCHEME_FALLBACK = "https";
    private static final String PLAYS_API_ENDPOINT_FALLBACK = "plays.musicapp.example";

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root, not from this
     * class's package.
     */
    private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";

    /**
     * Field injection happens after the constructor returns, so the constructor must not touch
     * context or userSession.
     */
    @Inject
    private Context context;

    @Inject
    private UserSession userSession;

    @Inject
    public APIServiceBuilder() {
        Properties properties = new Properties();
        InputStream stream = null;
        try {
            // If the resource is missing, stream is null and properties.load throws
            // NullPointerException; the catch below then applies all four fallbacks together.
            stream = getClass().getResourceAsStream(ENVIRONMENT_FILE);
            properties.load(stream);
            API_SCHEME = properties.getProperty(API_SCHEME_KEY);
            API_ENDPOINT = properties.getProperty(API_ENDPOINT_KEY);
            PLAYS_API_SCHEME = properties.getProperty(PLAYS_API_SCHEME_KEY);
            PLAYS_API_ENDPOINT = properties.getProperty(PLAYS_API_ENDPOINT_KEY);

        }  catch (Exception e) {
            // fall back to default values
            API_SCHEME = API_SCHEME_FALLBACK;
            API_ENDPOINT = API_ENDPOINT_FALLBACK;
            PLAYS_API_SCHEME = PLAYS_API_SCHEME_FALLBACK;
            PLAYS_API_ENDPOINT = PLAYS_API_ENDPOINT_FALLBACK;
        } finally {
            // The stream is closed only if it was opened; a close failure is ignored because the
            // values have already been read.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Uses a fresh SoundwaveDefaultErrorHandler; the overload below takes a caller-supplied one.
     */
    public SoundwaveAPIService getSoundwaveAPIService() {
        return getSoundwaveAPIService(new SoundwaveDefaultErrorHandler());
    }

    public SoundwavePlaysAPIService getSoundwavePlaysAPIService() {
        return getSoundwavePlaysAPIService(new SoundwaveDefaultErrorHandler());
    }

    public SoundwaveAPIService getSoundwaveAPIService(ErrorHandler errorHandler) {
        // The token is read once, when the service is built, so a service built while logged out
        // gets null here even if the user logs in later.
        final APIInterceptor interceptor = new APIInterceptor(context, userSession.isLoggedIn()?
                userSession.getAuthToken():null);

        RestAdapter restAdapter = buildRestAdapter(getAPIEndpoint(), interceptor, errorHandler);
        return restAdapter.create(SoundwaveAPIService.class);
    }

    public SoundwavePlaysAPIService getSoundwavePlaysAPIService(ErrorHandler errorHandler) {
        final PlaysAPIInterceptor interceptor = new PlaysAPIInterceptor(context, userSession.isLoggedIn()?
                userSession.getAuthToken():null);

        RestAdapter restAdapter = buildRestAdapter(getPlaysAPIEndpoint(), interceptor, errorHandler);
        return restAdapter.create(SoundwavePlaysAPIService.class);
    }

    /**
     * Shared by both getters; only the endpoint, interceptor and handler differ between the two
     * APIs.
     */
    private RestAdapter buildRestAdapter(final String endPoint, final RequestInterceptor interceptor,
                                         final ErrorHandler handler) {
        // BASIC keeps auth headers and request bodies (passwords) out of the log
        return new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(endPoint)
                .setErrorHandler(handler)
                .setRequestInterceptor(interceptor)
                .build();
    }

    private String getAPIEndpoint() {
        return getUrl(API_SCHEME, API_ENDPOINT);
    }

    private String getPlaysAPIEndpoint() {
        return getUrl(PLAYS_API_SCHEME, PLAYS_API_ENDPOINT);
    }

    private String getUrl(String scheme, String endpoint) {
        final Uri apiEndPoint = new Uri.Builder()
                .scheme(scheme)
                .encodedAuthority(endpoint)
                .build();
        return apiEndPoint.toString();
    }

}
