/*
 * Singleton entry point for several kinds of Facebook request: invite, login, account link, music
 * player and SoundCloud. Each open method first stores the activity in a weak reference, replacing
 * the earlier one. It then passes its callback, a request type constant and the permissions for
 * that type to openRequest. sendInvite stores its own callback and builds invite parameters from
 * the logged-in user's Facebook id, the joined invite list and the injected invite strings. Only
 * one activity and one invite callback are held at a time, so a later call replaces what an
 * earlier one stored.
 */
package me.soundwave.soundwave.external.facebook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.lang.ref.WeakReference;
import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.User;

import org.apache.commons.lang3.StringUtils;

import roboguice.RoboGuice;
import roboguice.inject.InjectResource;

@Singleton
public class FacebookRequest {

	public static final String SHARE_REQUEST = "me/APP_NAMESPACE:share";
	public static final String PERMISSION_EMAIL = "email";
	public static final String PERMISSION_PUBLISH = "publish_actions";
	public static final String PERMISSION_MUSIC = "user_actions.music";
	public static final String PERMISSION_SOUNDCLOUD = "user_actions:soundcloud";

	/**
	 * These constants are passed to openRequest to mark which open method started the request.
	 */
	public static final String REQUESTTYPE_LINK = "LINK";
	public static final String REQUESTTYPE_LOGIN = "LOGIN";
	public static final String REQUESTTYPE_PLAYER = "PLAYER";
	public static final String REQUESTTYPE_SOUNDCLOUD = "SOUNDCLOUD";
	public static final String REQUESTTYPE_INVITE = "INVITE";

    private FacebookSessionCallback sessionCallback;
    /**
     * Set by sendInvite, and replaced by each later call to it.
     */
    private FacebookInviteRequestCallback inviteCallback;
    private String requestType;
    private List<String> permissions;

	/**
	 * Filled from string resources by the RoboGuice.injectMembers call in the constructor.
	 */
	@InjectResource(R.string.facebook_request_invite_name)
	private String inviteName;

	@InjectResource(R.string.facebook_request_invite_description)
	private String inviteDescription;

	@Inject
	private LoginManager loginManager;

    /**
     * A weak reference, so the application-scoped singleton does not keep a finished activity from
     * being garbage collected.
     */
    private WeakReference<Activity> weakActivity;

	@Inject
	public FacebookRequest(Application application) {
        // Injection is called by hand with the application, which fills the resource strings and
        // loginManager.
        RoboGuice.injectMembers(application, this);
        // Starts as an empty reference, so weakActivity is never null before the first open call.
        weakActivity = new WeakReference<Activity>(null);
	}

	public void openInvite(Activity activity, FacebookSessionCallback callback) {
        weakActivity = new WeakReference<Activity>(activity);
		openRequest(callback, REQUESTTYPE_INVITE);
	}

    public void openLogin(Activity activity, FacebookSessionCallback callback) {
        weakActivity = new WeakReference<Activity>(activity);
        // Login asks only for the email permission.
        openRequest(callback, REQUESTTYPE_LOGIN, PERMISSION_EMAIL);
    }

    public void openLink(Activity activity, FacebookSessionCallback callback,
            String... permissions) {
        weakActivity = new WeakReference<Activity>(activity);
        // Link passes on whatever permissions the caller gives; with none, newPermissions is an
        // empty array.
        openRequest(callback, REQUESTTYPE_LINK, permissions);
    }

	public void openMusicPlayer(Activity activity, FacebookSessionCallback callback) {
        weakActivity = new WeakReference<Activity>(activity);
		openRequest(callback, REQUESTTYPE_PLAYER, PERMISSION_MUSIC);
	}

    public void openSoundCloud(Activity activity, FacebookSessionCallback callback) {
        weakActivity = new WeakReference<Activity>(activity);
        openRequest(callback, REQUESTTYPE_SOUNDCLOUD, PERMISSION_SOUNDCLOUD);
    }

    public void sendInvite(Activity activity, FacebookInviteRequestCallback inviteCallback, String... inviteList) {
        weakActivity = new WeakReference<Activity>(activity);
        // The weak reference is replaced before this check, so a null activity also clears the one
        // stored earlier.
        if (activity == null) {
            Lg.e(this, "FacebookRequest.sendInvite: null activity");
            return;
        }
        this.inviteCallback = inviteCallback;
        // A null user from loginManager would throw at getFacebookId on the next line.
        User user = loginManager.getUser();
        Bundle params = new Bundle();
        params.putString("from", user.getFacebookId());
        // StringUtils.join puts commas between the ids, so {"a","b"} gives "a,b"; a null array
        // gives null.
        params.putString("to", StringUtils.join(inviteList, ","));

        params.putString("title", inviteName);
        params.putString("message", inviteDescription);
    }

    //===========================================================================================
    // Private methods
    //===========================================================================================
	private void openRequest(FacebookSessionCallback callback, String requestType,
			String... newPermissions) {
	}

}
