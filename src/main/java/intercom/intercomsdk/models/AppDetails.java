package intercom.intercomsdk.models;

import android.content.Context;
import android.content.SharedPreferences;

import intercom.intercomsdk.R;

/**
 * The app's name, colour and features from the last config, loaded from preferences when first
 * asked for. getInstance() without a context needs an earlier getInstance(Context).
 */
public class AppDetails {
    private static AppDetails instance;

    private String name;
    private String base_color;
    private Features features;

    private AppDetails(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Config.CONFIG_PREFS, Context.MODE_PRIVATE);
        name = prefs.getString(Config.APP_NAME, "");
        base_color = prefs.getString(Config.BASE_COLOR,
            context.getResources().getString(R.color.intercomsdk_main_blue));
        features = new Features();
    }

    public static synchronized AppDetails getInstance(Context context) {
        if (instance == null) {
            instance = new AppDetails(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized AppDetails getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AppDetails.class.getSimpleName());
        }
        return instance;
    }

    /**
     * A null app, or a null field in it, keeps the value held before.
     */
    public void storeDetails(App app) {
        if (app == null) {
            return;
        }
        if (app.getName() != null) {
            name = app.getName();
        }
        if (app.getBase_color() != null) {
            base_color = app.getBase_color();
        }
        if (app.getFeatures() != null) {
            features = app.getFeatures();
        }
    }

    public String getName() {
        return name;
    }

    public String getBase_color() {
        return base_color;
    }

    public Features getFeatures() {
        return features;
    }
}
