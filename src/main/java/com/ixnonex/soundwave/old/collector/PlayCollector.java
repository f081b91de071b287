/*
 * Reports song plays to the Soundwave API as a background intent service, acting only for a
 * logged-in user. A push-play builds a SongPlay from the intent, adds a media-store genre, an
 * optional location and the user id, then sends it. If the send fails, the play is stored in the
 * PlayQueue. A push-queue sends every stored play in one request and empties the queue on success
 * or on certain error statuses. The currentPlay and pushQueueInProgress fields carry state from
 * each push into its handlers.
 */
package com.ixnonex.soundwave.old.collector;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Location;
import com.ixnonex.soundwave.old.model.SongPlay;
import com.ixnonex.soundwave.old.model.transport.SongPlaysTransport;
import com.ixnonex.soundwave.old.ui.OldMsg;

import retrofit.RetrofitError;

import roboguice.service.RoboIntentService;

public class PlayCollector extends RoboIntentService {

    /**
     * Intent extra that holds one of the command constants below; PlayTimerTask sets it to
     * PUSH_PLAY_COMMAND.
     */
    public static final String COMMAND_KEY = "soundwaveCommand";
    public static final int START_COMMAND = 1;
    public static final int STOP_COMMAND = 2;
    public static final int PUSH_PLAY_COMMAND = 3;
    public static final int PUSH_QUEUE_COMMAND = 4;
    public static final String SONG_ID_KEY = "soundwaveSongId";

    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private PlayQueue queue;
    @Inject
    private UserSession userSession;
    @Inject
    private PlayManager playManager;

    /**
     * Set while a queue upload runs so that a second PUSH_QUEUE_COMMAND does not resend the same
     * rows; both queue handlers clear it.
     */
    private boolean pushQueueInProgress;
    /**
     * The play most recently built by pushPlay, which its success and error handlers read.
     */
    private SongPlay currentPlay;

