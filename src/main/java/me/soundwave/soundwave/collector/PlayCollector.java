/*
 * Runs on an intent service worker thread and sends song plays to the remote API, keeping failed
 * sends in a local queue for a later retry. Each intent carries a command number, and commands are
 * acted on only while a user id is known. A push-play builds a SongPlay from the intent extras and
 * adds a genre looked up in the device media store. Unless PlayManager hides location, it also
 * adds the last known location, records the play as last submitted and sends it. Any failure
 * stores the play in PlayQueue; a push-queue sends the stored plays and empties them on success or
 * on some permanent error statuses.
 */
package me.soundwave.soundwave.collector;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Location;
import me.soundwave.soundwave.model.SongPlay;
import me.soundwave.soundwave.model.transport.SongPlaysTransport;
import me.soundwave.soundwave.ui.Msg;

import retrofit.RetrofitError;

import roboguice.service.RoboIntentService;

public class PlayCollector extends RoboIntentService {

	/* Member Vars */
	@Inject private PlayQueue queue;
	@Inject private PlayManager playManager;
	@Inject private APIServiceBuilder apiServiceBuilder;
	@Inject private LoginManager loginManager;

	/**
	 * Set by pushPlay before the request; the success and error handlers read it, so they must run
	 * after it is assigned.
	 */
	private SongPlay currentPlay;
	/**
	 * Set before the queue request and cleared by both the success and the error handler, so a
	 * push that never reaches either handler would leave later pushQueue calls skipped.
	 */
	private boolean pushQueueInProgress;

	/* Constants */
	public static final String SONG_ID_KEY = "soundwaveSongId";
	public static final String COMMAND_KEY = "soundwaveCommand";

	/**
	 * Only PUSH_PLAY_COMMAND and PUSH_QUEUE_COMMAND are handled here; PlayTimer checks
	 * START_COMMAND.
	 */
	public static final int START_COMMAND = 1;
	public static final int STOP_COMMAND = 2;
	public static final int PUSH_PLAY_COMMAND = 3;
	public static final int PUSH_QUEUE_COMMAND = 4;

	public PlayCollector() {
		// The worker thread name joins the package name and the fully qualified class name, so the
		// package appears twice.
		super(String.format("%s.%s", PlayCollector.class.getPackage().getName(), PlayCollector.class.getName()));
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// A missing extra gives -1, which matches no case and is ignored.
		int command = intent.getIntExtra(COMMAND_KEY, -1);

		// While no user id is known, intents are dropped: nothing is pushed or queued.
		if (loginManager.getUserId() != null) {
			switch (command) {
			case PUSH_PLAY_COMMAND:
				pushPlay(intent);
				break;
			case PUSH_QUEUE_COMMAND:
				pushQueue();
				break;
			}
		}
	}

	public void pushPlay(Intent i) {
		currentPlay = new SongPlay(i);
		currentPlay.setGenre(getGenre(currentPlay));

		if (!playManager.isHidingLocation()) {
			currentPlay.setLocation(getLocation());
		}

		currentPlay.setUserId(loginManager.getUserId());
		// Recorded before the request, so even a failed push counts as submitted and PlayTimer
		// will not schedule the same song again.
		playManager.setLastSubmittedSongId(currentPlay.getLocalId());
		try {
			apiServiceBuilder.getSoundwaveAPIService().pushSongPlays(SongPlaysTransport.createForPlay(currentPlay));
			// Every exception type ends in the same handler, which queues the play for the next
			// pushQueue.
			handlePushPlaySuccess();
		} catch (SoundwaveAPIException e) {
			handlePushPlayError(e);
		} catch (RetrofitError retrofitErrror) {
			handlePushPlayError(retrofitErrror);
		} catch (Exception e) {
			handlePushPlayError(e);
		}
	}

	public void pushQueue() {
		// Skipped when the queue has no rows or a queue push is already marked in progress.
		if (queue.size() > 0 && !pushQueueInProgress) {
			pushQueueInProgress = true;

			try {
				apiServiceBuilder.getSoundwaveAPIService().pushSongPlays(SongPlaysTransport.createForQueue(queue));
				handlePushQueueSuccess();
			} catch (SoundwaveAPIException e) {
				handlePushQueueError(e);
			} catch (RetrofitError retrofitErrror) {
				handlePushQueueError(retrofitErrror);
			} catch (Exception e) {
				handlePushQueueError(e);
			}
		}
	}

