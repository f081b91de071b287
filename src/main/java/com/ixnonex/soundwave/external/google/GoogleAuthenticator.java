package com.ixnonex.soundwave.external.google;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Gets a Google authorization code for the server. Results arrive only after the host forwards
 * onActivityResult, and go to the callback that is set at that time.
 */
public interface GoogleAuthenticator {

    public void getAuthorizationCode(Fragment fragment);

    public void setCallback(Callback callback);

    /**
     * Returns false when the request code is not a Google one.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public interface Callback {
        public void onGoogleRequestSuccess(String authorizationCode);

        public void onGoogleRequestError();

        public void onGoogleRequestCancelled();
    }
}
