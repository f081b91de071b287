/*
 * Static entry points for push setup. setKey stores the context and sends the push key through
 * RequestManager with listeners that only log. setLogo and setPackageName write the
 * INTERCOM_SDK_PREFS values that GcmIntentService reads for its icon and launch intent. Both use
 * the context stored by setKey, so setKey has to run before them.
 */
package intercom.intercomsdk.gcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import intercom.intercomsdk.api.RequestManager;

import org.json.JSONObject;

public class PushManager {

    private static Context context;
    private static String conversationId = "";
    public PushManager() {

    }

    public static void setKey(String key, Context ctx) {
        PushManager.context = ctx;
        RequestManager.getInstance().doRequest().setPushKey(key, PushManager.getTokenSuccessListener(), PushManager.errorListener());
    }

    /**
     * The stored drawable ID overrides the app icon on every push notification.
     */
    public static void setLogo(int drawable) {
        context.getSharedPreferences("INTERCOM_SDK_PREFS", Context.MODE_PRIVATE).edit().putInt("INTERCOM_SDK_PUSH_LOGO", drawable).apply();
    }

    public static void setPackageName(String packageClass) {
        context.getSharedPreferences("INTERCOM_SDK_PREFS", Context.MODE_PRIVATE).edit().putString("INTERCOM_SDK_PACKAGE_NAME", packageClass).apply();
    }

    public static void setConversationId(String id) {
        conversationId = id;
    }

    public static String getConversationId() {
        return conversationId;
    }

    private static Response.Listener<JSONObject> getTokenSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // Only a null response is logged; any non-null response passes silently.
                if (object == null) {
                    Log.d("GCM_ISSUE", "Did not register successfully");
                }
            }
        };
    }

    private static Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("GCM_ISSUE", "Did not register successfully", volleyError);
            }
        };
    }
}
