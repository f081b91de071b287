/*
 * Keeps a copy of the song player's current state (play state, song id, list row) for the rest of
 * the app. The constructor sets defaults. Guice then calls the @Inject start() method after field
 * injection, so the broadcast manager and receiver are set by then. start() restores the last
 * values saved in the "playState" preferences and registers for song-player broadcasts. Each
 * broadcast overwrites all three fields and triggers a local action-bar update, and
 * isPlaying/isPending answer whether a given song and row is the current one.
 */
package com.ixnonex.soundwave.old.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.log.Lg;

@Singleton
public class PlayStateManager implements SoundwaveBroadcastCallback {

    public static final String PREFERENCES_NAME = "playState";

    @Inject
    private SoundwaveBroadcastManager soundwaveBroadcastManager;
    @Inject
    private SoundwaveBroadcastReceiver soundwaveBroadcastReceiver;

    private PlayState playState;
    private String songId;
    private int listRow;

    private SharedPreferences preferences;
    private Context context;

    @Inject
    public PlayStateManager(Application application) {
        // Must use the same preferences name and mode that SongPlayer.updatePlayState writes to.
        preferences = application.getSharedPreferences(PREFERENCES_NAME, 0);
        context = application;
        playState = PlayState.STOPPED;
        listRow = -1;
    }

    @Inject
    public void start() {
        // Preferences are read first, so the state is correct before any broadcast arrives.
        getStateFromPrefs();
        soundwaveBroadcastManager.registerSongPlayer(soundwaveBroadcastReceiver, this);
    }

    public void stop() {
        soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (soundwaveBroadcastManager != null) {
            soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
        }
    }

    private void getStateFromPrefs() {
        // The keys match those SongPlayer writes. valueOf throws if the stored text isn't a
        // PlayState name.
        playState = PlayState.valueOf(preferences.getString("playState", PlayState.STOPPED.toString()));
        songId = preferences.getString("songId", null);
        listRow = preferences.getInt("listRow", -1);
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        try {
            // All extras are read before any field is assigned, so a failed cast leaves the three
            // fields unchanged. A missing "playState" extra sets playState to null.
            PlayState playStateFromIntent = (PlayState) intent.getSerializableExtra("playState");
            String songIdFromIntent = intent.getStringExtra("songId");
            int listRowFromIntent = intent.getIntExtra("listRow", -1);

            this.playState = playStateFromIntent;
            this.songId = songIdFromIntent;
            this.listRow = listRowFromIntent;

            Intent updateIntent = new Intent("me.soundwave.soundwave.UPDATE_ACTION_BAR");
            LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
        } catch (Exception e) {
            Lg.e(this, "Failed to update play state", e);
        }
    }

    public boolean isPlaying(String songId, int listRow) {
        // A negative listRow matches any row. With row 3 stored, isPlaying(id, 5) is false but
        // isPlaying(id, -1) is true. A null songId argument throws.
        return playState == PlayState.PLAYING && songId.equals(this.songId) && (this.listRow == listRow || listRow < 0);
    }

    public boolean isPending(String songId, int listRow) {
        return playState == PlayState.PENDING && songId.equals(this.songId) && (this.listRow == listRow || listRow < 0);
    }

    public PlayState getPlayState() {
        return playState;
    }

    public String getSongId() {
        return songId;
    }

    public int getListRow() {
        return listRow;
    }
}
