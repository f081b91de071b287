/*
 * Background task that saves only the first User passed to it; a null or empty argument list does
 * nothing, and any extra users are ignored.
 */
package me.soundwave.soundwave.db.async;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.google.inject.Inject;

import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.provider.DatabaseSchema$UserSchema;

public class SaveUserTask extends AsyncTask<User, Void, Void> {

	@Inject
	private ContentResolver resolver;

	@Override
	protected Void doInBackground(User... users) {

		if (users != null && users.length >= 1) {
			User user = users[0];
			DatabaseSchema$UserSchema.insertUser(resolver, user);
		}

		return null;
	}

}
