/*
 * Adds a fixed set of headers to every outgoing Retrofit request: JSON accept and content types,
 * app version, OS release, device maker and model, default locale, and two flags set to true. The
 * auth token, the stored location and the SIM country ISO are per-instance values captured once in
 * the constructor, so later changes to the token or the saved location are not seen by an existing
 * interceptor. The static values are computed once, when the class loads.
 */
package me.soundwave.soundwave.api.interceptor;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import retrofit.RequestInterceptor;

public class APIInterceptor implements RequestInterceptor {

	private static final String ACCEPT_HEADER_KEY = "Accept";
	private static final String AUTHORIZATION_HEADER_KEY = "AuthToken";
	private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
	private static final String APP_VERSION_HEADER_KEY = "AppVersion";
	private static final String CLIENT_OS_HEADER_KEY = "ClientOS";
	private static final String HARDWARE_HEADER_KEY = "Hardware";
	private static final String LANGUAGE_HEADER_KEY = "Accept-Language";
	private static final String CARRIER_ISO_HEADER_KEY = "carrier-iso";
	private static final String GEOLOCATION_HEADER_KEY = "geolocation";
	private static final String BETA_HEADER_KEY = "beta";
	private static final String GROUPS_HEADER_KEY = "hangouts";

	private final String AUTHTOKEN;
	private final String GEOLOCATION;
	private final String CARRIER_ISO;

	private static final String CONTENT_TYPE = "application/json";
	private static final String ACCEPT_HEADER = "application/json";

	/**
	 * Formats to "2.0.76 (2000152)".
	 */
	private static final String APP_VERSION = String.format("%s (%s)", "2.0.76", 2000152);
	private static final String CLIENT_OS = String.format("Android %s", Build.VERSION.RELEASE);
	private static final String HARDWARE = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
	/**
	 * Locale.getDefault is read once at class load, so a later locale change is not reflected;
	 * with language "en" and country "US" this gives "en-US", and with an empty country it gives
	 * "en-".
	 */
	private static final String LANGUAGE = String.format("%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
	private static final String BETA_HEADER = "true";
	private static final String HANGOUTS_HEADER = "true";

	public APIInterceptor(final Context context, final String authtoken) {
		this.AUTHTOKEN = authtoken;
		// The location is read from preferences only here, so one interceptor keeps sending the
		// value that was stored when it was built.
		GEOLOCATION = getLastKnownCoordinates(context);
		CARRIER_ISO = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
	}
	
	@Override
	public void intercept(RequestFacade request) {
		request.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER);

		request.addHeader(APP_VERSION_HEADER_KEY, APP_VERSION);
		request.addHeader(BETA_HEADER_KEY, BETA_HEADER);
		request.addHeader(CLIENT_OS_HEADER_KEY, CLIENT_OS);
		request.addHeader(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE);
		request.addHeader(GROUPS_HEADER_KEY, HANGOUTS_HEADER);
		request.addHeader(HARDWARE_HEADER_KEY, HARDWARE);
		request.addHeader(LANGUAGE_HEADER_KEY, LANGUAGE);

		// TextUtils.isEmpty treats null and "" alike, so a null or empty token or location leaves
		// its header out instead of sending a blank value.
		if (!TextUtils.isEmpty(AUTHTOKEN)) {
			request.addHeader(AUTHORIZATION_HEADER_KEY, AUTHTOKEN);
		}
		if (!TextUtils.isEmpty(GEOLOCATION)) {
			request.addHeader(GEOLOCATION_HEADER_KEY, GEOLOCATION);
		}
		// Unlike the token and the location, the carrier value is added without an emptiness
		// check.
		request.addHeader(CARRIER_ISO_HEADER_KEY, CARRIER_ISO);
	}

	// Reads the last saved location, empty when none has been stored yet.
	private String getLastKnownCoordinates(final Context context) {
		return context.getSharedPreferences("LOCATION_PROVIDER", Context.MODE_PRIVATE)
				.getString("LAST_KNOWN_LOCATION", "");
	}
}
