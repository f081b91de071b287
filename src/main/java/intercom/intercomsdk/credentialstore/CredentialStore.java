/*
 * Keeps the SDK's credentials in two private SharedPreferences files: INTERCOM_SDK_PREFS holds the
 * API key, app id and session values, and INTERCOM_SDK_DATA holds the device id and secure-mode
 * data and HMAC. setContext must run before any other call, since every method reads the shared
 * static context. Session keys carry the "intercomsdk-session-" prefix, and getters move older
 * unprefixed values to prefixed keys on first read. Three clear methods remove different subsets:
 * API data, session data, or everything but the device id.
 */
package intercom.intercomsdk.credentialstore;

import android.content.Context;
import android.content.SharedPreferences;

import intercom.intercomsdk.presentation.PresentationManager;

import java.util.Map;

public class CredentialStore {

    /**
     * Null until setContext; any accessor called earlier throws NullPointerException.
     */
    private static Context intercomContext;

    /**
     * Set by enableSecureMode, reset by the clear methods, and recomputed from the stored HMAC by
     * setContext.
     */
    private static boolean secureMode = false;

    public static void setContext(Context context) {
        CredentialStore.intercomContext = context;
        secureMode = false;
        checkSecureMode();
    }

    /**
     * A key passes only if it starts with "android_sdk-" and is at least 52 characters long, and
     * appID is non-empty; the length check above 12 guards the substring. A 52-character key with
     * that prefix and appID "x" passes; a 40-character key fails. A null argument throws
     * NullPointerException.
     */
    public static Boolean validateApiKey(String apiKey, String appID) {
        Boolean validated = false;
        if (apiKey.length() > 12) {
            if (appID.length() > 0) {
                if ((apiKey.substring(0, 12).equals("android_sdk-"))) {
                    if (apiKey.length() >= 52) {
                        validated = true;
                    }
                }
            }
        }
        // A failed check wipes the stored API key, app id and secure-mode values.
        if(!validated){
            clearAPIData();
        }
        return validated;
    }

    public static void setApiKey(String apiKey) {
        // Mode 0 is Context.MODE_PRIVATE; apply writes to disk asynchronously, but later reads in
        // this process already see the value.
        intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().putString("ApiKey", apiKey).apply();
    }