	/**
	 * Scans every external genre and returns the name of the first one with a member matching the
	 * song's title, artist and album. Returns null when nothing matches, the cursor is null or the
	 * lookup throws.
	 */
	private String getGenre(SongPlay song) {
		ContentResolver resolver = getContentResolver();
		String[] genreProjection = new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
		final String[] sGenreMemberColumns = new String[] { MediaStore.Audio.Genres.Members._ID };
		final String[] whereArgs = new String[] { (String) song.getSong().get("title"), (String) song.getSong().get("artist"),
				(String) song.getSong().get("album") };
		String whereColumns = String.format("%s = ? AND %s = ? AND %s = ?", MediaStore.Audio.Genres.Members.TITLE,
				MediaStore.Audio.Genres.Members.ARTIST, MediaStore.Audio.Genres.Members.ALBUM);

		String response = null;
		Cursor genres = null;
		try {
			genres = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genreProjection, null, null, null);

			// A null cursor ends the loop with response still null.
			while (genres != null && genres.moveToNext()) {
				long genreId = genres.getLong(0);
				Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
				Cursor genre = resolver.query(uri,sGenreMemberColumns, whereColumns, whereArgs, null);
				if (genre != null && genre.getCount() > 0) {
					// Column 1 is NAME in genreProjection; column 0 was the _ID used above.
					response = genres.getString(1);
					genre.close();
					break;
				} else if (genre != null) {
					genre.close();
				}
			}
		} catch (Exception e) {
			Lg.e(this, "Failed to get genre", e);
		} finally {
			if (genres != null) {
				genres.close();
			}
		}
		return response;
	}

	/**
	 * Asks for the best enabled provider with fine accuracy and returns its last fix. A null
	 * provider, or no fix, makes the calls throw, which is caught, so the play is sent without
	 * location.
	 */
	private Location getLocation() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		String provider = manager.getBestProvider(criteria, true);
		Location response = null;
		try {
			android.location.Location location = manager.getLastKnownLocation(provider);
			// Location takes longitude first, the same order PlayQueue uses when rebuilding it.
			response = new Location(location.getLongitude(), location.getLatitude());
		} catch (Exception e) {
		}
		return response;
	}

	private void handlePushPlayError(Throwable e) {
		pushError("Push failed, queueing...", "Push failed, queueing... : " + e);
		// The failed play becomes a row that the next pushQueue sends with the others.
		queue.addPlay(currentPlay);
		Lg.d(this, "" + currentPlay);
	}

	/**
	 * The overloads map each exception type to a status; a plain Exception gets -1, which matches
	 * no case and keeps the queue.
	 */
	private void handlePushQueueError(SoundwaveAPIException e) {
		handlePushQueueError(e, e.getStatus());
	}

	private void handlePushQueueError(RetrofitError error) {
		handlePushQueueError(error, SoundwaveAPIException.resolveStatus(error));
	}

	private void handlePushQueueError(Exception e) {
		handlePushQueueError(e, -1);
	}

	private void handlePushQueueError(Throwable e, int status) {
		pushError("Push failed, queue not sent", "Push queue failed: " + e);
		pushQueueInProgress = false;

		// These statuses are treated as permanent and the whole queue is dropped; any other
		// status, for example 503 or -1, keeps every row for the next attempt.
		switch (status) {
		case 400:
		case 405:
		case 406:
		case 409:
		case 500:
			Lg.e(this, "Unrecoverable error, emptying queue");
			queue.emptyQueue();
			break;
		}
	}

	private void handlePushPlaySuccess() {
		displayToastIfNeeded("Push successful\n\n" + currentPlay);
		Lg.d(this, "Push successful");
		Lg.d(this, "" + currentPlay);
	}

	private void handlePushQueueSuccess() {
		displayToastIfNeeded("Push successful. Emptying queue");
		Lg.d(this, "Push successful, emptying queue");
		// Deletes all rows, including each play the request just sent.
		queue.emptyQueue();
		pushQueueInProgress = false;
	}

	private void pushError(String msg, String logMsg) {
		displayToastIfNeeded(msg);
		Lg.d(this, logMsg);
	}

	private void displayToastIfNeeded(String msg) {
		// Toasts appear only when the user has turned them on; PlayManager defaults this to false.
		if (playManager.isDisplayingToast())
			Msg.longToast(this, msg);
	}

	public SongPlay getCurrentPlay() {
		return currentPlay;
	}
}
