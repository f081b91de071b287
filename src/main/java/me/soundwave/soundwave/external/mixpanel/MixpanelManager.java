/*
 * Sends user-profile properties, push registration and song-play events to Mixpanel for the
 * logged-in user, and keeps a local on/off push flag in private shared preferences. The
 * constructor builds the Mixpanel client, opens the preferences and reads the app version once.
 * Every profile or event method first calls identify(), which binds the People profile to the
 * current user's id and stamps the cached version fields. Most public methods catch all exceptions
 * and report them to the log and Crashlytics, but the property-update methods let failures reach
 * their caller.
 */
package me.soundwave.soundwave.external.mixpanel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;

import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.User;

import org.json.JSONObject;

import roboguice.RoboGuice;

@Singleton
public class MixpanelManager {
	
	/**
	 * Name of the private preferences file that holds only the pushNotificationsActive flag.
	 */
	private static final String PREFERENCES_NAME = "mixpanel";
    private static final String TOKEN = "YOUR_MIXPANEL_TOKEN";

    @Inject
    private LoginManager loginManager;

    private MixpanelAPI mixpanel;
    private SharedPreferences preferences;
    private String appVersionName;
    private int appVersionCode;

    @Inject
    public MixpanelManager(Application application) {
        // Member injection fills loginManager here, because the constructor itself only receives
        // the Application; every identify() call needs it.
        RoboGuice.getInjector(application).injectMembersWithoutViews(this);
        mixpanel = MixpanelAPI.getInstance(application, TOKEN);
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        try {
            // Version is read once at construction, so later identify() calls reuse it without
            // another package lookup; if the lookup fails, the fallback values are sent instead.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVersionName = "<Android> (Unknown)";
            appVersionCode = 0;
        }
    }

    public void login() {
    	try {
			User user = loginManager.getUser();
			// identify() runs before the name fields are set, so they land on this user's profile
			// rather than an anonymous one.
			MixpanelAPI.People mixpanelPeople = identify();
			//People/users are easily managed through the people object
			mixpanelPeople.set("$first_name", user.getFirstName());
			mixpanelPeople.set("$middle_name", user.getMiddleName());
			mixpanelPeople.set("$last_name", user.getLastName());
			mixpanelPeople.set("$email", user.getEmail());
			mixpanelPeople.set("Location", user.getPlace());
		} catch (Exception exception) {
			Lg.e(this, "Failed to login Mixpanel", exception);
			Crashlytics.logException(exception);
		}
    }

    public void logout() {
    	try {
			MixpanelAPI.People mixpanelPeople = identify();
			// The push id is cleared while the profile is still bound to the departing user, then
			// flush() sends queued updates right away.
			mixpanelPeople.clearPushRegistrationId();
			flush();
		} catch (Exception exception) {
			Lg.e(this, "Failed to logout Mixpanel", exception);
			Crashlytics.logException(exception);
		}
    }
    
    public void showNotificationIfAvailable(Activity activity) {
    	try {
			MixpanelAPI.People mixpanelPeople = identify();
			mixpanelPeople.showNotificationIfAvailable(activity);
		} catch (Exception exception) {
			Lg.e(this, "Failed to show Mixpanel notification", exception);
			Crashlytics.logException(exception);
		}
    }

    public void flush() {
        // Guards against a missing client, although the constructor always assigns one.
        if (mixpanel != null) {
        	mixpanel.flush();
        }
    }

    public void playSong() {
    	try {
            identify();
            JSONObject properties = new JSONObject();
            Date now = new Date();
            // The timestamp is the device clock rendered by Date.toString(), sent as plain text
            // rather than a numeric time.
            properties.put("eventTime", now.toString());
            mixpanel.track("Played Song", properties);
        } catch (Exception exception) {
            Lg.e(this, "Failed to track song play", exception);
            Crashlytics.logException(exception);
        }
    }
    
    public void setupPushNotifications(String token) {
        try {
            MixpanelAPI.People mixpanelPeople = identify();
            mixpanelPeople.setPushRegistrationId(token);
        } catch (Exception exception) {
            Lg.e(this, "Failed to register user", exception);
            Crashlytics.logException(exception);
        }
    }

    /**
     * Unlike the try/catch methods above, this and the following update methods let exceptions
     * (for example, no logged-in user) propagate to the caller.
     */
    public void addNewBooleanProperty(String property) {
        MixpanelAPI.People mixpanelPeople = identify();
        mixpanelPeople.set(property, Boolean.valueOf(true));
    }
    
    public void addNewStringProperty(String property, String value) {
        MixpanelAPI.People mixpanelPeople = identify();
        mixpanelPeople.set(property, value);
    }
    
    public void updatePlayCount() {
        MixpanelAPI.People mixpanelPeople = identify();
        // The user's play count is boxed into a Long before being sent as a profile property.
        mixpanelPeople.set("Play Count", Long.valueOf(loginManager.getUser().getPlayCount()));
    }

    public void updateHumdingerProperties(String filePath) {
        MixpanelAPI.People mixpanelPeople = identify();
        mixpanelPeople.set("Has Humdinger", Boolean.valueOf(true));
        mixpanelPeople.set("Humdinger", filePath);
    }
    
    public boolean isPushNotificationsActive() {
    	// The flag defaults to true, so push stays active until it is explicitly turned off.
    	Lg.d(this, "isPushNotificationsActive: " + preferences.getBoolean("pushNotificationsActive", true));
    	return preferences.getBoolean("pushNotificationsActive", true);
    }
    
    public void setPushNotificationsActive(boolean active) {
    	Lg.d(this, "pushNotificationsActive: " + active);
    	// commit() writes synchronously, so the next isPushNotificationsActive() call sees the new
    	// value.
    	preferences.edit().putBoolean("pushNotificationsActive", active).commit();
    }

    /**
     * Each call re-identifies with the current user's id and resends both version properties, so a
     * change of user takes effect on the next call.
     */
    private MixpanelAPI.People identify() {
    	MixpanelAPI.People mixpanelPeople = mixpanel.getPeople();
        mixpanelPeople.identify(loginManager.getUser().getId());
        mixpanelPeople.set("App Version Name", appVersionName);
        mixpanelPeople.set("App Version Code", Integer.valueOf(appVersionCode));
        return mixpanelPeople;
    }
}
