/*
 * An OAuth token paired with a verifier string. `from` copies only the token and secret, so the
 * new token stays invalid until a non-blank verifier is assigned afterwards.
 */
package com.ixnonex.soundwave.api.model.oauth;

import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations.Validatable;

public class VerifiedToken extends OAuthToken implements Validatable {

    public String verifier;


    public static VerifiedToken from(final OAuthToken token) {
        final VerifiedToken verifiedToken = new VerifiedToken();
        verifiedToken.token = token.token;
        verifiedToken.tokenSecret = token.tokenSecret;
        return verifiedToken;
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotBlank(verifier);
    }
}
