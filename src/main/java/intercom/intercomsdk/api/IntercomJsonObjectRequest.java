/*
 * Sends a JSON-object request with any HTTP method and an optional JSON body, lets caller headers
 * replace Volley's, and parses the reply into a JSONObject. The charset is taken from the response
 * headers, and decode or parse failures become a ParseError for the error listener.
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

// Added support for headers to JsonObjectRequest.

public class IntercomJsonObjectRequest extends JsonObjectRequest {
    private Map<String, String> headers;

    public IntercomJsonObjectRequest(int method, String url, JSONObject jsonRequest, Map<String, String> requestHeaders,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // JsonObjectRequest sends jsonRequest, serialized as text, as the body; with a null
        // jsonRequest no body is written.
        super(method, url, jsonRequest, listener, errorListener);
        headers = requestHeaders;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map is sent exactly as given; only null falls back to super's headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry built from the response headers lets Volley cache this response; a
            // top-level JSON array in the body fails here as a JSONException.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