    public PlayCollector() {
        super(String.format("%s.%s", PlayCollector.class.getPackage().getName(), PlayCollector.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A missing extra yields -1, which falls to the default branch and does nothing.
        int command = intent.getIntExtra(COMMAND_KEY, -1);

        // Intents that arrive while logged out are dropped, not queued.
        if (userSession.isLoggedIn()) {
            switch (command) {
                case STOP_COMMAND:
                    break;
                case PUSH_PLAY_COMMAND:
                    pushPlay(intent);
                    break;
                case PUSH_QUEUE_COMMAND:
                    pushQueue();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Records the play's local id as last submitted before the request is made, so PlayTimer will
     * not schedule the same song again even if the push fails. A failure instead stores the play
     * in the queue for a later PUSH_QUEUE_COMMAND.
     */
    public void pushPlay(Intent intent) {
        currentPlay = new SongPlay(intent);
        currentPlay.setGenre(getGenre(currentPlay));

        if (!playManager.isHidingLocation()) {
            currentPlay.setLocation(getLocation());
        }

        currentPlay.setUserId(userSession.getUserId());
        playManager.setLastSubmittedSongId(currentPlay.getLocalId());

        // All three catch blocks lead to the same handler, so any exception from the request,
        // including runtime ones, ends with the play being queued.
        try {
            apiServiceBuilder.getSoundwaveAPIService().pushSongPlays(SongPlaysTransport.createForPlay(currentPlay));
            handlePushPlaySuccess();
        } catch (SoundwaveAPIException e) {
            handlePushPlayError(e);
        } catch (RetrofitError e) {
            handlePushPlayError(e);
        } catch (Exception e) {
            handlePushPlayError(e);
        }
    }

    public void pushQueue() {

        // Nothing is sent for an empty queue or while a previous upload is still flagged as
        // running.
        if (queue.size() > 0 && !pushQueueInProgress) {
            pushQueueInProgress = true;
            try {
                apiServiceBuilder.getSoundwaveAPIService().pushSongPlays(SongPlaysTransport.createForQueue(queue));
                handlePushQueueSuccess();
            } catch (SoundwaveAPIException e) {
                handlePushQueueError(e);
            } catch (RetrofitError e) {
                handlePushQueueError(e);
            } catch (Exception e) {
                handlePushQueueError(e);
            }

        }
    }

    /**
     * Finds the first media-store genre that contains a track whose title, artist and album all
     * equal the play's. Returns null when nothing matches, when the media store cannot be queried,
     * or on any exception, which is logged.
     */
    private String getGenre(SongPlay play) {
        Cursor genreCursor = null, membersCursor = null;
        String genreName = null;
        String[] genreCols = new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME};
        String[] memberCols = new String[]{MediaStore.Audio.Genres.Members._ID};
        // Bound by position to the three placeholders in filter, so both must keep the title,
        // artist, album order.
        String[] args = new String[]{(String) play.getSong().get("title"),
                (String) play.getSong().get("artist"),
                (String) play.getSong().get("album")};
        String filter = String.format("%s = ? AND %s = ? AND %s = ?",
                "title",
                "artist",
                "album");
        ContentResolver contentResolver = getContentResolver();
        try {
            genreCursor = contentResolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genreCols, null, null, null);
            while (genreCursor != null && genreCursor.moveToNext()) {
                long genreId = genreCursor.getLong(0);
                Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
                membersCursor = contentResolver.query(membersUri, memberCols, filter, args, null);
                // Each members cursor is closed before the next genre is queried or before the
                // loop breaks out, and the finally block closes the genre cursor.
                if (membersCursor != null && membersCursor.getCount() > 0) {
                    genreName = genreCursor.getString(1);
                    membersCursor.close();
                    break;
                } else if (membersCursor != null) {
                    membersCursor.close();
                }
            }
        } catch (Exception e) {
            Lg.e(this, "Failed to get genre", e);
        } finally {
            if (genreCursor != null) {
                genreCursor.close();
            }
        }

        return genreName;
    }

    /**
     * Returns the last known fix of the best enabled provider for fine accuracy, without
     * requesting a new location. Any exception, such as no provider or no cached fix, leaves the
     * result null.
     */
    private Location getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_FINE);
        String bestProvider = locationManager.getBestProvider(c, true);
        Location location = null;
        try {
            android.location.Location loc = locationManager.getLastKnownLocation(bestProvider);
            // Longitude comes first in this Location constructor, matching how PlayQueue rebuilds
            // it.
            location = new Location(loc.getLongitude(), loc.getLatitude());
        } catch (Exception e) {
        }
        return location;
    }

    private void handlePushPlayError(Throwable e) {
        pushError("Push failed, queueing...", "Push failed, queueing... : " + e);

        queue.addPlay(currentPlay);
        Lg.d(this, "" + currentPlay);
    }

    private void handlePushQueueError(SoundwaveAPIException e) {
        handlePushQueueError(e, e.getStatus());
    }

    private void handlePushQueueError(RetrofitError e) {
        handlePushQueueError(e, SoundwaveAPIException.resolveStatus(e));
    }

    private void handlePushQueueError(Exception e) {
        handlePushQueueError(e, -1);
    }

    /**
     * Statuses 400, 405, 406, 409 and 500 count as unrecoverable, and the whole queue is deleted;
     * any other status keeps the rows for a later retry. For example, a RetrofitError resolved to
     * 500 empties the queue, while a plain exception maps to -1 and leaves the queue intact.
     */
    private void handlePushQueueError(Throwable e, int status) {
        pushError("Push failed, queue not sent", "Push queue failed: " + e);

        // Cleared before the status check so that a later PUSH_QUEUE_COMMAND can retry.
        pushQueueInProgress = false;

        switch (status) {
            case 400:
            case 405:
            case 406:
            case 409:
            case 500:
                Lg.e(this, "Unrecoverable error, emptying queue");
                queue.emptyQueue();
                break;
            default:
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
        // The queue is emptied only after the request returns without throwing.
        queue.emptyQueue();
        pushQueueInProgress = false;
    }

    private void pushError(String userMsg, String logMsg) {
        displayToastIfNeeded(userMsg);
        Lg.d(this, logMsg);
    }

    /**
     * Toasts appear only when the PlayManager preference allows them; log messages are written
     * regardless.
     */
    private void displayToastIfNeeded(String msg) {
        if (playManager.isDisplayingToast()) {
            OldMsg.longToast(this, msg);
        }
    }

    public SongPlay getCurrentPlay() {
        return currentPlay;
    }

    public PlayQueue getQueue() {
        return queue;
    }

    public void setPushQueueInProgress(boolean pushQueueInProgress) {
        this.pushQueueInProgress = pushQueueInProgress;
    }
}
