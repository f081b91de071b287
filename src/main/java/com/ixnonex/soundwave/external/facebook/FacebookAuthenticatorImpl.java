/*
 * Wraps the Facebook SDK login flow. The constructor initialises the SDK, creates one
 * CallbackManager and registers a FacebookAuthenticatorImplLoginCallback built around this object
 * with the shared LoginManager. getAccessToken and link both start a read-permission login with
 * the same permission list; they differ only in the linking flag they set first. A login result
 * arrives only when the host forwards its onActivityResult here, which hands it to the
 * CallbackManager. unlink does not contact Facebook and goes straight to the user manager.
 */
package com.ixnonex.soundwave.external.facebook;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.logic.UserManager;

import java.util.Arrays;

@Singleton
public class FacebookAuthenticatorImpl implements FacebookAuthenticator {
    public static final String EMAIL_PERMISSION = "email";

    private static final String[] PERMISSIONS = new String[] { EMAIL_PERMISSION, "public_profile",
            "user_friends", "user_actions.music", "user_birthday", "user_location" };

    /**
     * Package-private fields, read by FacebookAuthenticatorImplLoginCallback.
     */
    @Inject
    Broadcaster broadcaster;
    @Inject
    UserManager userManager;

    /**
     * True when the current login was started by link, so its token goes to the server instead of
     * being posted for a login.
     */
    boolean linking;

    private CallbackManager callbackManager;

    @Inject
    public FacebookAuthenticatorImpl(Application application) {
        // The SDK is initialised before the CallbackManager and LoginManager are used, so this
        // call comes first.
        FacebookSdk.sdkInitialize(application);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookAuthenticatorImplLoginCallback(this));
    }

    @Override
    public void getAccessToken(Fragment fragment) {
        // The flag is set before the login starts, so it is already in place when the registered
        // callback handles the result.
        linking = false;
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList(PERMISSIONS));
    }

    @Override
    public void link(Fragment fragment) {
        linking = true;
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList(PERMISSIONS));
    }

    @Override
    public void unlink() {
        userManager.unlinkFacebookInBackground();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns whether the CallbackManager handled this request code, so the host can tell
        // whether the result belonged to the Facebook login.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
