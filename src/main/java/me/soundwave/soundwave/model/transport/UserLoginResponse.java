/*
 * Converts a login reply into an Android Bundle holding the auth token, the mapped user, the
 * user's push notification settings and an onboarding flag.
 */
package me.soundwave.soundwave.model.transport;

import android.os.Bundle;

import me.soundwave.soundwave.model.Mappable;

/**
 * Transport object for a user login operation
 */
public class UserLoginResponse implements Mappable<Bundle> {

    private Authorization authorization;
    private Boolean requiresOnboarding;
    private UserTransport userDetails;

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle mapTo() {
        // authorization and userDetails must both be set, since both are dereferenced. Readers of
        // the Bundle must use these exact keys, including the capital B in requiresOnBoarding.
        Bundle authBundle = new Bundle();
        authBundle.putString("authToken", authorization.getAuthToken());
        authBundle.putParcelable("user", userDetails.mapTo());
        authBundle.putParcelable("notificationSettings", userDetails.getPushNotificationSettings());
        // A null requiresOnboarding is stored as false, so the Bundle always holds a real boolean
        // under this key.
        authBundle.putBoolean("requiresOnBoarding", requiresOnboarding != null && requiresOnboarding);
        return authBundle;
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
