/*
 * Fetches a Google OAuth token or server authorization code in the background with GoogleAuthUtil.
 * A progress dialog shows while it runs. login and linkWithYouTube differ only in the scope spec
 * they store before starting the task. call runs off the main thread. onSuccess and onException
 * close the dialog and report to the GooglePlusRequestCallback.
 */
package me.soundwave.soundwave.external.google;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.inject.Inject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.log.Lg;

import roboguice.inject.InjectResource;
import roboguice.util.RoboAsyncTask;

public class GooglePlusRequest extends RoboAsyncTask<String> {

    private WeakReference<Activity> weakActivity;

    private static final String CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";

    private static final String USERINFO_EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email";
    private static final String GOOGLE_PLUS_LOGIN_AUTH_SCOPE = "https://www.googleapis.com/auth/plus.login";
    private static final String YOUTUBE_SCOPE = "https://www.googleapis.com/auth/youtube";

    /**
     * The "oauth2:server:client_id:…:api_scope:…" form asks GoogleAuthUtil for a one-time
     * authorization code for a server, not an access token. The scopes are separated by spaces.
     */
    private static final String YOUTUBE_SPEC = String.format("oauth2:server:client_id:%s:api_scope:%s %s", CLIENT_ID, GOOGLE_PLUS_LOGIN_AUTH_SCOPE, YOUTUBE_SCOPE);

    /**
     * Plain "oauth2:" form: returns an access token for the Google+ login and email scopes.
     */
    private static final String LOGIN_SPEC = String.format("oauth2:%s %s", GOOGLE_PLUS_LOGIN_AUTH_SCOPE, USERINFO_EMAIL_SCOPE);

    private String scopeSpec;

    @InjectResource(2131165574) private String progressMessage;

    private String accountName;
    private GooglePlusRequestCallback callback;

    private ProgressDialog progressDialog;

    @Inject
    public GooglePlusRequest(Activity activity) {
        super(activity);
        // Held weakly so the running task does not keep the activity alive; get() returns null
        // once it is gone.
        weakActivity = new WeakReference<Activity>(activity);
    }

    public void login(String accountName, GooglePlusRequestCallback callback) {
        execute(accountName, callback, LOGIN_SPEC);
    }

    public void linkWithYouTube(String accountName, GooglePlusRequestCallback callback) {
        execute(accountName, callback, YOUTUBE_SPEC);
    }

    /**
     * All three fields must be set before execute(), because call and onSuccess read them.
     */
    private void execute(String accountName, GooglePlusRequestCallback callback, String scopeSpec) {
        this.accountName = accountName;
        this.callback = callback;
        this.scopeSpec = scopeSpec;

        execute();
    }

    @Override
    public void onPreExecute() {
        Activity activity = weakActivity.get();
        // If the activity is already gone, no dialog is created, which is why the later steps
        // check progressDialog for null.
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(R.string.progress_title);
            progressDialog.setMessage(progressMessage);

            progressDialog.show();
        }
    }

    @Override
    public String call() throws GoogleAuthException, IOException {
        // GoogleAuthException and IOException thrown here arrive in onException.
        return GoogleAuthUtil.getToken(weakActivity.get(), accountName, scopeSpec);
    }

    @Override
    public void onSuccess(String token) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A null token reaches no callback. Otherwise the token is invalidated right after the
        // callback, so GoogleAuthUtil's cache cannot return the same value on the next request.
        if (callback != null && token != null) {
            callback.onGoogleTokenReceived(token);

            final Activity activity = weakActivity.get();
            if (activity != null) {
                GoogleAuthUtil.invalidateToken(activity, token);
            }
        }
    }

    @Override
    public void onException(Exception e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Only a user-recoverable error reaches the callback, which can start its intent. Other
        // failures are only logged, and the callback is not told.
        if (e instanceof UserRecoverableAuthException) {
            callback.onUserRecoverableAuthException((UserRecoverableAuthException) e);
        }
        else {
            Lg.e(this, "Failed to get google+ token", e);
        }
    }
}
