/*
 * Accumulates the parts of an API call, namely method, path segments, query parameters, JSON body
 * and token, and hands them to APIRequest in build. Each setter returns the same instance so calls
 * can be chained, and the method defaults to GET. build does not reset anything, so reusing a
 * builder carries over all that was already added.
 */
package me.soundwave.soundwave.api;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.ActivityFilter;
import com.ixnonex.soundwave.old.model.ChartFilter;

import org.apache.http.message.BasicNameValuePair;

public class RequestBuilder {

  private final Uri.Builder uriBuilder;
  private RequestType requestType = RequestType.GET;
  private final List<BasicNameValuePair> params;
  private String jsonObject;
  private String authToken;

  public RequestBuilder(String scheme, String serverUrl) {
    // encodedAuthority takes serverUrl as given without escaping, so it may include a port such as
    // host:8080.
    uriBuilder = new Uri.Builder().scheme(scheme).encodedAuthority(serverUrl);
    params = new ArrayList<BasicNameValuePair>();
  }

  public RequestBuilder setRequestType(RequestType requestType) {
    this.requestType = requestType;
    return this;
  }

  public RequestBuilder addPathResource(APIResource resource) {
    uriBuilder.appendPath(resource.getPath());
    return this;
  }

  public RequestBuilder addPathId(String id) {
    uriBuilder.appendPath(id);
    return this;
  }

  public RequestBuilder addPathString(String pathString) {
    uriBuilder.appendPath(pathString);
    return this;
  }

  /**
   * Null values are dropped, so optional filter values can be passed straight through and are
   * simply left out of the query.
   */
  public RequestBuilder addParam(String name, String value) {
    if (value != null) {
      params.add(new BasicNameValuePair(name, value));
    }
    return this;
  }

  public RequestBuilder setJsonObject(String jsonObject) {
    this.jsonObject = jsonObject;
    return this;
  }

  public RequestBuilder applyActivityFilter(ActivityFilter filter) {
    return addParam("plays", filter.getPlaysAsString())
        .addParam("rates", filter.getRatesAsString())
        .addParam("humdings", filter.getHumdingsAsString())
        .addParam("buckets", filter.getBucketsAsString())
        .addParam("comments", filter.getCommentsAsString());
  }

  /**
   * ALL_TIME adds no path segment; any other filter appends its own path.
   */
  public RequestBuilder applyChartFilter(ChartFilter chartFilter) {
    RequestBuilder builder = this;
    switch (chartFilter) {
      case ALL_TIME:
        break;
      default:
        builder = addPathString(chartFilter.getPath());
        break;
    }
    return builder;
  }

  public RequestBuilder setAuthToken(String authToken) {
    this.authToken = authToken;
    return this;
  }

  /**
   * The URI is fixed at this point, but the parameter list is handed over by reference, so params
   * added later still reach this request's query string.
   */
  public APIRequest build(Context context) {
    return new APIRequest(context, requestType, uriBuilder.build(), params, jsonObject, authToken);
  }

  public Uri.Builder getUriBuilder() {
    return uriBuilder;
  }
}
