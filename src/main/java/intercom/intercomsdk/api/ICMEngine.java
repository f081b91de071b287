/*
 * Sends user-session, access-token and event calls to a REST backend as JSON POSTs through one
 * Volley request queue. beginAnonSession makes a device id and passes it to beginSession, which
 * sends the user through updateUser. On a 401, beginSession calls requestAccessToken, stores the
 * new token and repeats the session once, with sessionRetried guarding against a loop. The app id,
 * API key, access token and user id all live in the static ICMCredentialStore, so updateUser sends
 * nothing until an app id is stored. logEvent sends the user id saved by an earlier successful
 * session.
 */
package intercom.intercomsdk.api;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import intercom.intercomsdk.Intercom;
import intercom.intercomsdk.credentialstore.ICMCredentialStore;
import intercom.intercomsdk.user.ICMDeviceData;
import intercom.intercomsdk.utilities.ICMUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ICMEngine {

    private static final String VERSION_NUMBER = "0.0.13";

    public static final int CANCELLABLE_TAG = 1000;

    private static final String baseUrl = Engine.baseUrl;
    private Context context;

    private RequestQueue mRequestQueue;
    /**
     * Set while a session call is repeated after a token refresh, so a second 401 ends it instead
     * of refreshing again.
     */
    private boolean sessionRetried = false;

    public ICMEngine(Context context) {
        this.context = context;
        // Built on the application context, so the queue's lifetime is tied to the app rather than
        // to the context passed in.
        this.mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Appends each key=value pair followed by "&", in the map's iteration order, which a HashMap
     * does not fix. For example, base "u" with {per_page=10} gives "u?per_page=10&".
     */
    private String addParamsToURL(String baseUrl, Map<String,String> params) {
        String url = baseUrl + "?";
        for (Map.Entry<String,String> entry : params.entrySet()) {
            url += entry.getKey() + "=" + entry.getValue() + "&";
        }
        return url;
    }
    /**
     * Encodes "name:password" with the platform default charset; NO_WRAP keeps the header value on
     * one line. For example, "a" and "b" give "Basic YTpi".
     */
    private String getBasicAuth(String name, String password) {
        String credentials = name + ":" + password;
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Builds a fresh map for each call holding only a generated user_id, so the anonymous session
     * has no other user attributes.
     */
    public void beginAnonSession(final Context context, final Intercom.IntercomEventListener successListener) {

        HashMap<String, Object> attributes = new HashMap<>();
        String deviceID = ICMUtils.generateDeviceId(context);

        attributes.put ("user_id", deviceID);

        beginSession(attributes, context, successListener);

    }
    /**
     * Asks updateUser for device data and config. successListener gets null on success and the
     * error text on failure. It is not called at all when updateUser returns early for a null app
     * id.
     */
    public void beginSession(final HashMap<String, Object> attributes, final Context context, final Intercom.IntercomEventListener successListener) {

        updateUser(attributes, true, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing the flag on success lets a later session refresh its token again after
                // another 401.
                sessionRetried = false;
                try {
                    // If the response has no "id", the stored user id is left as it was.
                    ICMCredentialStore.setIntercomUserId(response.getString("id"));
                } catch (JSONException e) {

                }
                try {
                    // Only shown when the response carries the "is_first_request" key
                    response.getString("is_first_request");
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Congratulations");
                    alertDialog.setMessage("You’ve successfully installed Intercom in your Android app. Check your email for instructions on how to create your account and finish setting up intercom.");
                    alertDialog.show();
                } catch (JSONException e) {
                }
                if (successListener != null) {
                    // A null argument is how callers tell success apart from an error string.
                    successListener.onComplete(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error.Response", error.toString());
                // Unauthorized: fetch a new access token, then retry the session once
                if (error.networkResponse != null && error.networkResponse.statusCode == 401 && !sessionRetried) {
                    sessionRetried = true;
                    requestAccessToken(new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                ICMCredentialStore.setAccessToken(response.getString("access_token"));
                                // The retry reuses the same attributes map, which the first call
                                // already filled with update_last_request_at and any stored id.
                                // A 401 on this retry ends the call.
                                beginSession(attributes, context, successListener);
                            } catch (JSONException e) {
                                // The token response had no "access_token", so the session ends
                                // here and the flag is cleared for later calls.
                                sessionRetried = false;
                                if (successListener != null) {
                                    successListener.onComplete(e.toString());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error.Response", error.toString());
                            // Token request failed, so the session fails with that error and no
                            // second retry is made.
                            sessionRetried = false;
                            if (successListener != null) {
                                successListener.onComplete(error.toString());
                            }
                        }
                    });
                } else {
                    // Reached for non-401 errors, for errors with no network response such as
                    // timeouts, and for a 401 on the retried call.
                    sessionRetried = false;
                    if (successListener != null) {
                        successListener.onComplete(error.toString());
                    }
                }
            }
        });

    }

    /**
     * Sends {"user": attributes plus id and device_data, "app_id", optional "config": true} to the
     * users endpoint. It writes into the caller's map, so the added keys stay there afterwards.
     * The two Boolean flags are unboxed, so passing null throws NullPointerException.
     */
    public void updateUser(Map<String, Object> attributes, Boolean updateDeviceData, Boolean returnConfig, Response.Listener<JSONObject> successHandler, Response.ErrorListener errorHandler) {

        JSONObject deviceData = null;
        if (updateDeviceData) {
            HashMap<String, Object> deviceMap = ICMDeviceData.generateDeviceData();
            if (deviceMap != null) {
                deviceData = new JSONObject(deviceMap);
            }
            if (attributes != null) {
                // Marks the request as activity only when device data is being sent as well.
                attributes.put("update_last_request_at", true);
            }
        }
        // Without attributes or a stored app id the call is dropped after a log line, and neither
        // handler is invoked.
        if (attributes != null && ICMCredentialStore.getAppId() != null) {

            JSONObject dataJSON = new JSONObject();
            if (ICMCredentialStore.getIntercomUserId() != null) {
                // A stored user id overwrites any "id" the caller put in the map.
                attributes.put("id", ICMCredentialStore.getIntercomUserId());
            }
            // Built after the map changes above so that the JSON carries them.
            JSONObject attributesJSON = new JSONObject(attributes);

            try {
                if (deviceData != null) {
                    attributesJSON.put("device_data", deviceData);
                }
                dataJSON.put("user", attributesJSON);
                dataJSON.put("app_id", ICMCredentialStore.getAppId());
            } catch (JSONException e) {
            }
            if (returnConfig) {
                try {
                    dataJSON.put("config", true);
                } catch (JSONException e) {
                    Log.d("Error.Response", e.toString());
                }
            }

            Map<String, String> headers = new HashMap<String, String>();
            String auth = ICMCredentialStore.getAccessToken();
            // With no stored token the header is left out, and the server's 401 then takes
            // beginSession into its token-refresh path.
            if (auth != null) {
                headers.put("Authorization", "Bearer " + auth);
            }
            headers.put("Content-Type", "application/json");
            headers.put("Accept", "application/vnd.intercom.3C+json");
            headers.put("X-INTERCOM-AGENT", "intercom-android-sdk/" + VERSION_NUMBER);
            // No-op handlers let callers pass null and still satisfy the request constructor.
            if (successHandler == null) {
                successHandler = new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    }
                };
            }
            if (errorHandler == null) {
                errorHandler = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                };
            }

            // method 1 = POST
            ICMJsonObjectRequest request = new ICMJsonObjectRequest(1, baseUrl + "users", dataJSON, headers, successHandler, errorHandler);
            // 20-second timeout with zero retries, so a failure goes straight to errorHandler.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
            // Not cached, so each call reaches the server.
            request.setShouldCache(false);
            mRequestQueue.add(request);
        } else {
            Log.d("Error.MissingData", "The attributes bundle, CredentialStore data are null");
        }
    }

    /**
     * Exchanges app id and API key, sent as Basic auth, for a token. The token is read from
     * "access_token" by the caller's successHandler; this method does not store it.
     */
    public void requestAccessToken(Response.Listener<JSONObject> successHandler, Response.ErrorListener errorHandler) {

        //1. Setup the credentials for the basic auth
        //  -Base64 an app_id:api_key phrase, 2nd parameter of 2 sets it to no line break
        String basicCredentials = ICMCredentialStore.getAppId() + ":" + ICMCredentialStore.getApiKey();
        String base64Encoded = Base64.encodeToString(basicCredentials.getBytes(), Base64.NO_WRAP);
        String authHeader = "Basic " + base64Encoded;

        //2. Setup the JSON data that needs to sent to the server
        JSONObject dataJSON = new JSONObject();
        try {
            //check for secure mode
            if (ICMCredentialStore.isSecureMode()) {
                dataJSON.put("data", ICMCredentialStore.getSecureModeData());
                dataJSON.put("hmac", ICMCredentialStore.getSecureModeHmac());
            }
            // Sent in both modes; secure mode only adds "data" and "hmac" beside it.
            dataJSON.put("response_type", "token");
        } catch (JSONException e) {
        }

        //3. Setup the headers
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authHeader);
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/vnd.intercom.3C+json");
        headers.put("X-INTERCOM-AGENT", "intercom-android-sdk/" + VERSION_NUMBER);

        //4. Make the call
        ICMJsonObjectRequest request= new ICMJsonObjectRequest(1, baseUrl + "auth/tokens", dataJSON, headers, successHandler, errorHandler);
        // Unlike updateUser, one retry after a 20-second timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        request.setShouldCache(false);
        mRequestQueue.add(request);

    }

    /**
     * Records a named event for the stored user, with no result reported to the caller.
     */
    public void logEvent(String eventName, Map<String, Object> eventMetaData) {

        JSONObject dataJSON = new JSONObject();
        try {
            // With no stored user id, org.json's put with a null value removes the key, so "id" is
            // left out of the body.
            dataJSON.put("id", ICMCredentialStore.getIntercomUserId());
            dataJSON.put("event_name", eventName);

            // Whole seconds since the epoch, e.g. 1234567 ms gives 1234.
            Long t = System.currentTimeMillis() / 1000;
            dataJSON.put("created", t);

            if (eventMetaData != null) {
                JSONObject eventMetaDataJSON = new JSONObject(eventMetaData);
                dataJSON.put("metadata", eventMetaDataJSON);
            }

        } catch (JSONException e) {

        }
        Map<String, String> headers = new HashMap<String, String>();
        String auth = ICMCredentialStore.getAccessToken();
        if (auth != null) {
            headers.put("Authorization", "Bearer " + auth);
        }
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/vnd.intercom.3C+json");
        headers.put("X-INTERCOM-AGENT", "intercom-android-sdk/" + VERSION_NUMBER);
        // Success and failure are both ignored, so a lost event is not reported.
        ICMJsonObjectRequest json = new ICMJsonObjectRequest(1, baseUrl + "events", dataJSON, headers, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // One retry after a 20-second timeout.
        json.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        json.setShouldCache(false);
        mRequestQueue.add(json);

    }

    /**
     * Volley cancels every queued request whose tag equals this one, and rejects a null tag with
     * IllegalArgumentException.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Same header set that updateUser and logEvent build inline: bearer token when stored, JSON
     * content type, versioned Accept and agent string.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String auth = ICMCredentialStore.getAccessToken();
        if (auth != null) {
            headers.put("Authorization", "Bearer " + auth);
        }
        headers.put("Accept", "application/vnd.intercom.3C+json");
        headers.put("Content-Type", "application/json");
        headers.put("X-INTERCOM-AGENT", "intercom-android-sdk/" + VERSION_NUMBER);
        return headers;
    }

    /**
     * Query parameters for one page of 10 user conversations ordered by latest user-visible
     * comment.
     */
    private Map<String, String> getConversationsParams() {

        Map<String,String> params = new HashMap<>();
        params.put("id", ICMCredentialStore.getIntercomUserId());
        params.put("per_page", "10");
        params.put("type", "user");
        params.put("app_id", ICMCredentialStore.getAppId());
        params.put("order", "latest_user_visible_comment_at");
        try {
            // Encoded here so the comma reaches the URL as "%2C" when addParamsToURL joins the
            // pairs.
            params.put("display_options", URLEncoder.encode("involving,last_avatar", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The bracketed key is stored as given, since addParamsToURL does no encoding of its own.
        params.put("exclude[]", "email");
        return params;
    }

    public void clearCache() {
        // Removes all entries from the queue's response cache.
        this.mRequestQueue.getCache().clear();
    }
}
