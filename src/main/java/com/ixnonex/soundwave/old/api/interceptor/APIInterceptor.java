/*
 * Adds the same set of headers to every API request. Fixed app, device and locale values are
 * computed once when the class loads. The auth token, last known location and SIM country code are
 * captured when the interceptor is built. Subclasses override intercept and call it first to keep
 * these headers.
 */
package com.ixnonex.soundwave.old.api.interceptor;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import retrofit.RequestInterceptor;

/**
 * The interceptor used for API requests used for the entire application.
 */
public class APIInterceptor implements RequestInterceptor {



  private static final String APP_VERSION = "4.10.16";
  private static final int APP_VERSION_CODE = 4210032;


  private static final String BETA_HEADER = "true";
  private static final String HANGOUTS_HEADER = "true";

  //==================================================================================================================//
  //                                                 API Headers                                                      //
  //==================================================================================================================//

  private static final String HARDWARE = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
  /**
   * Taken from the default locale when the class loads, so a later locale change is not reflected;
   * for English in the United States this gives "en-US".
   */
  private static final String LANGUAGE = String.format("%s-%s", Locale.getDefault().getLanguage(),
      Locale.getDefault().getCountry());
  private static final String APP_VERSION_HEADER_KEY = "AppVersion";
  /**
   * Formats as "4.10.16 (4210032)".
   */
  private static final String APP_VERSION_HEADER = String.format("%s (%s)", APP_VERSION, APP_VERSION_CODE);
  private static final String CLIENT_OS_HEADER_KEY = "ClientOS";
  private static final String CLIENT_OS = String.format("Android %s", Build.VERSION.RELEASE);
  private static final String HARDWARE_HEADER_KEY = "Hardware";
  private static final String LANGUAGE_HEADER_KEY = "Accept-Language";
  private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
  private static final String CONTENT_TYPE = "application/json";
  private static final String ACCEPT_HEADER_KEY = "Accept";
  private static final String ACCEPT_HEADER = "application/json";
  private static final String AUTHORIZATION_HEADER_KEY = "AuthToken";
  private static final String GEOLOCATION_HEADER_KEY = "geolocation";
  private static final String BETA_HEADER_KEY = "beta";
  private static final String GROUPS_HEADER_KEY = "hangouts";
  private static final String CARRIER_ISO_HEADER_KEY = "carrier-iso";

  public static final String LOCATION_PROVIDER = "LOCATION_PROVIDER";
  public static final String LAST_KNOWN_LOCATION = "LAST_KNOWN_LOCATION";

  /**
   * These three are fixed at construction, so a new token or location needs a new interceptor.
   */
  private final String AUTHTOKEN;
  private final String GEOLOCATION;
  private final String CARRIER_ISO;

  public APIInterceptor(Context context, String token) {
    this.AUTHTOKEN = token;
    GEOLOCATION = getLastKnownCoordinates(context);
    CARRIER_ISO = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
  }

  @Override
  public void intercept(RequestFacade request) {
    // Token and geolocation are added only when present, while the carrier ISO header is added
    // last on every request.
    request.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER);
    request.addHeader(APP_VERSION_HEADER_KEY, APP_VERSION_HEADER);
    request.addHeader(BETA_HEADER_KEY, BETA_HEADER);
    request.addHeader(CLIENT_OS_HEADER_KEY, CLIENT_OS);
    request.addHeader(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE);
    request.addHeader(GROUPS_HEADER_KEY, HANGOUTS_HEADER);
    request.addHeader(HARDWARE_HEADER_KEY, HARDWARE);
    request.addHeader(LANGUAGE_HEADER_KEY, LANGUAGE);
    // A null or empty token leaves the header out, so requests made before login go without it.
    if (!TextUtils.isEmpty(AUTHTOKEN)) {
      request.addHeader(AUTHORIZATION_HEADER_KEY, AUTHTOKEN);
    }
    // With no stored location the default is empty, and the geolocation header is skipped.
    if (!TextUtils.isEmpty(GEOLOCATION)) {
      request.addHeader(GEOLOCATION_HEADER_KEY, GEOLOCATION);
    }
    // SIM country ISO code.
    request.addHeader(CARRIER_ISO_HEADER_KEY, CARRIER_ISO);
  }

  private String getLastKnownCoordinates(Context context) {
    // Reads the value stored under this preferences file and key; this class never writes it.
    return context.getSharedPreferences(LOCATION_PROVIDER, Context.MODE_PRIVATE)
        .getString(LAST_KNOWN_LOCATION, "");
  }
}
