package me.soundwave.soundwave.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.external.contacts.ContactsUploader;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.api.model.ContactsTransport;
import me.soundwave.soundwave.model.transport.GroupListPageResponse;
import com.ixnonex.soundwave.old.model.validator.ContactsValidator;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import me.soundwave.soundwave.service.GroupHistoryService;

import roboguice.RoboGuice;

/**
 * The group and message steps each catch their own exceptions. A failed group sync still lets
 * message and contacts sync run.
 */
public class SoundwaveSyncAdapter extends AbstractThreadedSyncAdapter {
    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private ContactsUploader contactsRetriever;

    @Inject
    private ContactsValidator contactsValidator;

    public SoundwaveSyncAdapter(Context c, boolean autoInit) {
        super(c, autoInit);
        // The wrapper builds this with new, outside Guice. Without this call the injected fields
        // would stay null.
        RoboGuice.injectMembers(c, this);
    }

    public SoundwaveSyncAdapter(Context c, boolean autoInit, boolean allowParallelSyncs) {
        super(c, autoInit, allowParallelSyncs);
        RoboGuice.injectMembers(c, this);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {

        // Groups always sync first, whatever the extras say. Message sync then queries the group
        // table this step has just refreshed.
        performGroupSync(provider);

        // A missing flag reads as false. Periodic syncs, scheduled with an empty Bundle, therefore
        // sync groups only.
        if (extras.getBoolean(SyncManager.SYNC_MESSAGES)) {
            performMessageSync(provider);
        }

        if (extras.getBoolean(SyncManager.SYNC_CONTACTS)) {
            performContactsSync();
        }
    }

    private void performContactsSync() {
        ContactsTransport transport = contactsRetriever.getAllContacts(getContext());
        // Uploads only when the validator accepts the set. Otherwise it logs and skips, without
        // failing the sync.
        if (!contactsValidator.isValidForUpload(transport)) {
            Lg.d(this, "Contacts not valid for upload: Skipping...");
        } else {
            try {
                apiServiceBuilder.getSoundwaveAPIService().uploadContacts(transport);
            } catch (Exception e) {
                Lg.e(this, "Failed to upload contacts", e);
                Crashlytics.logException(e);
            }
        }
    }

    private void performGroupSync(ContentProviderClient provider) {
        try {
            SoundwaveAPIService apiService = apiServiceBuilder.getSoundwaveAPIService();
            // Only this single request is made, so only the groups in this response are
            // synchronised.
            GroupListPageResponse response = apiService.getGroupsList(250, true);
            // If we have a group with a source user, but no existing entry in the user table, then
            // go fetch that user's details and insert them into the user table.
            for (Group group : response.getResults()) {
                String sourceUserId = group.getSourceUserId();
                if (sourceUserId != null) {
                    Cursor userCursor = DatabaseSchema.UserSchema.findUserById(provider, sourceUserId);
                    // A null cursor counts as no match. Each missing user costs one API call.
                    if (userCursor == null || userCursor.getCount() == 0) {
                        DatabaseSchema.UserSchema.insertUser(provider, apiService.getUser(sourceUserId));
                    }
                }

            }

            // Runs after the user inserts, so each group's source user already has a row when
            // groups are written.
            DatabaseSchema.GroupSchema.synchroniseGroups(provider, response.getResults());
        } catch (Exception e) {
            // Any failure, including a single user lookup, abandons the whole group sync for this
            // run.
            Lg.e(this, "Failed to sync groups", e);
            Crashlytics.logException(e);
        }
    }

    private void performMessageSync(ContentProviderClient provider) {

        try {
            // Find all member groups updated since creation whose latest message is missing or older
            // than the group's last update
            String[] projection = {"g.*"};
            // Expands to: g.state = "MEMBER" AND g.last_updated > g.created_time AND (m.timestamp
            // IS NULL OR m.timestamp < g.last_updated).
            String where = String.format("g.%s = \"%s\" AND g.%s > g.%s AND (m.%s IS NULL OR m.%s < g.%s)",
                    "state",
                    "MEMBER",
                    "last_updated",
                    "created_time",
                    "timestamp",
                    "timestamp",
                    "last_updated"
            );
            Cursor c = provider.query(
                    DatabaseSchema.GroupSchema.CONTENT_URI_COMBINED,
                    projection,
                    where,
                    null, null);

            Lg.d(this, "SYNC: syncing messages for " + c.getCount() + " groups");

            // For every group, kick off the history service
            while (c.moveToNext()) {
                Group group = DatabaseSchema.GroupSchema.getGroupFromCursor(c);

                Intent serviceIntent = new Intent(getContext(), GroupHistoryService.class);
                // These extra keys must match the ones GroupHistoryService reads.
                serviceIntent.putExtra("groupId", group.getId());
                serviceIntent.putExtra("groupChannel", group.getMessageChannel());
                getContext().startService(serviceIntent);
            }
        } catch (Exception e) {
            Lg.e(this, "Failed to sync messages", e);
            Crashlytics.logException(e);
        }
    }
}
