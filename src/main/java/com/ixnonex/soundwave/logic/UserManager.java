/*
 * Declares account operations: registration, login, logout, Twitter and Facebook linking and
 * unlinking, push token registration and user lookup.
 */
package com.ixnonex.soundwave.logic;

import com.ixnonex.soundwave.api.model.oauth.RequestToken;
import com.ixnonex.soundwave.api.model.oauth.VerifiedToken;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.core.model.User;

public interface UserManager {

    void registerInBackground(Registration registration, Callback<Object> callback);

    void loginInBackground(Login login, Callback<Object> callback);

    void logoutInBackground(Callback<Object> callback);

    void getTwitterRequestTokenInBackground(Callback<RequestToken> callback);

    void linkTwitterInBackground(VerifiedToken verifiedToken);

    void linkFacebookInBackground(String accessToken);

    void unlinkTwitterInBackground();

    void unlinkFacebookInBackground();

    void registerGcmToken();

    /**
     * getUser is the only method that returns its result directly; register, login, logout and the
     * Twitter request token report back through a Callback, and the rest return nothing.
     */
    User getUser(String id);
}
