/*
 * Runs a Volley JSON-array request that can replace the default headers with caller-supplied ones.
 * It decodes the response using the charset from the response headers and parses it into a
 * JSONArray, turning a decode or parse failure into a ParseError.
 */
package intercom.intercomsdk.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class IntercomJsonArrayRequest extends JsonArrayRequest {
    private Map<String, String> headers;

    public IntercomJsonArrayRequest(String url, Map<String, String> requestHeaders, Response.Listener<JSONArray> listener,
            Response.ErrorListener errorListener) {
        // Volley's url-only JsonArrayRequest constructor issues a GET with no request body.
        super(url, listener, errorListener);
        headers = requestHeaders;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to super's headers; a non-null map is sent as-is, with nothing
        // merged in.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry built from the response headers lets Volley cache the array like any
            // other response.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Text that is not a JSON array, such as an object or an empty body, ends up here and
            // reaches the error listener.
            return Response.error(new ParseError(je));
        }
    }
}
