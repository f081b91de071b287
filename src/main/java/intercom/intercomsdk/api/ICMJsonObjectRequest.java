/*
 * Volley JSON request that sends a caller-supplied header map and turns the response body into a
 * JSONObject using the charset named in the response headers.
 */
package intercom.intercomsdk.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL, allowing for an
 * optional {@link JSONObject} to be passed in as part of the request body.
 */
public class ICMJsonObjectRequest extends JsonObjectRequest {

    /**
     * Held by reference and returned as-is for every header lookup.
     */
    private Map<String, String> headers;

    public ICMJsonObjectRequest(int method,  String url,  JSONObject jsonRequest, Map<String, String> headers, Response.Listener<JSONObject> listener,  Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers.
        if (headers != null)
            return headers;
        return super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's parseCharset reads the Content-Type charset and falls back to ISO-8859-1.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty or non-object body, such as "" or "[]", throws JSONException and becomes a
            // ParseError for the error listener.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
