/*
 * Runs one sync pass on the sync framework's worker thread. The Bundle extras choose which of six
 * independent sections run: contacts, own groups, active friendships, messages, other groups and
 * other friendships. The adapter joins the Bus for the length of the pass, announces that a sync
 * is in progress, runs the chosen sections, then clears any captured SyncInProgress event and
 * announces that it has finished. A failing section never stops the sections after it.
 */
package com.ixnonex.soundwave.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events.SyncInProgress;
import com.ixnonex.soundwave.external.contacts.ContactsUploader;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.logic.GroupManager;

import roboguice.util.Ln;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Extras keys, read only by onPerformSync; SyncManagerImpl sets them. A key that is absent
     * reads as false, so its section is skipped.
     */
    protected static final String KEY_CONTACTS = "contacts";
    protected static final String KEY_FRIENDSHIPS_ACTIVE = "activeFriendships";
    protected static final String KEY_FRIENDSHIPS_OTHER = "otherFriendships";
    protected static final String KEY_GROUPS_OWN = "ownGroups";
    protected static final String KEY_GROUPS_OTHER = "otherGroups";
    protected static final String KEY_GROUPS_MESSAGES = "messages";

    /**
     * Set by onEventMainThread while the adapter is registered on the Bus, and read at the end of
     * onPerformSync; it stays null if no SyncInProgress event was delivered.
     */
    private SyncInProgress event;

    @Inject
    private Broadcaster broadcaster;
    @Inject
    private ContactsUploader contactsUploader;
    @Inject
    private FriendshipManager friendshipManager;
    @Inject
    private GroupManager groupManager;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Registration comes before syncInProgress, so any SyncInProgress event delivered to this
        // adapter is caught in the event field and can be removed at the end.
        Bus.registerSticky(this);
        broadcaster.syncInProgress();

        // The sections run in a fixed order: contacts, own groups, active friendships, messages,
        // other groups, other friendships. A bundle with none of these keys set runs no section
        // but still broadcasts the start and the finish.
        if (extras.getBoolean(KEY_CONTACTS, false)) {
            try {
                contactsUploader.uploadContacts();
            } catch(Exception e) {
                Ln.e(e, "Failed to sync contacts");
                // Each failure is logged, counted as one I/O exception in the SyncResult the
                // framework gets back, and sent to Crashlytics. The next section then runs as
                // usual, so three failing sections give numIoExceptions of 3.
                syncResult.stats.numIoExceptions++;
                Crashlytics.logException(e);
            }
        }
        if (extras.getBoolean(KEY_GROUPS_OWN, false)) {
            try {
                groupManager.syncOwnGroups();
            } catch(Exception e) {
                Ln.e(e, "Failed to sync my groups");
                syncResult.stats.numIoExceptions++;
                Crashlytics.logException(e);
            }
        }
        if (extras.getBoolean(KEY_FRIENDSHIPS_ACTIVE, false)){
            try {
                friendshipManager.syncActiveFriendships();
            } catch(Exception e) {
                Ln.e(e, "Failed to sync active friendships");
                syncResult.stats.numIoExceptions++;
                Crashlytics.logException(e);
            }
        }
        if (extras.getBoolean(KEY_GROUPS_MESSAGES, false)){
            try {
                groupManager.syncMessages();
            } catch(Exception e){
                Ln.e(e, "Failed to sync messages");
                syncResult.stats.numIoExceptions++;
                Crashlytics.logException(e);
            }
        }
        if (extras.getBoolean(KEY_GROUPS_OTHER, false)){
            try {
                groupManager.syncOtherGroups();
            } catch (Exception e) {
                Ln.e(e, "Failed to sync other groups");
                syncResult.stats.numIoExceptions++;
                Crashlytics.logException(e);
            }
        }
        if (extras.getBoolean(KEY_FRIENDSHIPS_OTHER, false)) {
            try {
                friendshipManager.syncOtherFriendships();
            } catch(Exception e) {
                Ln.e(e, "Failed to sync other friendships");
                syncResult.stats.numIoExceptions++;
                Crashlytics.logException(e);
            }
        }

        // The sticky SyncInProgress is removed before syncFinished is broadcast.
        if (event != null) {
            Bus.removeStickyEvent(event);
        }

        broadcaster.syncFinished();
        Bus.unregister(this);
    }

    /**
     * Stores the last SyncInProgress delivered by the Bus, so onPerformSync can remove that exact
     * sticky event when it finishes.
     */
    public void onEventMainThread(SyncInProgress event) {
        this.event = event;
    }
}
