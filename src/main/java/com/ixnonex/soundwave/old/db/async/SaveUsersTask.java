/*
 * Writes a batch of users through the content resolver on a background thread, then broadcasts
 * that a user search request has finished.
 */
package com.ixnonex.soundwave.old.db.async;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

public class SaveUsersTask extends AsyncTask<User, Void, Void> {

    @Inject private ContentResolver resolver;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    private boolean isComplete;

    @Override
    protected Void doInBackground(User... users) {
        // A null or empty array skips the insert, but the finish broadcast below is still sent.
        if (users != null && users.length > 0) {
            DatabaseSchema.UserSchema.insertUsers(resolver, true, users);
        }
        Bundle bundle = new Bundle();
        // Carries whatever setComplete stored before execute; it is false if setComplete was never
        // called.
        bundle.putBoolean("isComplete", isComplete);
        broadcastManager.sendBroadcast("me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST", bundle);
        return null;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
