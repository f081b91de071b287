package me.soundwave.soundwave.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;

import me.soundwave.soundwave.login.LoginManager;

/**
 * Authenticator for the account type that SyncManager creates. It gives the sync framework an
 * account to sync against, but adds no accounts and issues no tokens itself.
 */
public class SoundwaveAuthenticator extends AbstractAccountAuthenticator {
    @Inject
    private LoginManager loginManager;

    @Inject
    public SoundwaveAuthenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s,
                             String s2, String[] strings, Bundle bundle) {
        // Returns no result bundle. Accounts of this type are added through
        // SyncManager.createNewAccount, not through this flow.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse,
                                     Account account, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse,
                                 String s) {
        // This and the remaining operations throw. Callers asking AccountManager for tokens,
        // features or credential updates on this account type get an exception, not a result.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse,
                               Account account, String s, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse,
                              Account account, String[] strings) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse,
                                    Account account, String s, Bundle bundle) {
        throw new UnsupportedOperationException();
    }
}
