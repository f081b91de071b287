/*
 * Sends the SDK's network calls through one Volley request queue: user and session updates,
 * access-token requests, event logging, conversation fetches and replies, push-token registration
 * and simple third-party GETs. Endpoint methods build headers from the bearer token in
 * CredentialStore and send either a JSON POST or a GET whose parameters go in the query string,
 * handing parsed results to the caller's listeners. A successful session stores the user id,
 * config and app details, and the conversation calls then send that stored user id. On a 401, an
 * access token is requested with Basic credentials and the session call is repeated. Two shared
 * flags, isPinging and sessionRetried, keep that refresh from looping or overlapping.
 */
package intercom.intercomsdk.api;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import intercom.intercomsdk.Intercom;
import intercom.intercomsdk.R;
import intercom.intercomsdk.credentialstore.CredentialStore;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.models.Config;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.ConversationList;
import intercom.intercomsdk.models.Message;
import intercom.intercomsdk.user.DeviceData;
import intercom.intercomsdk.utilities.Utils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Engine {
    /**
     * The mobile API's address, used by every endpoint method here and by ICMEngine: the
     * "intercom.url" entry of the environment file on the class path, else the Intercom host.
     */
    static final String baseUrl = readBaseUrl();
    /**
     * Used by readBaseUrl when the environment file, or its url entry, is absent.
     */
    private static final String BASE_URL_FALLBACK = "https://mobileapi-v2.intercom.io/";
    private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";
    private static final String BASE_URL_KEY = "intercom.url";
    /**
     * Tag set on most requests here so that cancelPendingRequests(CANCELLABLE_TAG) drops them;
     * event, push-key and third-party requests are queued without it.
     */
    public static final int CANCELLABLE_TAG = 1000;
    private static final String VERSION_NUMBER = "0.8.4";
    Context context;
    /**
     * True while a session call, or a token refresh started by a failed conversation-list fetch,
     * is in flight; beginSession completes at once while it is set.
     */
    boolean isPinging = false;
    /**
     * Set while a session call is repeated after a token refresh, so a second 401 ends it instead
     * of refreshing again.
     */
    private boolean sessionRetried = false;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Shared by most requests: 20000 ms timeout, zero retries, backoff multiplier 0, so a
     * timed-out request fails straight to its error listener.
     */
    private static final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, 0f);

    /**
     * The queue is built on the application context so it does not hold the passed Context beyond
     * the instance's own field.
     */
    public Engine(Context context) {
        this.context = context;
        mRequestQueue = Volley.newRequestQueue(this.context.getApplicationContext());

        // Without the messaging SDK no image cache is built, and getImageLoader returns null.
        if (Utils.isMessagingSDKEnabled()) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapLruCache());
        }
    }

    public ImageLoader getImageLoader() {
        return this.mImageLoader;
    }

    /**
     * Runs once, during class initialisation, to fill baseUrl.
     */
    private static String readBaseUrl() {
        try {
            Properties properties = new Properties();
            // A missing resource yields a null stream; Properties.load then throws
            // NullPointerException, which the outer catch turns into the fallback.
            InputStream stream = Engine.class.getResourceAsStream(ENVIRONMENT_FILE);
            try {
                properties.load(stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
            String url = properties.getProperty(BASE_URL_KEY);
            // A file that loads but lacks the key also falls back.
            return url != null ? url : BASE_URL_FALLBACK;
        } catch (Exception e) {
            return BASE_URL_FALLBACK;
        }
    }

    /**
     * Wraps the call in a GsonRequest that parses the response into clazz, then queues it with
     * addToQueue's policy and tag.
     */
    private <T> void makeRequest(int method, String url,
                                 Class<T> clazz,
                                 Map<String, String> headers,
                                 Map<String, String> body,
                                 Response.Listener<T> listener,
                                 Response.ErrorListener errorListener
    ) {
        Request<T> request;
        // GET requests carry the parameters in the query string, others in a JSON body
        if (method == 0) {
            // Method 0 is Volley's GET.
            String newURL = this.addParamsToURL(url, body);
            request = new GsonRequest<T>(method, newURL, clazz, headers, body,
                listener, errorListener);
        } else {
            // Every value in the body map becomes a JSON string field, e.g.
            // {"app_id":"x","body":"hi"}.
            JSONObject jsonBody = new JSONObject(body);
            request = new GsonRequest<T>(method, url, clazz, headers, jsonBody,
                listener, errorListener);
        }
        addToQueue(request);
    }

    /**
     * Sets a 20000 ms timeout with no retries, tags the request as cancellable and lets Volley
     * cache the response.
     */
    public void addToQueue(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
        request.setTag(CANCELLABLE_TAG);
        request.setShouldCache(true);
        this.mRequestQueue.add(request);
    }

    /**
     * Fetches a video's details as a JSON array from the video id; the request is not tagged, so
     * cancelPendingRequests leaves it running.
     */
    public void getVimeoVideo(String id, Response.Listener<JSONArray> listenerOrNull, Response.ErrorListener errorListenerOrNull) {
        String url = "http://vimeo.com/api/v2/video/" + id + ".json";
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/vnd.vimeo.video");
        header.put("Accept", "application/vnd.vimeo.video");

        // Either listener may be null, as the parameter names say.
        IntercomJsonArrayRequest request = new IntercomJsonArrayRequest(url, header,
            listenerOrNull, errorListenerOrNull);
        request.setRetryPolicy(retryPolicy);

        mRequestQueue.add(request);
    }

    /**
     * GET for an embed description of the given media id; the empty params object and header map
     * add nothing to the request.
     */
    public void getWistiaVideo(String id, Response.Listener<JSONObject> listenerOrNull, Response.ErrorListener errorListenerOrNull) {
        String url = "http://fast.wistia.com/oembed?url=http://home.wistia.com/medias/" + id;
        JSONObject params = new JSONObject();
        HashMap<String, String> headers = new HashMap<>();
        IntercomJsonObjectRequest request = new IntercomJsonObjectRequest(0, url, params,
            headers, listenerOrNull, errorListenerOrNull);
        request.setRetryPolicy(retryPolicy);
        mRequestQueue.add(request);
    }

    /**
     * Fire-and-forget GET: both listeners are null, so the response and any error are dropped.
     */
    public void hitTrackingUrl(String url) {
        IntercomJsonObjectRequest request = new IntercomJsonObjectRequest(0, url,
            new JSONObject(), new HashMap<>(), null, null);
        request.setRetryPolicy(retryPolicy);
        mRequestQueue.add(request);
    }

    /**
     * Values are appended as given, without encoding, and each pair ends with '&'; for example url
     * "u" and {a=1} give "u?a=1&", and an empty map gives "u?".
     */
    private String addParamsToURL(String url, Map<String, String> params) {
        String newURL = url + "?";
        for (Map.Entry<String,String> entry : params.entrySet()) {
            newURL += entry.getKey() + "=" + entry.getValue() + "&";
        }
        return newURL;
    }

    private String getBasicAuth(String appId, String apiKey) {
        return "Basic " + Base64.encodeToString((appId + ":" + apiKey).getBytes(),
                Base64.NO_WRAP);
    }

    /**
     * The device-derived id stands in for a user id, so repeat calls on one device identify the
     * same anonymous user.
     */
    public void beginAnonSession(final Context context, final Intercom.IntercomEventListener listenerOrNull) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("user_id", Utils.generateDeviceId(context));
        final HashMap<String, Object> finalAttributes = attributes;
        beginSession(finalAttributes, context, listenerOrNull);
    }

    /**
     * Posts the attributes to the users endpoint with device data and a config request, then
     * records what the server returns; listenerOrNull gets null on success and an error text on
     * failure.
     */
    public void beginSession(final HashMap<String, Object> attributes, final Context context, final Intercom.IntercomEventListener listenerOrNull) {
        // A call made while another is running starts no request and reports success with null
        // right away.
        if(isPinging) {
            if (listenerOrNull != null) {
                listenerOrNull.onComplete(null);
            }
        }
        else{
            // Cleared at the end of both the success and the error listener.
            isPinging = true;
            this.updateUser(attributes, true, true, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // A successful response ends any retry, so a later 401 may refresh the token
                    // again.
                    sessionRetried = false;

                    try {
                        // Later conversation, reply and event calls read this id from
                        // CredentialStore.
                        CredentialStore.setIntercomUserId(jsonObject.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // the congratulations dialog is shown only when the response carries this key
                        jsonObject.getString("is_first_request");
                        // Needs an Activity-style context that can show a dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        AlertDialog alertDialog = builder.create();
                        String messageBody = context.getString(R.string.intercomsdk_activated_key_message);
                        String title = context.getString(R.string.intercomsdk_congratulations);
                        alertDialog.setTitle(title);
                        alertDialog.setMessage(messageBody);
                        alertDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Stores the server config and app details the same way as updateUser's
                    // default listener.
                    Config config = null;
                    try {
                        config = new Gson().fromJson(jsonObject.getString("config"), Config.class);
                        config.setContext(context);
                        config.store();
                        AppDetails.getInstance(context).storeDetails(config.getApp());
                    } catch (JSONException exp) {
                        // no config data in the response
                    }

                    // The listener is called before isPinging is cleared, so a beginSession
                    // started from inside it is answered at once without a request.
                    if (listenerOrNull != null) {
                        listenerOrNull.onComplete(null);
                    }

                    isPinging = false;

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // if the response code is 401 - then try refetching the auth token and then trying this request again
                    Log.d("Error.Response", error.toString());
                    // On a 401 a fresh token is requested and the whole session call is repeated
                    // once with the same attributes.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401 && !sessionRetried) {
                        sessionRetried = true;
                        requestAccessToken(new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // store the access token here - and make the request once more from the SDK
                                try {
                                    CredentialStore.setAccessToken(jsonObject.getString("access_token"));
                                    // By the time this token response arrives, the error listener
                                    // has already cleared isPinging, so this repeat call sends a
                                    // request instead of returning early.
                                    beginSession(attributes, context, listenerOrNull);
                                } catch (JSONException exp) {
                                    exp.printStackTrace();
                                    // Cleared so a later session call may refresh again after this
                                    // failure.
                                    sessionRetried = false;
                                    if (listenerOrNull != null) {
                                        listenerOrNull.onComplete(exp.toString());
                                    }
                                }
                            }
                        }, new Response.ErrorListener(){

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("Error.Response", error.toString());
                                sessionRetried = false;

                                if (listenerOrNull != null) {
                                    listenerOrNull.onComplete(error.toString());
                                }
                            }
                        });
                    } else {
                        // Any other failure, or a second 401 after a refresh, is passed to the
                        // caller as its error text.
                        sessionRetried = false;
                        if (listenerOrNull != null) {
                            listenerOrNull.onComplete(error.toString());
                        }
                    }

                    // This runs as soon as the token request is queued, before its response, which
                    // lets the repeated beginSession above get through.
                    isPinging = false;

                }
            });

        }
    }

    /**
     * Builds {"user": attributes plus device data, "app_id": ...} and posts it to the users
     * endpoint; the caller's attribute map is changed in place.
     */
    public void updateUser(Map<String, Object> attributes,
                           Boolean includeDeviceData,
                           Boolean includeConfig,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener
    ) {
        JSONObject deviceData = null;
        // Device data also marks the request as user activity through update_last_request_at, and
        // creates the attribute map when none was given.
        if (includeDeviceData) {
            HashMap<String, Object> deviceDataBundle = DeviceData.generateDeviceData(context);
            if(deviceDataBundle != null) {
                deviceData = new JSONObject(deviceDataBundle);
            }
            if (attributes == null) {
                attributes = new HashMap<>();
            }
            // Because this key is added first, attributes is never null below when device data is
            // requested.
            attributes.put("update_last_request_at", true);
        }

        // With no app id nothing is sent and neither listener is called.
        if ((attributes == null) || (CredentialStore.getAppId() == null)) {
            Log.d("Error.MissingData", "The attributes bundle or CredentialStore data are null");
            return;
        }

        JSONObject bundle = new JSONObject();
        // Once a session has stored the server id it is sent along, so the server updates that
        // user.
        if (CredentialStore.getIntercomUserId() != null) {
            attributes.put("id", CredentialStore.getIntercomUserId());
        }
        JSONObject userData = new JSONObject(attributes);

        try {
            if (deviceData != null) {
                userData.put("device_data", deviceData);
            }
            // A JSONException here is only printed, and the request still goes out with whatever
            // fields were set.
            bundle.put("user", userData);
            bundle.put("app_id", CredentialStore.getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Asks the server to include its config in the response.
        if (includeConfig) {
            try {
                bundle.put("config", true);
            } catch (JSONException e) {
                Log.d("Error.Response", e.toString());
            }

            // With a caller listener present, storing the config is left to that listener, as
            // beginSession does.
            if (listener == null) {
                listener = new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonObject) {
                        Config config;
                        try {
                            config = new Gson().fromJson(jsonObject.getString("config"),
                                Config.class);
                            config.setContext(context);
                            config.store();
                            AppDetails.getInstance(context).storeDetails(config.getApp());
                        } catch (JSONException exp) {
                            Log.d("Error.MissingConfigData",
                                "Config data did not return in ping operation");
                        }
                    }
                };
            }
        }

        // Bearer auth is added only when a token has been stored; otherwise the request goes out
        // without it.
        Map<String, String> headers = new HashMap<>();
        String accessToken = CredentialStore.getAccessToken();
        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/vnd.intercom.3C+json");
        headers.put("User-Agent", "intercom-android/0.0.1");
        headers.put("X-INTERCOM-AGENT", VERSION_NUMBER);

        // Null listeners are replaced with no-ops before the request is built.
        if (listener == null) {
            listener = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject jsonObject) {
                }
            };
        }
        if (errorListener == null) {
            errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };
        }

        // Method 1 is Volley's POST.
        IntercomJsonObjectRequest request = new IntercomJsonObjectRequest(1,
            baseUrl + "users", bundle, headers, listener, errorListener);
        request.setRetryPolicy(retryPolicy);
        request.setTag(CANCELLABLE_TAG);

        this.mRequestQueue.add(request);
    }

    /**
     * Posts to auth/tokens with Basic credentials built from the stored app id and API key; the
     * listener reads the new token from the "access_token" field.
     */
    public void requestAccessToken(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        String apiCred = CredentialStore.getAppId() + ":" + CredentialStore.getApiKey();
        // For app id "a" and key "k" the pair "a:k" encodes to "YTpr", giving "Basic YTpr";
        // NO_WRAP keeps the header on one line.
        String auth = "Basic " + Base64.encodeToString(apiCred.getBytes(), Base64.NO_WRAP);
        JSONObject params = new JSONObject();
        try {
            // In secure mode the stored data and its hmac are sent so the token is bound to that
            // signed user.
            if(CredentialStore.isHMACAvailable()) {
                params.put("data", CredentialStore.getSecureModeData());
                params.put("hmac", CredentialStore.getSecureModeHmac());
            }
            params.put("response_type", "token");

        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", auth);
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/vnd.intercom.3C+json");
        headers.put("User-Agent", "intercom-android/0.0.1");
        headers.put("X-INTERCOM-AGENT", VERSION_NUMBER);


        IntercomJsonObjectRequest request = new IntercomJsonObjectRequest(1,
            baseUrl + "auth/tokens", params, headers, listener,
            errorListener);
        request.setRetryPolicy(retryPolicy);
        request.setTag(CANCELLABLE_TAG);

        this.mRequestQueue.add(request);
    }

    /**
     * Posts a named event for the current user with an optional metadata object; success and
     * failure are both ignored.
     */
    public void logEvent(String eventName, Map<String, Object> metaData) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", CredentialStore.getIntercomUserId());
            params.put("event_name", eventName);
            // Server time field in whole seconds: 1234567 ms becomes 1234.
            params.put("created", System.currentTimeMillis() / 1000L);
            if (metaData != null) {
                params.put("metadata", new JSONObject(metaData));
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        String accessToken = CredentialStore.getAccessToken();
        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/vnd.intercom.3C+json");
        headers.put("User-Agent", "intercom-android/0.0.1");
        headers.put("X-INTERCOM-AGENT", VERSION_NUMBER);

        // Not tagged, so cancelPendingRequests does not stop it.
        IntercomJsonObjectRequest request = new IntercomJsonObjectRequest(1,
            baseUrl + "events", params, headers, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        request.setRetryPolicy(retryPolicy);

        this.mRequestQueue.add(request);

    }

    /**
     * Cancels every queued or running request carrying the tag, e.g. CANCELLABLE_TAG.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Headers for the conversation calls that go through makeRequest.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();

        String accessToken = CredentialStore.getAccessToken();
        if (accessToken != null) {
            params.put("Authorization", "Bearer " + accessToken);
        }
        // Unlike updateUser, requestAccessToken and logEvent, which send the bare version number,
        // this header prefixes it with the SDK name.
        params.put("X-INTERCOM-AGENT", "intercom-android-sdk/" + VERSION_NUMBER);
        params.put("Accept", "application/vnd.intercom.3C+json");
        params.put("Content-Type", "application/json");

        return params;
    }

    /**
     * Query parameters for a conversation list page: ten conversations of the current user,
     * ordered by the latest visible comment.
     */
    private Map<String, String> getConversationsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", CredentialStore.getIntercomUserId());
        params.put("per_page", "10");
        params.put("type", "user");
        params.put("app_id", CredentialStore.getAppId());
        params.put("order", "latest_user_visible_comment_at");
        try {
            // Encoded here because addParamsToURL appends values as they are, so the comma reaches
            // the URL as %2C.
            params.put("display_options", URLEncoder.encode("involving,last_avatar", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sent literally as the key "exclude[]" with value email.
        params.put("exclude[]", "email");
        return params;
    }

    /**
     * The caller's errorListener is not used: every failure ends as an empty list on listener,
     * after a token refresh on 401.
     */
    public void getConversations(Boolean includeUnreadOnly, final Response.Listener<ConversationList> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = this.getConversationsParams();
        Map<String, String> headers = this.getHeaders();
        // Adds unread=1 to ask only for unread conversations.
        if (includeUnreadOnly) {
            params.put("unread", "1");
        }

        // The response is parsed into a ConversationList.Builder, and the built list goes to the
        // caller.
        this.makeRequest(0, baseUrl + "conversations",
            ConversationList.Builder.class, headers, params,
            new Response.Listener<ConversationList.Builder>() {
                @Override
                public void onResponse(ConversationList.Builder builder) {
                    listener.onResponse(builder.build());
                }
            }, this.getRetryConversationsListErrorListener(listener));

    }

    /**
     * The user id is captured when this listener is built, not when the error happens. Each error
     * ends with an empty list on successListener.
     */
    private Response.ErrorListener getRetryConversationsListErrorListener(final Response.Listener<ConversationList> successListener) {
        // A map holding only the id, so the session that may run later updates that existing user.
        final HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("id", CredentialStore.getIntercomUserId());

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // Called when the session started after a refresh finishes, with null or an error
                // text.
                Intercom.IntercomEventListener completeListener = new Intercom.IntercomEventListener() {
                    @Override
                    public void onComplete(String error) {
                        // After a refresh the list is not fetched again. The caller gets an empty
                        // list whether or not the session restarted, and its inbox poll fetches
                        // the list again.
                        if (successListener != null) {
                            successListener.onResponse(new ConversationList.Builder().build());
                        }
                    }
                };

                Log.d("Error.Response", volleyError.toString());
                // Only one refresh runs at a time; if a session or another refresh holds
                // isPinging, the caller just gets an empty list.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401 && !isPinging) {
                    // Set before the token request so overlapping list failures do not each start
                    // a refresh.
                    isPinging = true;
                    requestAccessToken(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Cleared before beginSession, which would otherwise see the flag and
                            // complete without a request.
                            isPinging = false;
                            // store the access token here - and make the request once more from the SDK
                            try {
                                CredentialStore.setAccessToken(jsonObject.getString("access_token"));
                                // The session reuses the stored token and answers through
                                // completeListener, which returns an empty list.
                                beginSession(attributes, context, completeListener);
                            } catch (JSONException exp) {
                                exp.printStackTrace();
                                completeListener.onComplete(exp.toString());
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            isPinging = false;
                            Log.d("Error.Response", volleyError.toString());

                            // A failed refresh also ends with an empty list rather than an error.
                            if (successListener != null) {
                                successListener.onResponse(new ConversationList.Builder().build());
                            }
                        }
                    });
                } else {
                    // Errors other than 401, errors without a network response, and a 401 while a
                    // refresh is already running all end here.
                    if (successListener != null) {
                        successListener.onResponse(new ConversationList.Builder().build());
                    }
                }
            }
        };
    }

    /**
     * Fetches the page of conversations older than beforeId, for paging down a list; errors are
     * handled as in getConversations.
     */
    public void getConversationsBefore(long beforeId, final Response.Listener<ConversationList> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = this.getConversationsParams();
        Map<String, String> headers = this.getHeaders();
        // For example beforeId 42 adds before=42 to the query.
        params.put("before", String.valueOf(beforeId));

        this.makeRequest(0, baseUrl + "conversations",
            ConversationList.Builder.class, headers, params,
            new Response.Listener<ConversationList.Builder>() {
                @Override
                public void onResponse(ConversationList.Builder builder) {
                    listener.onResponse(builder.build());
                }
            }, this.getRetryConversationsListErrorListener(listener));
    }

    /**
     * GETs one conversation by id and passes the built Conversation to listener; failures go
     * straight to errorListener with no token refresh.
     */
    public void getConversationByID(String conversationID, final Response.Listener<Conversation> listener,
                                    Response.ErrorListener errorListener) {
        String url = baseUrl + "conversations/" + conversationID;
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = this.getHeaders();
        // The only query parameter; the conversation id is part of the path.
        params.put("app_id", CredentialStore.getAppId());

        this.makeRequest(0, url, Conversation.Builder.class, headers, params,
            new Response.Listener<Conversation.Builder>() {
                @Override
                public void onResponse(Conversation.Builder builder) {
                    listener.onResponse(builder.build());
                }
            }, errorListener);
    }

    /**
     * Posts a user comment to the conversation and passes the built reply Message to listener.
     */
    public void replyToConversationWithID(String conversationID, String text, final Response.Listener<Message> listener,
                                          Response.ErrorListener errorListener) {
        String url = baseUrl + "conversations/" + conversationID + "/reply";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = this.getHeaders();
        params.put("app_id", CredentialStore.getAppId());
        params.put("type", "user");
        params.put("message_type", "comment");
        params.put("body", text);
        params.put("id", CredentialStore.getIntercomUserId());

        // POST, so makeRequest puts these fields in a JSON body.
        this.makeRequest(1, url, Message.Builder.class, headers, params,
            new Response.Listener<Message.Builder>() {
                @Override
                public void onResponse(Message.Builder builder) {
                    listener.onResponse(builder.build());
                }
            }, errorListener);
    }

    /**
     * Posts the first message of a new conversation for the current user and passes the created
     * Conversation to listener.
     */
    public void startNewConversation(String text, final Response.Listener<Conversation> listener, Response.ErrorListener errorListener) {
        String url = baseUrl + "conversations/";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = this.getHeaders();
        params.put("app_id", CredentialStore.getAppId());
        params.put("body", text);
        params.put("id", CredentialStore.getIntercomUserId());

        this.makeRequest(1, url, Conversation.Builder.class, headers, params,
            new Response.Listener<Conversation.Builder>() {
                @Override
                public void onResponse(Conversation.Builder builder) {
                    listener.onResponse(builder.build());
                }
            }, errorListener);
    }

    /**
     * Posts to the read endpoint; the response is parsed straight into Conversation rather than
     * through a builder.
     */
    public void markConversationAsRead(String id, Response.Listener<Conversation> listener, Response.ErrorListener errorListener) {
        String url = baseUrl + "conversations/" + id + "/read";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = this.getHeaders();
        params.put("app_id", CredentialStore.getAppId());

        // Either listener goes to makeRequest as given.
        this.makeRequest(1, url, Conversation.class, headers, params, listener,
            errorListener);
    }

    /**
     * Sends a chosen reply type and option to the same reply endpoint that
     * replyToConversationWithID uses, and parses the response as a Conversation.
     */
    public void sendLWRResponse(String conversationId, String type, String value,
                                Response.Listener<Conversation> listener, Response.ErrorListener errorListener) {
        String url = baseUrl + "conversations/" + conversationId + "/reply";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = this.getHeaders();
        params.put("id", CredentialStore.getIntercomUserId());
        params.put("reply_type", type);
        params.put("reply_option", value);

        this.makeRequest(1, url, Conversation.class, headers, params, listener,
            errorListener);
    }

    /**
     * Registers a push token with the users endpoint by adding it to the device data, in the same
     * user bundle shape that updateUser builds.
     */
    public void setPushKey(String key,
                           Response.Listener<JSONObject> listenerOrNull, Response.ErrorListener errorListenerOrNull) {
        JSONObject userData = null;
        JSONObject jsonDeviceData = null;
        JSONObject bundle = new JSONObject();
        Map<String, String> headers = this.getHeaders();
        Map<String, Object> attributes = new HashMap<>();

        // When no device data is generated, the token is not sent at all.
        HashMap<String, Object> deviceData = DeviceData.generateDeviceData(context);
        if(deviceData != null) {
            jsonDeviceData = new JSONObject(deviceData);
            try {
                jsonDeviceData.put("device_token", key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Marks this registration as user activity, as updateUser does when it includes device
        // data.
        attributes.put("update_last_request_at", true);

        // Without an app id the bundle stays empty, yet the request below is still queued.
        if (CredentialStore.getAppId() == null) {
            Log.d("Error.MissingData", "The attributes bundle or CredentialStore data are null");
        } else {
            if (CredentialStore.getIntercomUserId() != null) {
                attributes.put("id", CredentialStore.getIntercomUserId());
            }
            userData = new JSONObject(attributes);
            try {
                if (jsonDeviceData != null) {
                    userData.put("device_data", jsonDeviceData);
                }
                bundle.put("user", userData);
                bundle.put("app_id", CredentialStore.getAppId());
            } catch (JSONException e) {
                Log.e("IntercomSDK", "exception: " + e.getMessage());
            }
        }

        // Not tagged, and listenerOrNull and errorListenerOrNull reach the request as given,
        // possibly null.
        IntercomJsonObjectRequest request = new IntercomJsonObjectRequest(1,
            baseUrl + "users", bundle, headers, listenerOrNull,
            errorListenerOrNull);
        request.setRetryPolicy(retryPolicy);
        this.mRequestQueue.add(request);
    }

}
