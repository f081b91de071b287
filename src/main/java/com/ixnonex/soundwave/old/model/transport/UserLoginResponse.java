/*
 * Packs a login reply into an Android Bundle holding the auth token, the mapped user, the user's
 * push notification settings and an onboarding flag.
 */
package com.ixnonex.soundwave.old.model.transport;

import android.os.Bundle;

import com.ixnonex.soundwave.old.model.Mappable;

public class UserLoginResponse implements Mappable<Bundle> {
    private Boolean requiresOnboarding;
    private Authorization authorization;
    private UserTransport userDetails;

    public UserLoginResponse() {

    }

    /**
     * authorization and userDetails must be set before this is called, since both are dereferenced
     * without checks.
     */
    public Bundle mapTo() {
        Bundle b = new Bundle();

        b.putString("authToken", authorization.getAuthToken());
        b.putParcelable("user", userDetails.mapTo());
        b.putParcelable("notificationSettings", userDetails.getPushNotificationSettings());
        // A missing onboarding flag is stored as false. The Bundle key is spelled
        // requiresOnBoarding with a capital B, and readers must use that exact spelling.
        b.putBoolean("requiresOnBoarding", (requiresOnboarding == null) ? false : requiresOnboarding);

        return b;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    public Boolean isRequiresOnboarding() {
        return requiresOnboarding;
    }

    public UserTransport getUserDetails() {
        return userDetails;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setRequiresOnboarding(Boolean requiresOnboarding) {
        this.requiresOnboarding = requiresOnboarding;
    }

    public void setUserDetails(UserTransport userDetails) {
        this.userDetails = userDetails;
    }
}
