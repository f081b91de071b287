/*
 * Turns a method, URI, query parameters, optional JSON body and optional token into an Apache
 * HttpClient request that carries a fixed set of client headers. getRequest picks the request
 * class by method and attaches the body or the query string. It then passes the result through
 * setRequestHeaders, which adds static device headers, the app version from the package manager
 * and a location string from shared preferences. Every header that is set is echoed to the debug
 * log with the token masked.
 */
package me.soundwave.soundwave.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import me.soundwave.soundwave.ui.MessageDispatcher;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class APIRequest {

  /**
   * Computed once at class load; LANGUAGE joins language and country, e.g. an English US locale
   * gives "en-US".
   */
  public static final String CLIENT_OS = String.format("Android %s", Build.VERSION.RELEASE);
  public static final String HARDWARE = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
  public static final String LANGUAGE = String.format("%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
  private static final String CONTENT_TYPE = "application/json";
  private static final String BETA_HEADER = "true";
  private static final String ACCEPT_HEADER = "application/json";
  private static final String UTF8_ENCODING = "UTF-8";
  private static final String APP_VERSION_HEADER_KEY = "AppVersion";
  private static final String CLIENT_OS_HEADER_KEY = "ClientOS";
  private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
  private static final String ACCEPT_HEADER_KEY = "Accept";
  private static final String LANGUAGE_HEADER_KEY = "Accept-Language";
  private static final String HARDWARE_HEADER_KEY = "Hardware";
  private static final String AUTHORIZATION_HEADER_KEY = "AuthToken";
  private static final String BETA_HEADER_KEY = "beta";
  private static final String GEOLOCATION_HEADER_KEY = "geolocation";

  private final Context context;
  private final RequestType requestType;
  private final Uri uri;
  private final List<BasicNameValuePair> parameters;
  private final String jsonObject;
  private final String authToken;

  public APIRequest(Context context,
                    RequestType httpMethod,
                    Uri uri,
                    List<BasicNameValuePair> parameters,
                    String jsonObject,
                    String authToken) {
    this.context = context;
    this.requestType = httpMethod;
    this.uri = uri;
    this.parameters = parameters;
    this.jsonObject = jsonObject;
    this.authToken = authToken;
  }

  /**
   * PUT and POST carry only the JSON body and ignore parameters, while GET and DELETE carry only
   * the query parameters and ignore the body, so a caller must match the data it supplies to the
   * method.
   */
  public HttpUriRequest getRequest() throws UnsupportedEncodingException {
    HttpUriRequest request = null;

    MessageDispatcher.logDebugMessage(requestType + " " + uri);

    switch (requestType) {
      case PUT:
      case POST:
        HttpEntityEnclosingRequestBase httpRequest;
        if (requestType == RequestType.PUT) {
          httpRequest = new HttpPut(uri.toString());
        } else {
          httpRequest = new HttpPost(uri.toString());
        }
        // A null body sends the request with no entity; the string is encoded as UTF-8.
        if (jsonObject != null) {
          StringEntity params = new StringEntity(jsonObject, UTF8_ENCODING);
          httpRequest.setEntity(params);
        }
        request = setRequestHeaders(httpRequest);
        break;
      case GET:
      case DELETE:
        Uri.Builder uriBuilder = uri.buildUpon();
        // parameters must be non-null here; Uri.Builder encodes each pair and appends them in list
        // order.
        for (BasicNameValuePair pair : parameters) {
          uriBuilder = uriBuilder.appendQueryParameter(pair.getName(), pair.getValue());
          MessageDispatcher.logDebugMessage(" - " + pair.getName() + ": " + pair.getValue());
        }
        HttpUriRequest httpGet = requestType == RequestType.GET ? new HttpGet(uriBuilder.build().toString()) : new HttpDelete(uriBuilder.build().toString());
        request = setRequestHeaders(httpGet);
        break;
    }
    return request;
  }

  /**
   * setHeader replaces any existing header of the same name, so headers are never duplicated;
   * Content-Type is set even on GET and DELETE.
   */
  private HttpUriRequest setRequestHeaders(HttpUriRequest request) {
    request.setHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER);
    setAppVersionHeader(request);
    if (authToken != null) {
      request.setHeader(AUTHORIZATION_HEADER_KEY, authToken);
    }
    request.setHeader(CLIENT_OS_HEADER_KEY, CLIENT_OS);
    request.setHeader(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE);
    request.setHeader(HARDWARE_HEADER_KEY, HARDWARE);
    request.setHeader(LANGUAGE_HEADER_KEY, LANGUAGE);
    request.setHeader(BETA_HEADER_KEY, BETA_HEADER);
    // The stored default is an empty string, which isNotBlank rejects, so no geolocation header is
    // sent until something has written a value.
    String lastKnownLocation = getLastKnownCoordinates();
    if (StringUtils.isNotBlank(lastKnownLocation)) {
      request.setHeader(GEOLOCATION_HEADER_KEY, lastKnownLocation);
    }
    Header[] headers = request.getAllHeaders();
    for (Header header : headers) {
      // Keep the auth token out of the log
      String value = AUTHORIZATION_HEADER_KEY.equals(header.getName()) ? "***" : header.getValue();
      MessageDispatcher.logDebugMessage(String.format("Header: %s => %s", header.getName(), value));
    }
    return request;
  }

  private String getLastKnownCoordinates() {
    return context.getSharedPreferences("LOCATION_PROVIDER", Context.MODE_PRIVATE)
        .getString("LAST_KNOWN_LOCATION", "");
  }

  /**
   * Formats versionName followed by versionCode in parentheses, e.g. "2.3 (41)"; if the package
   * lookup fails the header is left off and the request still goes out.
   */
  private void setAppVersionHeader(HttpUriRequest request) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      request.setHeader(APP_VERSION_HEADER_KEY,
          String.format("%s (%s)", packageInfo.versionName, packageInfo.versionCode));
    }
    catch (PackageManager.NameNotFoundException e) {
      MessageDispatcher.logException("Failed to get package name", e);
    }
  }
}
