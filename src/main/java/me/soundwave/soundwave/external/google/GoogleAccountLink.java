/*
 * Links or unlinks the signed-in user's Google account on the server. link opens the Play Services
 * account picker under GOOGLE_AUTH_CODE, and the host fragment must then hand the chosen account
 * name to getGoogleToken. getGoogleToken makes a GoogleAccountLinkHandler, and googleAuthenticator
 * reports the authorization code to it. The handler passes the code back through sendLinkRequest
 * and then records the server's answer through updateAccountLink into loginManager. unlink skips
 * the code steps and sends the unlink request directly.
 */
package me.soundwave.soundwave.external.google;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.AccountPicker;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.external.google.GoogleAuthenticatorImpl;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.GoogleDetails;

import retrofit.Callback;
import retrofit.client.Response;

import roboguice.RoboGuice;
import roboguice.inject.InjectResource;
import com.ixnonex.soundwave.old.external.google.GoogleAccountLinkCallback;
import com.ixnonex.soundwave.old.external.google.GooglePlayServicesManager;

/**
 * Links a Google account in three steps: account picker, then a code from GoogleAuthenticatorImpl, then
 * the server link request.
 */
public class GoogleAccountLink {

    /**
     * Used both for the account picker and for the recovery intent in GoogleAccountLinkHandler, so
     * the host fragment's onActivityResult sees the same request code for both.
     */
    public static final int GOOGLE_AUTH_CODE = 42;

    @Inject private APIServiceBuilder apiServiceBuilder;

    @InjectResource(R.string.youtube_sync_progress_message) private String progressMessage;
    @InjectResource(R.string.progress_title) private String progressTitle;

    @Inject private GoogleAuthenticatorImpl googleAuthenticator;
    @Inject private LoginManager loginManager;

    private SoundwaveAPIService apiService;

    @Inject public GoogleAccountLink(Activity activity) {
        // Injection must run before the next line, because apiServiceBuilder is an injected field
        // and is still null until injectMembers fills it.
        RoboGuice.injectMembers(activity, this);
        apiService = apiServiceBuilder.getSoundwaveAPIService();
    }

    public void link(Fragment parentFragment) {
        try {
            // Only accounts of type "com.google" are offered, and alwaysPromptForAccount is false.
            // The chosen account comes back in parentFragment's onActivityResult.
            parentFragment.startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
                            false, null, null, null, null),
                    GOOGLE_AUTH_CODE);
        }
        catch (Exception e) {
            // Any exception from building or starting the picker ends here: the Play Services
            // availability check runs instead and the exception is not rethrown.
            GooglePlayServicesManager.checkGooglePlayServicesAvailability(parentFragment.getActivity());
        }
    }

    public void unlink(GoogleAccountLinkCallback callback) {
        // With no fragment the handler cannot start a recovery intent, and link=false makes a
        // success report "unlinked" and store false.
        GoogleAccountLinkHandler handler = new GoogleAccountLinkHandler(null, this, callback, false);
        apiService.unlinkGoogle(loginManager.getUserId(), handler);
    }

    public void getGoogleToken(String accountName, Fragment parentFragment, GoogleAccountLinkCallback callback) {
        // link=true; the same handler is the authenticator's callback and, later, the Retrofit
        // callback of the link request.
        GoogleAccountLinkHandler handler = new GoogleAccountLinkHandler(parentFragment, this, callback, true);
        googleAuthenticator.setCallback(handler);
        googleAuthenticator.getAuthorizationCode(parentFragment, accountName);
    }

    protected void sendLinkRequest(String authCode, Callback<Response> callback) {
        GoogleDetails googleDetails = new GoogleDetails();
        googleDetails.setAuthorizationCode(authCode);
        // YouTube sync is always requested together with the link.
        googleDetails.setSyncYouTube(true);
        apiService.linkGoogle(loginManager.getUserId(), googleDetails, callback);
    }

    public void updateAccountLink(boolean linked) {
        // Called by GoogleAccountLinkHandler after the server replies, so the local flag follows
        // the result.
        loginManager.updateGoogleLink(linked);
    }
}
