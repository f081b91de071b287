package intercom.intercomsdk.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import intercom.intercomsdk.enums.IntercomPresentationMode;

/**
 * Display settings of the SDK. The logged-in flag is a session key, so clearing the session
 * credentials clears it too.
 */
public class Prefs {
    private static final String PREFS = "INTERCOM_SDK_PREFS";
    private static final String CHATHEAD_TEXT = "ChatheadTextEnabled";
    private static final String PRESENTATION_MODE = "PresentationMode";
    private static final String LOGGED_IN = "intercomsdk-session-LoggedIn";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getChatheadTextEnabled(Context context) {
        return prefs(context).getBoolean(CHATHEAD_TEXT, true);
    }

    public static void setChatheadTextEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean(CHATHEAD_TEXT, enabled).apply();
    }

    public static IntercomPresentationMode getPresentationMode(Context context) {
        return IntercomPresentationMode.toPresentationModeEnum(prefs(context).getString(PRESENTATION_MODE, null));
    }

    public static void setPresentationMode(IntercomPresentationMode presentationMode, Context context) {
        prefs(context).edit().putString(PRESENTATION_MODE, presentationMode.name()).apply();
    }

    public static boolean getLoggedIn(Context context) {
        return prefs(context).getBoolean(LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn, Context context) {
        prefs(context).edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }
}
