/*
 * Turns each sync request into a Bundle of SyncAdapter section flags and hands it to
 * ContentResolver for the app's account and provider authority. The three immediate requests add
 * the manual and expedited flags and go through requestSync, which also records the request time
 * in UserPrefs. The periodic schedule uses its own flag set. Each request first looks up the
 * account through getSoundwaveAccount. If there is no account and no logged-in session, nothing is
 * requested or recorded.
 */
package com.ixnonex.soundwave.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.os.Bundle;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.UserPrefs;

public class SyncManagerImpl implements SyncManager {

    public static final String ACCOUNT_TYPE = "me.soundwave.soundwave";
    public static final String AUTH_TOKEN_TYPE = "SoundwaveAuthToken";
    public static final String APP_NAME = "Soundwave";
    public static final String AUTHORITY = "me.soundwave.soundwave.provider";
    /**
     * The interval is in seconds, as addPeriodicSync expects: 4 * 60 * 60 = 14400 seconds, which
     * is four hours.
     */
    public static final long SYNC_INTERVAL = 4 * 60 * 60;

    @Inject
    private AccountManager accountManager;
    @Inject
    private UserPrefs userPrefs;
    @Inject
    private UserSession userSession;

    public SyncManagerImpl() {
    }

    /**
     * Syncs contacts and all friendships.
     */
    @Override
    public void requestContactsSync() {
        Bundle params = new Bundle();
        params.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true); // force
        params.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true); // ensure perform immediately
        params.putBoolean(SyncAdapter.KEY_CONTACTS, true);
        params.putBoolean(SyncAdapter.KEY_FRIENDSHIPS_ACTIVE, true);
        params.putBoolean(SyncAdapter.KEY_FRIENDSHIPS_OTHER, true);
        requestSync(params);
    }

    /**
     * Syncs everything except contacts.
     */
    @Override
    public void requestImmediateFullSync() {
        Bundle params = new Bundle();
        params.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        params.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        params.putBoolean(SyncAdapter.KEY_FRIENDSHIPS_ACTIVE, true);
        params.putBoolean(SyncAdapter.KEY_FRIENDSHIPS_OTHER, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_MESSAGES, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_OTHER, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_OWN, true);
        requestSync(params);
    }

    /**
     * Syncs everything except contacts and, unless no sync was requested before, other friendships.
     */
    @Override
    public void requestImmediateSync() {
        Bundle params = new Bundle();
        params.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        params.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        params.putBoolean(SyncAdapter.KEY_FRIENDSHIPS_ACTIVE, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_MESSAGES, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_OTHER, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_OWN, true);
        // The saved time stays at 0 or below until requestSync has once found an account. The
        // first successful request therefore also pulls other friendships, and later ones skip
        // them.
        if (userPrefs.getLastSyncTime() <= 0) {
            // This request is the user's first sync
            params.putBoolean(SyncAdapter.KEY_FRIENDSHIPS_OTHER, true);
        }
        requestSync(params);
    }

    /**
     * Syncs only active friendships and groups.
     */
    @Override
    public void schedulePeriodicSync() {
        // This bundle has no manual or expedited flags, so the framework runs it on its own
        // schedule. Messages and other friendships are left out.
        Bundle params = new Bundle();
        params.putBoolean(SyncAdapter.KEY_FRIENDSHIPS_ACTIVE, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_OTHER, true);
        params.putBoolean(SyncAdapter.KEY_GROUPS_OWN, true);
        Account soundwaveAccount = getSoundwaveAccount();
        // With no account, no periodic sync is added and automatic sync is not turned on.
        if (soundwaveAccount != null) {
            ContentResolver.addPeriodicSync(soundwaveAccount, AUTHORITY, params, SYNC_INTERVAL);
            ContentResolver.setSyncAutomatically(soundwaveAccount, AUTHORITY, true);
        }
    }

    /**
     * The time is saved when the request is queued, not when the adapter finishes, and only if an
     * account was found.
     */
    private void requestSync(Bundle params) {
        Account soundwaveAccount = getSoundwaveAccount();
        if (soundwaveAccount != null) {
            ContentResolver.requestSync(soundwaveAccount, AUTHORITY, params);
            userPrefs.saveLastSyncTime(System.currentTimeMillis());
        }
    }

    /**
     * Returns the first account of ACCOUNT_TYPE. If there is none and the user is logged in, it
     * adds an account named APP_NAME with no password and stores the session token as its auth
     * token. Otherwise it returns null.
     */
    private Account getSoundwaveAccount() {
        Account[] soundwaveAccounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        Account soundwaveAccount = null;
        // A null array and an empty array are treated the same way.
        if (soundwaveAccounts != null && soundwaveAccounts.length > 0) {
            soundwaveAccount = soundwaveAccounts[0];
        } else if (userSession.isLoggedIn()) {
            // Logged in without a system account: create one holding the session token
            soundwaveAccount = new Account(APP_NAME, ACCOUNT_TYPE);
            accountManager.addAccountExplicitly(soundwaveAccount, null, null);
            accountManager.setAuthToken(soundwaveAccount, AUTH_TOKEN_TYPE, userSession.getAuthToken());
        }
        return soundwaveAccount;
    }
}
