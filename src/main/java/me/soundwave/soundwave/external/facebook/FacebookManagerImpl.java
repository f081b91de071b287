package me.soundwave.soundwave.external.facebook;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Arrays;

/**
 * A singleton, so one CallbackManager and one registered login callback serve the whole app.
 */
@Singleton
public class FacebookManagerImpl implements FacebookManager {
    public static final String EMAIL_PERMISSION = "email";

    private static final String[] PERMISSIONS = new String[] { EMAIL_PERMISSION, "public_profile",
            "user_friends", "user_actions.music", "user_birthday", "user_location" };

    /**
     * Package-private callback field, read by FacebookManagerImplLoginCallback. setCallback
     * replaces it, so only one listener gets results.
     */
    private CallbackManager callbackManager; // TODO: switch this to a
                                             // concrete class?

    FacebookManager.Callback callback;

    @Inject
    public FacebookManagerImpl(Application application) {
        // The SDK must be initialized before the CallbackManager is created and the login callback
        // registered.
        FacebookSdk.sdkInitialize(application);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookManagerImplLoginCallback(this));
    }

    @Override
    public void getAccessToken(Fragment fragment) {
        // Requests the read permissions listed in PERMISSIONS.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList(PERMISSIONS));
    };

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCallback(FacebookManager.Callback callback) {
        this.callback = callback;
    }
}
