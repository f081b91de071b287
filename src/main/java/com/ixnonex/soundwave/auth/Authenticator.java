/*
 * Android account authenticator that AuthenticatorService exposes to the system through its
 * binder. Its Context comes from Guice injection and is handed straight to the framework
 * superclass. Only two callbacks return normally, addAccount and confirmCredentials. Both return
 * null and leave the response object untouched. Every other callback throws
 * UnsupportedOperationException, so editing properties, fetching auth tokens or labels, feature
 * checks and credential updates all fail.
 */
package com.ixnonex.soundwave.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;

public class Authenticator extends AbstractAccountAuthenticator {

    /**
     * Guice supplies the Context, and AbstractAccountAuthenticator needs it in its constructor.
     */
    @Inject
    public Authenticator(final Context context) {
        super(context);
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response,
                             final String accountType,
                             final String authTokenType,
                             final String[] requiredFeatures,
                             final Bundle options) {
        // No Bundle and no Intent is returned, so no account-creation screen is launched from
        // here.
        return null;
    }

    @Override
    public Bundle confirmCredentials(final AccountAuthenticatorResponse response,
                                     final Account account,
                                     final Bundle options) {
        // Like addAccount, this returns null without touching the response.
        return null;
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response,
                                 final String accountType) {
        // Callers of this and the remaining callbacks get UnsupportedOperationException instead of
        // a result.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response,
                               final Account account,
                               final String authTokenType,
                               final Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(final String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(final AccountAuthenticatorResponse response,
                              final Account account,
                              final String[] features) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(final AccountAuthenticatorResponse response,
                                    final Account account,
                                    final String authTokenType,
                                    final Bundle options) {
        throw new UnsupportedOperationException();
    }
}
