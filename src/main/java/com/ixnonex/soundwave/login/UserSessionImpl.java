/*
 * Singleton session cache that copies the auth token, login time and user id from UserPrefs and
 * fetches the User lazily through UserManager. Guice calls initialize after field injection
 * because it is marked @Inject.
 */
package com.ixnonex.soundwave.login;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.UserPrefs;
import com.ixnonex.soundwave.util.Validations;

@Singleton
public class UserSessionImpl implements UserSession {

    @Inject
    private UserPrefs userPrefs;

    @Inject
    private UserManager userManager;

    private String authToken;
    private long loginTime;
    private String userId;
    private User user;

    @Override
    @Inject
    public void initialize() {
        authToken = userPrefs.getAuthToken();
        loginTime = userPrefs.getLoginTime();
        userId = userPrefs.getUserId();
    }

    @Override
    public boolean isLoggedIn() {
        // Reloads from prefs when the token or id is blank, so a login saved after construction is
        // picked up.
        if (!isDetailsSet())
            initialize();
        return isDetailsSet();
    }

    @Override
    public String getAuthToken() {
        return authToken;
    }

    @Override
    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public User getUser() {
        // A cached, valid user is reused; otherwise it is fetched synchronously on this thread.
        if (Validations.isValid(user))
            return user;
        else if (userId == null)
            return null;
        this.user = userManager.getUser(userId);
        return user;
    }

    @Override
    public void clear() {
        // loginTime and UserPrefs are left untouched.
        authToken = null;
        userId = null;
        user = null;
    }

    private boolean isDetailsSet() {
        return StringUtils.isNotBlank(authToken) && StringUtils.isNotBlank(userId);
    }
}