    public static String getApiKey() {
        return intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).getString("ApiKey", null);
    }

    /**
     * Stored in the data file, so clearCredentials and clearSessionCredentials leave it in place.
     */
    public static void setDeviceId(String deviceId) {
        intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).edit().putString("DeviceId", deviceId).apply();
    }

    public static String getDeviceId() {
        return intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).getString("DeviceId", null);
    }

    public static void setAppId(String appId) {
        intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().putString("AppId", appId).apply();
    }

    public static String getAppId() {
        return intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).getString("AppId", null);
    }

    public static void setIntercomUserId(String userId) {
        intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit()
                .putString("intercomsdk-session-IntercomUserId", userId)
                .apply();
    }

    /**
     * Reads the prefixed key first; if absent, an old unprefixed value is copied to the prefixed
     * key and the old key removed, so it migrates once.
     */
    public static String getIntercomUserId() {
        SharedPreferences sharedPreferences = intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0);
        String userId = sharedPreferences.getString("intercomsdk-session-IntercomUserId", null);
        if (userId == null) {
            userId = sharedPreferences.getString("IntercomUserId", null);
            if (userId != null) {
                setIntercomUserId(userId);
                sharedPreferences.edit().remove("IntercomUserId").apply();
            }
        }
        return userId;
    }

    public static void setAccessToken(String accessToken) {
        intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit()
                .putString("intercomsdk-session-AccessToken", accessToken)
                .apply();
    }

    /**
     * Same one-time migration as getIntercomUserId, for the access token.
     */
    public static String getAccessToken() {
        SharedPreferences sharedPreferences = intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0);
        String accessToken = sharedPreferences.getString("intercomsdk-session-AccessToken", null);
        if (accessToken == null) {
            accessToken = sharedPreferences.getString("AccessToken", null);
            if (accessToken != null) {
                setAccessToken(accessToken);
                sharedPreferences.edit().remove("AccessToken").apply();
            }
        }
        return accessToken;
    }

    /**
     * Both values must be present; each lookup may trigger its migration.
     */
    public static boolean doesSessionExist() {
        return getIntercomUserId() != null && getAccessToken() != null;
    }

    public static void enableSecureMode(String data, String hmac) {
        secureMode = true;
        SharedPreferences.Editor editor = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).edit();
        editor.putString("intercomsdk-session-SecureMode_Data", data);
        editor.putString("intercomsdk-session-SecureMode_HMAC", hmac);
        editor.apply();
    }

    public static String getSecureModeData() {
        SharedPreferences sharedPreferences = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0);
        String data = sharedPreferences.getString("intercomsdk-session-SecureMode_Data", null);
        // If the legacy key is also missing, putString with null removes the key, so nothing is
        // stored and null is returned.
        if (data == null){
            data = sharedPreferences.getString("SecureMode_Data", null);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("intercomsdk-session-SecureMode_Data", data);
            editor.remove("SecureMode_Data").apply();
        }
        return data;
    }

    public static String getSecureModeHmac() {
        SharedPreferences sharedPreferences = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0);
        String hMac = sharedPreferences.getString("intercomsdk-session-SecureMode_HMAC", null);
        if (hMac == null){
            hMac = sharedPreferences.getString("SecureMode_HMAC", null);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("intercomsdk-session-SecureMode_HMAC", hMac);
            editor.remove("SecureMode_HMAC").apply();
        }
        return hMac;
    }

    /**
     * Both HMAC and data are required; either lookup may migrate a legacy key.
     */
    public static boolean isHMACAvailable(){
        return (getSecureModeHmac() != null && getSecureModeData() != null);
    }

    /**
     * Clears INTERCOM_SDK_PREFS and the secure-mode values in INTERCOM_SDK_DATA; the device id
     * stays.
     */
    public static void clearCredentials() {
        secureMode = false;
        intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit().clear().apply();
        // Clearing the prefs file does not reach the data file; this call removes the secure-mode
        // keys there.
        clearAPIData();
    }

    /**
     * Removes only the API key, app id and secure-mode keys, both prefixed and legacy; session
     * keys and the device id stay.
     */
    public static void clearAPIData() {
        SharedPreferences.Editor preferenceEditor = intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit();
        preferenceEditor.remove("ApiKey");
        preferenceEditor.remove("AppId");

        SharedPreferences.Editor dataEditor = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).edit();
        dataEditor.remove("intercomsdk-session-SecureMode_Data");
        dataEditor.remove("intercomsdk-session-SecureMode_HMAC");
        dataEditor.remove("SecureMode_Data");
        dataEditor.remove("SecureMode_HMAC");
        preferenceEditor.apply();
        dataEditor.apply();
    }

    /**
     * Logs the user out: removes prefixed session keys and secure-mode keys but keeps the API key,
     * app id and device id, then closes the chat head.
     */
    public static void clearSessionCredentials() {
        secureMode = false;

        SharedPreferences sharedPreferences = intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removals go through the editor, not the map being iterated.
        Map<String, ?> preferences = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : preferences.entrySet()) {
            if(entry.getKey().startsWith("intercomsdk-session-")) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
        SharedPreferences.Editor dataEditor = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0).edit();
        dataEditor.remove("intercomsdk-session-SecureMode_Data");
        dataEditor.remove("intercomsdk-session-SecureMode_HMAC");
        dataEditor.remove("SecureMode_Data");
        dataEditor.remove("SecureMode_HMAC");
        dataEditor.apply();
        // Legacy AccessToken and IntercomUserId lack the prefix, so the loop above misses them.
        clearOldFormatSessionData();
        PresentationManager.getInstance(intercomContext).killChathead();
    }

    private static void clearOldFormatSessionData() {
        SharedPreferences.Editor editor = intercomContext.getSharedPreferences("INTERCOM_SDK_PREFS", 0).edit();
        editor.remove("AccessToken");
        editor.remove("IntercomUserId");
        editor.apply();
    }

    private static void checkSecureMode() {
        // the context may not have been set yet
        if (intercomContext != null) {
            SharedPreferences preferences = intercomContext.getSharedPreferences("INTERCOM_SDK_DATA", 0);
            String hMac = preferences.getString("intercomsdk-session-SecureMode_HMAC", null);
            // Only the prefixed HMAC key counts here; a legacy HMAC leaves secure mode off until
            // it is migrated.
            secureMode = hMac != null;
        }
    }

    /**
     * False for null; otherwise compares with the stored id, which may first migrate a legacy
     * value.
     */
    public static boolean isLoggedInUser(String userId){
        return userId != null && userId.equals(CredentialStore.getIntercomUserId());
    }

}
