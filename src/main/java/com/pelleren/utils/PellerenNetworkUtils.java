/*
 * Sends form-encoded POST requests to fixed endpoints under the server base URL and turns their
 * JSON replies into JSONObject results. Each public method builds a parameter map and passes it to
 * executeHttpPost. That method builds a fresh HTTP client, reads the whole body through
 * getResponseFromRawData, and then hands the text to parseResponse. parseResponse returns the JSON
 * only when its success flag is true and throws PellerenError otherwise. All public methods
 * synchronize on the class, so only one request runs at a time. Checked failures are logged,
 * wrapped as PellerenError, and raised through rethrow.
 */
package com.pelleren.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PellerenNetworkUtils {
    static final String CONFIG = "config";
    static final String CRASHREPORT = "exception";
    static final String FEEDBACK = "supportdesk";
    static final String INIT = "register";
    static final String INTERNAL_ERROR = "Internal error occurred";
    static final String SDK_VERSION = "PellerenAndroidSDK 1.0";
    static final String SERVER_BASE_URL = "https://api.pelleren.com/api2/";
    static final String TAG = "PellerenAndroidSDK";

    /**
     * Returns null without any request when parameters is empty. Otherwise the reply's "config"
     * field is passed to PellerenBase.decode and the decoded bytes are parsed as a second JSON
     * object.
     */
    public static synchronized JSONObject config(String parameters) {
        try {
            JSONObject result = null;
            HashMap<String, String> params = new HashMap();
            // params has just been created, so only the emptiness check decides whether a request
            // is sent.
            if (!(params == null || TextUtils.isEmpty(parameters))) {
                params.put("parameters", parameters);
                JSONObject json = parseResponse(executeHttpPost(SERVER_BASE_URL + CONFIG + "/", params));
                if (json != null) {
                    try {
                        // The charset name is matched case-insensitively, so "UTf-8" resolves to
                        // UTF-8.
                        result = new JSONObject(EncodingUtils.getString(PellerenBase.decode(json.getString(CONFIG)), "UTf-8"));
                    } catch (JSONException e) {
                        PellerenUtils.writelog("JSONException");
                        throw new PellerenError(INTERNAL_ERROR);
                    } catch (IOException e2) {
                        PellerenUtils.writelog("IOException");
                        throw new PellerenError(INTERNAL_ERROR);
                    }
                }
            }
            return result;
        } catch (Throwable th) {
            // Passes any throwable on unchanged, including the PellerenError raised just above.
            throw rethrow(th);
        }
    }

    public static synchronized JSONObject initConfig(String parameters, String message) throws PellerenError {
        JSONObject cVar = null;
        HashMap<String, String> params = new HashMap();
        // Both arguments must be non-empty, or the method returns null without contacting the
        // server.
        if (!(params == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(parameters))) {
            params.put("parameters", parameters);
            params.put("message", message);
            // After two puts the size is 2, so this flag is always true here.
            boolean isReady = params != null && params.size() > 0;
            if (isReady) {
                cVar = parseResponse(executeHttpPost(SERVER_BASE_URL + INIT + "/", params));
            }
        }
        return cVar;
    }

    public static synchronized JSONObject submitFeedback(String parameters, String message) throws PellerenError {
        JSONObject cVar = null;
        HashMap<String, String> params = new HashMap();
        // Both values must be non-empty, or the method returns null and nothing is sent.
        if (!(params == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(parameters))) {
            params.put("parameters", parameters);
            params.put("message", message);
            boolean isReady = params != null && params.size() > 0;
            if (isReady) {
                cVar = parseResponse(executeHttpPost(SERVER_BASE_URL + FEEDBACK + "/", params));
            }
        }
        return cVar;
    }

    public static synchronized JSONObject submitLogs(String parameters, String message) throws PellerenError {
        JSONObject cVar = null;
        HashMap<String, String> params = new HashMap();
        // Both values must be non-empty, or the method returns null and no report is posted.
        if (!(params == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(parameters))) {
            params.put("parameters", parameters);
            params.put("message", message);
            if (params.size() > 0) {
                cVar = parseResponse(executeHttpPost(SERVER_BASE_URL + CRASHREPORT + "/", params));
            }
        }
        return cVar;
    }

    /**
     * Any body that is not a JSON object leads to PellerenError with a fixed message. This
     * includes the empty string that executeHttpPost returns when there is no response, because
     * new JSONObject("") throws JSONException.
     */
    private static JSONObject parseResponse(String response) throws PellerenError {
        try {
            JSONObject json = new JSONObject(response);
            String message;
            // A missing or non-boolean "success" counts as false. The server's "error_message" is
            // used when present, and "unknown error" otherwise.
            if (json.optBoolean("success", false)) {
                return json;
            } else if (json.has("error_message")) {
                message = json.getString("error_message");
                throw new PellerenError(message);
            } else {
                message = "unknown error";
                throw new PellerenError(message);
            }
        } catch (JSONException e) {
            throw new PellerenError("Internal error occured");
        }
    }

    private static String executeHttpPost(String url, Map<String, String> params) {
        Throwable th;
        HttpClient httpClient = null;
        try {
            HttpParams httpParams = createParamsForPosting();
            // On API levels below 8, the client comes from getNewHttpClient. From level 8 on,
            // https on port 443 uses PellerenSocketFactory with a single-connection manager.
            if (Build.VERSION.SDK_INT < 8) {
                httpClient = getNewHttpClient();
            } else {
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", new PellerenSocketFactory(), 443));
                httpClient = new DefaultHttpClient(new SingleClientConnManager(httpParams, registry), httpParams);
            }
            HttpPost httpPost = new HttpPost(url);
            httpPost.setParams(httpParams);
            httpPost.setEntity(mapToFormEntity(params));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The connection manager is shut down on every exit path, both here, after reading the
            // body, and before rethrowing.
            if (httpResponse == null) {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                return "";
            }
            String response = getResponseFromRawData(httpResponse);
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            return response;
        } catch (UnsupportedEncodingException e) {
            // The inner try exists only to capture the new PellerenError in th, so that the
            // shutdown below still runs before it propagates.
            try {
                PellerenUtils.writelog("UnsupportedEncodingException");
                throw new PellerenError(INTERNAL_ERROR);
            } catch (Throwable th2) {
                th = th2;
            }
        } catch (ClientProtocolException e2) {
            try {
                PellerenUtils.writelog("ClientProtocolException");
                throw new PellerenError(INTERNAL_ERROR);
            } catch (Throwable th2) {
                th = th2;
            }
        } catch (IOException e3) {
            try {
                PellerenUtils.writelog("IOException");
                throw new PellerenError(INTERNAL_ERROR);
            } catch (Throwable th2) {
                th = th2;
            }
        } catch (Throwable th3) {
            // Unchecked errors, including a PellerenError from getResponseFromRawData, are kept as
            // they are and rethrown after shutdown.
            th = th3;
        }
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        throw rethrow(th);
    }

    private static String executeHttpGet(String url, Map<String, String> params) {
        String response;
        Throwable th;
        HttpClient httpClient = null;
        try {
            HttpParams httpParams = createParamsForPosting();
            if (Build.VERSION.SDK_INT < 8) {
                httpClient = getNewHttpClient();
            } else {
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", new PellerenSocketFactory(), 443));
                httpClient = new DefaultHttpClient(new SingleClientConnManager(httpParams, registry), httpParams);
            }
            HttpGet httpGet = new HttpGet();
            // The query string comes from encodeUrl. A null map leaves just "url?" with nothing
            // after the question mark.
            httpGet.setURI(new URI(url + "?" + encodeUrl(params)));
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse == null) {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                return "";
            }
            response = getResponseFromRawData(httpResponse);
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            return response;
        } catch (UnsupportedEncodingException e) {
            try {
                PellerenUtils.writelog("UnsupportedEncodingException");
                throw new PellerenError(INTERNAL_ERROR);
            } catch (Throwable th2) {
                th = th2;
            }
        } catch (ClientProtocolException e2) {
            try {
                PellerenUtils.writelog("ClientProtocolException");
                throw new PellerenError(INTERNAL_ERROR);
            } catch (Throwable th2) {
                th = th2;
            }
        } catch (IOException e3) {
            try {
                PellerenUtils.writelog("IOException");
                throw new PellerenError(INTERNAL_ERROR);
            } catch (Throwable th2) {
                th = th2;
            }
        } catch (URISyntaxException e4) {
            try {
                PellerenUtils.writelog("URISyntaxException");
                throw new PellerenError(INTERNAL_ERROR);
            } catch (Throwable th2) {
                th = th2;
            }
        } catch (Throwable th3) {
            th = th3;
        }
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        throw rethrow(th);
    }

    private static String getResponseFromRawData(HttpResponse httpResponse) {
        try {
            // The reader uses the platform default charset. readLine drops line breaks, so a body
            // of "{\n}" comes back as "{}".
            BufferedReader inBuff = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            StringBuffer answer = new StringBuffer("");
            for (String input = inBuff.readLine(); input != null; input = inBuff.readLine()) {
                answer.append(input);
            }
            inBuff.close();
            return answer.toString();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static HttpParams createParamsForPosting() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, SDK_VERSION);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // Turning off Expect: 100-continue sends the form body at once instead of waiting for an
        // interim reply.
        HttpProtocolParams.setUseExpectContinue(params, false);
        // Both the total limit and the per-route limit are set to 30 connections.
        params.setParameter("http.conn-manager.max-total", Integer.valueOf(30));
        params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
        return params;
    }

    private static UrlEncodedFormEntity mapToFormEntity(Map<String, String> map) throws UnsupportedEncodingException {
        // Pair order follows the map's iteration order, which a HashMap does not fix.
        List<BasicNameValuePair> list = new ArrayList(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        // Encodes as application/x-www-form-urlencoded in UTF-8, so "a b" is sent as a+b.
        return new UrlEncodedFormEntity(list, "UTF-8");
    }

    private static String encodeUrl(Map<String, String> parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Example: {"k":"x y"} gives "k=x+y", and a second key is joined with "&". The separator
        // is added before every key except the first.
        for (String key : parameters.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(parameters.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                PellerenUtils.writelog("UnsupportedEncodingException");
                // The single-argument encode uses the platform default encoding and is the
                // fallback only if UTF-8 is reported as unsupported.
                sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(parameters.get(key)));
            }
        }
        return sb.toString();
    }

    static HttpClient getNewHttpClient() {
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which is handed to MySSLSocketFactory
            // as its trust store.
            ks.load(null, null);
            SSLSocketFactory sf = new MySSLSocketFactory(ks);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            // Registers the plain factory for port 80 and the custom SSL factory for port 443,
            // behind a thread-safe connection manager.
            return new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, registry), httpParams);
        } catch (Exception e) {
            // Any failure while building the SSL setup gives a default client instead of an
            // exception.
            return new DefaultHttpClient();
        }
    }

    /**
     * An SSL factory that checks server certificates against the given trust store.
     */
    static class MySSLSocketFactory extends SSLSocketFactory {

        MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            // Passes the store to the superclass unchanged and adds no behaviour of its own.
            super(truststore);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so checked exceptions pass through
        // undeclared. The RuntimeException return type lets callers write "throw rethrow(th)",
        // which tells the compiler the method does not return normally.
        throw (T) thrown;
    }
}
