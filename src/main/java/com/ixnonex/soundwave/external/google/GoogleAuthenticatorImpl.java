package com.ixnonex.soundwave.external.google;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.inject.Inject;

import java.io.IOException;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectResource;
import roboguice.util.Ln;
import roboguice.util.RoboAsyncTask;

/**
 * Lets the user pick a Google account, then fetches a server authorization code for it in the
 * background, with a progress dialog while it runs.
 */
public class GoogleAuthenticatorImpl extends RoboAsyncTask<String> implements GoogleAuthenticator {

    private static final int ACCOUNT_PICKER_REQUEST_CODE = 22;
    private static final int RECOVER_AUTH_REQUEST_CODE = 23;

    private static final String GOOGLE_ACCOUNT = "com.google";

    private static final String CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";

    private static final String USERINFO_EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email";
    private static final String GOOGLE_PLUS_LOGIN_AUTH_SCOPE = "https://www.googleapis.com/auth/plus.login";

    /**
     * This spec asks for a server authorization code for CLIENT_ID covering plus.login and
     * userinfo.email; the scopes are space-separated.
     */
    private static final String LOGIN_SPEC = String.format("oauth2:server:client_id:%s:api_scope:%s %s", CLIENT_ID, GOOGLE_PLUS_LOGIN_AUTH_SCOPE, USERINFO_EMAIL_SCOPE);

    @Inject
    private Context context;

    @InjectResource(R.string.dialog_progress_logging_in)
    private String progressMessage;

    private Fragment fragment;
    private String accountName;
    private Callback callback;

    private ProgressDialog progressDialog;

    @Inject
    public GoogleAuthenticatorImpl(Context context) {
        super(context);
    }

    @Override
    public void getAuthorizationCode(Fragment fragment) {
        // Kept so the result and a recovery intent come back to this fragment.
        this.fragment = fragment;
        // Offers only "com.google" accounts; false lets the picker skip the prompt when the
        // choice is clear.
        fragment.startActivityForResult(AccountPicker.newChooseAccountIntent(null, null,
                new String[]{GOOGLE_ACCOUNT}, false, null, null, null, null), ACCOUNT_PICKER_REQUEST_CODE);
    }

    /**
     * Gets the authorization code for an account that was picked elsewhere; the result goes to the
     * callback.
     */
    public void getAuthorizationCode(Fragment fragment, String accountName) {
        this.fragment = fragment;
        this.accountName = accountName;
        execute();
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACCOUNT_PICKER_REQUEST_CODE:
            case RECOVER_AUTH_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // After a recovery the account picked before is used again when the result
                    // does not name one.
                    String name = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
                    if (name != null) {
                        accountName = name;
                    }
                    execute();
                } else if (callback != null) {
                    callback.onGoogleRequestCancelled();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPreExecute() {
        Activity activity = fragment != null ? fragment.getActivity() : null;
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(R.string.dialog_progress_please_wait);
            progressDialog.setMessage(progressMessage);

            progressDialog.show();
        }
    }

    @Override
    public String call() throws GoogleAuthException, IOException {
        // This call blocks; it runs only in the background via call().
        return GoogleAuthUtil.getToken(context, accountName, LOGIN_SPEC);
    }

    @Override
    public void onSuccess(String authorizationCode) {
        dismissProgressDialog();
        // A null code or callback skips both the callback and the invalidation.
        if (callback != null && authorizationCode != null) {
            callback.onGoogleRequestSuccess(authorizationCode);
            // Clears the cached code after handing it over, so the next request returns a fresh
            // one.
            GoogleAuthUtil.invalidateToken(context, authorizationCode);
        }
    }

    @Override
    public void onException(Exception e) {
        dismissProgressDialog();

        // A recoverable error shows the consent intent; its result comes back to onActivityResult
        // as RECOVER_AUTH_REQUEST_CODE.
        if (e instanceof UserRecoverableAuthException && fragment != null) {
            fragment.startActivityForResult(((UserRecoverableAuthException) e).getIntent(), RECOVER_AUTH_REQUEST_CODE);
        }
        else {
            Ln.e(e, "Failed to get google authorization code");
            if (callback != null) {
                callback.onGoogleRequestError();
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
