package intercom.intercomsdk.api;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.toolbox.j;
import com.android.volley.toolbox.w;
import com.android.volley.v;
import com.android.volley.x;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL, allowing for an
 * optional {@link JSONObject} to be passed in as part of the request body.
 */
public class ICMJsonObjectRequest extends w {

    /**
     * When non-null, these headers fully replace the inherited ones; nothing is merged.
     */
    private Map<String, String> headers;

    public ICMJsonObjectRequest(int method,  String url,  JSONObject jsonRequest, Map<String, String> headers, x<JSONObject> listener,  com.android.volley.w errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        if (headers != null)
            return headers;
        return super.getHeaders();
    }

    @Override
    protected v<JSONObject> parseNetworkResponse(m response) {
        // Unsupported encoding and malformed JSON are both caught here, so neither exception
        // escapes parseNetworkResponse.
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
