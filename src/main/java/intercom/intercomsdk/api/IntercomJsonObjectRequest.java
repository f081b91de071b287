package intercom.intercomsdk.api;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.toolbox.j;
import com.android.volley.toolbox.x;
import com.android.volley.v;
import com.android.volley.w;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Added support for headers to JsonObjectRequest.

public class IntercomJsonObjectRequest extends x {
    private Map<String, String> headers;

    /**
     * method and jsonRequest go straight to super; only the headers are kept here.
     */
    public IntercomJsonObjectRequest(int method, String url, JSONObject jsonRequest, Map<String, String> requestHeaders,
            com.android.volley.x<JSONObject> listener, w errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        headers = requestHeaders;
    }

    /**
     * Null requestHeaders fall back to super.getHeaders().
     */
    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : super.getHeaders();
    }

    /**
     * The body must parse as a JSON object. An array or invalid text is wrapped in o rather than
     * thrown.
     */
    @Override
    protected v<JSONObject> parseNetworkResponse(m response) {
        try {
            String jsonString = new String(response.b, j.a(response.c));
            return v.a(new JSONObject(jsonString), j.a(response));
        } catch (UnsupportedEncodingException e) {
            return v.a(new o(e));
        } catch (JSONException je) {
            return v.a(new o(je));
        }
    }
}
