/*
 * Builds a Volley request that sends either form params or a JSON object body, with optional
 * caller headers, and turns the response text into an instance of responseClass through Gson. The
 * constructor chosen decides which of params and body is non-null, and getBody and
 * getBodyContentType follow that choice. Volley reads the headers and body when it sends the
 * request, then calls parseNetworkResponse, then passes the parsed object to deliverResponse and
 * so to the success listener.
 */
package intercom.intercomsdk.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final int method;
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final JSONObject body;

    private final Response.Listener<T> successListener;

    /**
     * Form-params request: headers and body stay null, so Volley's own headers are sent and the
     * params become the encoded body.
     */
    public GsonRequest(int method, String url, Class<T> responseClass, Map<String, String> params,
            Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.method = method;
        this.responseClass = responseClass;
        this.headers = null;
        this.params = params;
        this.body = null;
        this.successListener = successListener;
    }

    /**
     * Like the params constructor, but a non-null headers map replaces Volley's headers wholesale
     * instead of being merged into them.
     */
    public GsonRequest(int method, String url, Class<T> responseClass, Map<String, String> headers,
            Map<String, String> params,
            Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.method = method;
        this.responseClass = responseClass;
        this.headers = headers;
        this.params = params;
        this.body = null;
        this.successListener = successListener;
    }

    /**
     * JSON request: a non-null body switches getBody and getBodyContentType to JSON, and params
     * stay null so getParams falls back to super.
     */
    public GsonRequest(int method, String url, Class<T> responseClass, Map<String, String> headers,
            JSONObject body,
            Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.method = method;
        this.responseClass = responseClass;
        this.headers = headers;
        this.params = null;
        this.body = body;
        this.successListener = successListener;
    }

    /**
     * Encodes the JSON text of body as UTF-8. If that encoding is reported unsupported, null is
     * returned instead. Without a JSON body, the params are encoded as super does.
     */
    @Override
    public byte[] getBody() {
        byte[] body = null;

        try {
            // The super call sits inside the try because it is declared to throw AuthFailureError;
            // if it does, the catch below swallows it and null is returned.
            if (this.body == null) {
                return super.getBody();
            }
            body = this.body.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
        } catch (AuthFailureError afe) {
        }

        return body;
    }

    @Override
    public String getBodyContentType() {
        // Keyed on the body field alone, so a params-only request keeps the content type that
        // super reports for its encoded params.
        return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }

    @Override
    protected void deliverResponse(T response) {
        successListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset named in the Content-Type header, or the library
            // default when the header names none.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Gson maps JSON fields onto responseClass by name, and the cache entry built from the
            // response headers lets Volley reuse this response later.
            return Response.success(
                    gson.fromJson(json, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both decode and syntax failures become a ParseError, which Volley hands to the error
            // listener instead of calling deliverResponse.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
