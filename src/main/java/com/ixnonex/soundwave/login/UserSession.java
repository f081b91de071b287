/*
 * Session contract covering stored credentials, the login state and the current user.
 */
package com.ixnonex.soundwave.login;

import com.ixnonex.soundwave.core.model.User;

public interface UserSession {

    void initialize();

    boolean isLoggedIn();

    String getAuthToken();

    long getLoginTime();

    String getUserId();

    User getUser();

    void clear();
}
