package me.soundwave.soundwave.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;

import roboguice.RoboGuice;

public class SyncManager {

    public static final String SOUNDWAVE_ACCOUNT_NAME = "Soundwave";
    public static final String SOUNDWAVE_ACCOUNT_TYPE = "me.soundwave.soundwave";
    public static final String AUTHTOKEN_TYPE = "SoundwaveAuthToken";

    public static final String SYNC_MESSAGES = "syncMessages";
    public static final String SYNC_CONTACTS = "syncContacts";

    /**
     * In seconds, as addPeriodicSync expects: 10 * 60 = 600 s.
     */
    public static final long SYNC_INTERVAL = 10 * 60; // 10 mins

    @Inject
    private AccountManager accountManager;

    @Inject
    public SyncManager(Context c) {
        RoboGuice.injectMembers(c, this);
    }

    /**
     * With forceReset, other existing accounts are removed and the Soundwave account is stored,
     * or kept if it already exists, with this token.
     * Otherwise an account is created only when none of this type exists, and the token is then
     * not stored.
     */
    public void createAccount(String authToken, boolean forceReset) {
        if (forceReset) {
            Account[] existing = accountManager.getAccountsByType(SOUNDWAVE_ACCOUNT_TYPE);
            if (existing != null) {
                for (Account account : existing) {
                    if (!SOUNDWAVE_ACCOUNT_NAME.equals(account.name)) {
                        accountManager.removeAccount(account, null, null);
                    }
                }
            }
            createNewAccount(authToken);
        } else {
            Account[] accounts = accountManager.getAccountsByType(SOUNDWAVE_ACCOUNT_TYPE);
            if (accounts == null || accounts.length == 0) {
                createNewAccount(authToken);
            }
        }
    }

    public boolean isSyncDue() {
        Account account = getSoundwaveAccount();
        // True while a sync for the provider authority is queued or running.
        return ContentResolver.isSyncPending(account, "me.soundwave.soundwave.provider") ||
                ContentResolver.isSyncActive(account, "me.soundwave.soundwave.provider");
    }

    public void requestImmediateFullSync() {
        Account a = getSoundwaveAccount();
        if (a != null) {
            Bundle syncBundle = new Bundle();
            // Manual and expedited ask the framework to run now, ignoring the auto-sync setting
            // and backoff. The two custom flags turn on message and contacts sync.
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            syncBundle.putBoolean(SyncManager.SYNC_CONTACTS, true);
            syncBundle.putBoolean(SyncManager.SYNC_MESSAGES, true);
            ContentResolver.requestSync(a, "me.soundwave.soundwave.provider", syncBundle);
        }
    }

    public void removeExistingAccounts() {
        Account[] accounts = accountManager.getAccountsByType(SOUNDWAVE_ACCOUNT_TYPE);
        if (accounts != null) {
            for (Account account : accounts) {
                // No callback or handler is given. Removal completes asynchronously and its result
                // is ignored.
                accountManager.removeAccount(account, null, null);
            }
        }
    }

    public void setupAutomaticSync() {
        Account a = getSoundwaveAccount();
        if (a != null) {
            ContentResolver.setSyncAutomatically(a, "me.soundwave.soundwave.provider", true);
            // The empty extras mean periodic syncs carry neither SYNC_MESSAGES nor SYNC_CONTACTS.
            ContentResolver.addPeriodicSync(a, "me.soundwave.soundwave.provider", new Bundle(), SYNC_INTERVAL);
        }
    }

    private Account getSoundwaveAccount() {
        Account accounts[] = accountManager.getAccountsByType(SOUNDWAVE_ACCOUNT_TYPE);
        // Uses the first account of the type, or null when none exists; callers check for null.
        return accounts != null && accounts.length != 0 ? accounts[0] : null;
    }

    private void createNewAccount(String authToken) {
        Account account = new Account(SOUNDWAVE_ACCOUNT_NAME, SOUNDWAVE_ACCOUNT_TYPE);
        // No password or user data. The token is stored separately under AUTHTOKEN_TYPE.
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, AUTHTOKEN_TYPE, authToken);
    }
}
