package intercom.intercomsdk.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "config" object that the users call returns. store() keeps it in preferences, where
 * AppDetails reads it back on the next start.
 */
public class Config {
    static final String CONFIG_PREFS = "INTERCOM_SDK_CONFIG";
    static final String APP_NAME = "intercomsdk-config-app_name";
    static final String BASE_COLOR = "intercomsdk-config-base_color";

    private App app;
    private transient Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public App getApp() {
        return app;
    }

    public void store() {
        if (app == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit();
        if (app.getName() != null) {
            editor.putString(APP_NAME, app.getName());
        }
        if (app.getBase_color() != null) {
            editor.putString(BASE_COLOR, app.getBase_color());
        }
        if (app.getFeatures() != null) {
            editor.putBoolean(Features.INBOUND_MESSAGES, app.getFeatures().getInbound_messages());
        }
        editor.apply();
    }
}
