package intercom.intercomsdk;

import android.content.Context;
import android.util.Log;

import intercom.intercomsdk.api.Engine;
import intercom.intercomsdk.api.RequestManager;
import intercom.intercomsdk.credentialstore.CredentialStore;
import intercom.intercomsdk.gcm.PushManager;
import intercom.intercomsdk.presentation.PresentationManager;
import intercom.intercomsdk.utilities.Prefs;

import java.util.HashMap;

/**
 * The SDK's public entry points. initialize must run first; setApiKey then stores the app's
 * credentials, and a session begun for a user lasts until endSession.
 */
public class Intercom {
    private static Context context;
    /** The push token and package that enablePush got while the user's session was beginning; sent once it has. */
    private static String pushToken, pushPackageName;
    private static boolean beginningSession;

    /**
     * Told when a call to the mobile API has finished: error is null on success and holds the
     * error text otherwise.
     */
    public interface IntercomEventListener {
        void onComplete(String error);
    }

    public static void initialize(Context context) {
        Intercom.context = context.getApplicationContext();
        CredentialStore.setContext(Intercom.context);
        RequestManager.initialize(Intercom.context);
        PresentationManager.getInstance(context);
    }

    /**
     * A key that fails CredentialStore.validateApiKey is not stored, and the stored key and app id
     * are wiped.
     */
    public static void setApiKey(String apiKey, String appId) {
        if (CredentialStore.validateApiKey(apiKey, appId)) {
            CredentialStore.setApiKey(apiKey);
            CredentialStore.setAppId(appId);
        } else {
            Log.e("IntercomSDK", "Invalid API key or app id");
        }
    }

    /**
     * Registers the user with this email and starts the chathead once the session has begun.
     */
    public static void beginSessionWithEmail(String email, IntercomEventListener listenerOrNull) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("email", email);
        beginSession(attributes, listenerOrNull);
    }

    private static void beginSession(HashMap<String, Object> attributes, final IntercomEventListener listenerOrNull) {
        final PresentationManager presentationManager = PresentationManager.getInstance(context);
        Engine engine = RequestManager.getInstance().doRequest();
        beginningSession = true;
        engine.beginSession(attributes, presentationManager.getContext(), new IntercomEventListener() {
            @Override
            public void onComplete(String error) {
                beginningSession = false;
                if (error == null && CredentialStore.doesSessionExist()) {
                    Prefs.setLoggedIn(true, context);
                    presentationManager.startChatHeadService(false);
                    if (pushToken != null) {
                        enablePush(pushToken, pushPackageName);
                    }
                }
                if (listenerOrNull != null) {
                    listenerOrNull.onComplete(error);
                }
            }
        });
    }

    /**
     * Forgets the user's session (id, token, chathead); the app's key and id stay.
     */
    public static void endSession() {
        RequestManager.getInstance().doRequest().cancelPendingRequests(Engine.CANCELLABLE_TAG);
        CredentialStore.clearSessionCredentials();
    }

    /**
     * Sends the push token for this user, once the user's session has begun (the mobile API takes no request
     * without the session's token); tapping a notification opens the launcher activity of packageName.
     */
    public static void enablePush(String token, String packageName) {
        if (beginningSession || !CredentialStore.doesSessionExist()) {
            pushToken = token;
            pushPackageName = packageName;
            return;
        }
        pushToken = null;
        PushManager.setKey(token, context);
        PushManager.setPackageName(packageName);
    }
}
