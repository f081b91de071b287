/*
 * Immutable credentials built by one of three factories. Each factory fills only its own fields
 * and leaves the others null, and a validity check accepts any one complete form.
 */
package com.ixnonex.soundwave.core.model;

import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations.Validatable;

public class Login implements Validatable {

    public final String email;
    public final String password;

    public final String facebookAccessToken;
    public final String googleAccessToken;

    /**
     * Private, so instances come only from the factories below.
     */
    private Login(String email, String password, String facebookAccessToken, String googleAccessToken) {
        this.email = email;
        this.password = password;
        this.facebookAccessToken = facebookAccessToken;
        this.googleAccessToken = googleAccessToken;
    }

    public static Login createEmailLogin(String email, String password) {
        return new Login(email, password, null, null);
    }

    public static Login createFacebookLogin(String facebookAccessToken) {
        return new Login(null, null, facebookAccessToken, null);
    }

    public static Login createGoogleLogin(String googleAccessToken) {
        return new Login(null, null, null, googleAccessToken);
    }

    @Override
    public boolean isValid() {
        // Valid when either token is non-blank, or when email and password are both non-blank.
        // Example: an email with a blank password is invalid unless a token is also set.
        return StringUtils.isNotBlank(facebookAccessToken) || StringUtils.isNotBlank(googleAccessToken)
                || (StringUtils.isNotBlank(email) && StringUtils.isNotBlank(password));
    }
}
