package me.soundwave.soundwave.db.async;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.inject.Inject;

import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.provider.DatabaseSchema$UserSchema;

/**
 * Asynchronous task to save a batch of users into the database.
 * Doing this in the background so as to not block the UI thread while saving these users.
 */
public class SaveUsersTask extends AsyncTask<User, Void, Void> {

	@Inject
	private SoundwaveBroadcastManager broadcastManager;

	@Inject
	private ContentResolver resolver;

	private boolean isComplete;

	@Override
	protected Void doInBackground(User... users) {
		// A null or empty batch skips the insert but still sends the finished broadcast.
		if (users != null && users.length > 0) {
			DatabaseSchema$UserSchema.insertUsers(resolver, true, users);
		}

		Bundle extras = new Bundle();
		// Carries the value given to setComplete, or false if it was never called. Set it before
		// execute so the background thread sees it.
		extras.putBoolean("isComplete", isComplete);
		broadcastManager.sendBroadcast("me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST", extras);

		return null;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

}
