/*
 * Stores one user through the content resolver off the main thread; only the first argument is
 * written, and a null or empty argument array writes nothing.
 */
package com.ixnonex.soundwave.old.db.async;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

public class SaveUserTask extends AsyncTask<User, Void, Void> {
    @Inject private ContentResolver resolver;
    @Override protected Void doInBackground(User... users) {
        if (users != null && users.length >= 1) {
            DatabaseSchema.UserSchema.insertUser(resolver, users[0]);
        }
        return null;
    }
}
