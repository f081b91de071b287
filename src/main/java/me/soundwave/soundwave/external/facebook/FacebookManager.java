/*
 * Contract for getting a Facebook access token. A caller sets a Callback, starts the request from
 * a fragment and forwards the activity result. The implementation then reports success with the
 * token and permission sets, an error, or a cancel.
 */
package me.soundwave.soundwave.external.facebook;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.Set;

public interface FacebookManager {
    public void getAccessToken(Fragment fragment);

    public boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public void setCallback(Callback callback);

    public interface Callback {
        public void onFacebookRequestSuccess(String accessToken, Set<String> grantedPermissions, Set<String> declinedPermissions);

        public void onFacebookRequestError();

        public void onFacebookRequestCancelled();
    }
}
