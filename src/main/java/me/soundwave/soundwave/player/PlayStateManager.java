/*
 * Mirrors the player service's last reported playback state, song id and list row, so views can
 * ask whether a given row is playing. start() first restores these values from the shared
 * preferences that SongPlayer writes, then registers this object as the broadcast callback; stop()
 * unregisters it. Each received broadcast overwrites all three fields and then sends a local
 * UPDATE_ACTION_BAR broadcast.
 */
package me.soundwave.soundwave.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.log.Lg;

import roboguice.RoboGuice;

@Singleton
public class PlayStateManager implements SoundwaveBroadcastCallback {

    public static final String PREFERENCES_NAME = "playState";
    private SharedPreferences preferences;
	private Context context;
    private PlayState playState;
    private String songId;
    private int listRow;

    @Inject private SoundwaveBroadcastReceiver soundwaveBroadcastReceiver;
    @Inject private SoundwaveBroadcastManager soundwaveBroadcastManager;

    @Inject
    public PlayStateManager(Application application) {
        // Fills the @Inject fields, so the receiver and manager are set before start() or stop()
        // use them.
        RoboGuice.injectMembers(application, this);
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        context = application;
        playState = PlayState.STOPPED;
        listRow = -1;
    }

    public void start() {
        getStateFromPrefs();
        soundwaveBroadcastManager.registerSongPlayer(soundwaveBroadcastReceiver, this);
    }

    public void stop() {
        soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
    }

    private void getStateFromPrefs() {
		// Stored values are enum names written by SongPlayer.updatePlayState; a missing state key
		// falls back to STOPPED and a missing row to -1.
		playState = PlayState.valueOf(preferences.getString("playState", PlayState.STOPPED.toString()));
		songId = preferences.getString("songId", null);
        listRow = preferences.getInt("listRow", -1);
	}

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        try {
            // All extras are read before any field is assigned, so a failing cast leaves the
            // previous state untouched.
            PlayState state = (PlayState)intent.getSerializableExtra("playState");
            String songId = intent.getStringExtra("songId");
            int listRow = intent.getIntExtra("listRow",-1);
            playState = state;
            this.songId = songId;
            this.listRow = listRow;
            Intent updateIntent = new Intent("me.soundwave.soundwave.UPDATE_ACTION_BAR");
            LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
        } catch (Exception e) {
            Lg.e(this, "Failed to update play state", e);
        }
    }

    public boolean isPlaying(String songId, int listRow) {
        // A negative listRow argument matches any row: with song "a" stored at row 3,
        // isPlaying("a", -1) and isPlaying("a", 3) are true, but isPlaying("a", 2) is false. The
        // songId argument must be non-null.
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
