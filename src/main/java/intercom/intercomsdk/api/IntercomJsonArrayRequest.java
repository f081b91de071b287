package intercom.intercomsdk.api;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.toolbox.j;
import com.android.volley.toolbox.w;
import com.android.volley.v;
import com.android.volley.x;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class IntercomJsonArrayRequest extends w {
    private Map<String, String> headers;

    public IntercomJsonArrayRequest(String url, Map<String, String> requestHeaders, x<JSONArray> listener,
            com.android.volley.w errorListener) {
        super(url, listener, errorListener);
        headers = requestHeaders;
    }

    /**
     * Null requestHeaders fall back to super.getHeaders(), so callers may pass null.
     */
    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : super.getHeaders();
    }

    /**
     * The whole body must parse as a JSON array. A JSON object or invalid text is returned wrapped
     * in o rather than thrown.
     */
    @Override
    protected v<JSONArray> parseNetworkResponse(m response) {
        try {
            String jsonString = new String(response.b, j.a(response.c));
            return v.a(new JSONArray(jsonString), j.a(response));
        } catch (UnsupportedEncodingException e) {
            return v.a(new o(e));
        } catch (JSONException je) {
            return v.a(new o(je));
        }
    }
}
