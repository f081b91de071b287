/*
 * Resolves a SoundCloud track's stream URL in the background and, when a stream comes back, starts
 * the SongPlayer service with the track's details and the resolved stream URI. Play-state
 * broadcasts carrying the track's songId and listRow frame the work. PENDING goes out in
 * onPreExecute. STOPPED goes out when call throws or finds no stream. A separate SOUNDCLOUD_PLAY
 * broadcast goes out when the service was started. RoboAsyncTask drives the order: onPreExecute,
 * then call, then onSuccess or onException.
 */
package me.soundwave.soundwave.external.soundcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.soundcloud.api.ApiWrapper;
import com.soundcloud.api.Stream;

import java.io.IOException;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.SoundCloudTrack;
import com.ixnonex.soundwave.old.player.PlayState;
import com.ixnonex.soundwave.old.player.SongPlayer;
import me.soundwave.soundwave.ui.Msg;

import roboguice.util.RoboAsyncTask;

public class SoundCloudPlayTask extends RoboAsyncTask<Boolean> {

    private static final String SOUNDCLOUD_CONSUMER_KEY = "YOUR_SOUNDCLOUD_CONSUMER_KEY";
    private static final String SOUNDCLOUD_CONSUMER_SECRET = "YOUR_SOUNDCLOUD_CONSUMER_SECRET";
    /**
     * The track's stream URL replaces %s and the consumer key is added as a query parameter, so a
     * stream URL "S" becomes "S?consumer_key=" followed by the key.
     */
    private static final String URL_WRAPPER = "%s?consumer_key=" + SOUNDCLOUD_CONSUMER_KEY;

    private SoundCloudTrack soundCloudTrack;
    /**
     * List position of the track, copied into the player intent and into every play-state
     * broadcast, so receivers can tie a state to a row.
     */
    private int listRow;

    public SoundCloudPlayTask(Context context, SoundCloudTrack soundCloudTrack, int listRow) {
        super(context);
        this.soundCloudTrack = soundCloudTrack;
        this.listRow = listRow;
    }

    @Override
    public void onPreExecute() {
        // Sent before any network work, so the row is marked PENDING even when resolution later
        // fails; onException or onSuccess then moves it on.
        sendPlayStateBroadcast(PlayState.PENDING);
    }

    @Override
    public Boolean call() throws IOException {

        boolean result = false;

        String url = soundCloudTrack.getStreamUrl();

        ApiWrapper apiWrapper = getApiWrapper();
        // A network call; an IOException thrown here leaves call and is handled by onException,
        // which sends STOPPED.
        Stream stream = apiWrapper.resolveStreamUrl(String.format(URL_WRAPPER, url), true);

        // A null stream leaves result false. Then no service is started, onSuccess sends no
        // SOUNDCLOUD_PLAY, and it sends a STOPPED broadcast instead.
        if (stream != null) {
            Intent intent = new Intent("me.soundwave.soundwave.player.START");
            intent.setClass(getContext(), SongPlayer.class);
            intent.putExtra("song", soundCloudTrack.getSong());
            intent.putExtra("songId", soundCloudTrack.getId());
            intent.putExtra("listRow", listRow);
            intent.putExtra("title", soundCloudTrack.getTitle());
            intent.putExtra("artist", soundCloudTrack.getUploader());
            intent.putExtra("image", soundCloudTrack.getThumbnail());
            // The player gets the resolved stream URL, not the track's own stream URL passed in
            // above.
            intent.putExtra("songUri", Uri.parse(stream.streamUrl));
            getContext().startService(intent);
            result = true;
        }

        return result;
    }

    @Override
    public void onException(Exception exception) {
        Lg.e(this, "Failed to resolve SoundCloud stream", exception);
        Msg.alert(getContext(), R.string.soundcloudUnavailable, R.string.soundcloud_stream_failed, null);
        sendPlayStateBroadcast(PlayState.STOPPED);
    }

    @Override
    protected void onSuccess(Boolean success) {
        if (success) {
            Intent intent = new Intent("me.soundwave.soundwave.SOUNDCLOUD_PLAY");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        } else {
            sendPlayStateBroadcast(PlayState.STOPPED);
        }
    }

    /**
     * Exceptions while sending are logged and swallowed, so a failed broadcast never aborts
     * onPreExecute, onException or onSuccess.
     */
    private void sendPlayStateBroadcast(PlayState playState) {
        Intent intent = new Intent("me.soundwave.soundwave.player.playstatechanged");
        intent.putExtra("playState", playState);
        intent.putExtra("songId", soundCloudTrack.getId());
        intent.putExtra("listRow", listRow);
        try {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        } catch (Exception e) {
            Lg.e(this, "Failed to send play state broadcast: " + playState, e);
        }
    }

    /**
     * A new wrapper is built for each task from the consumer key and secret, with the other two
     * arguments null.
     */
    private ApiWrapper getApiWrapper() {
        return new ApiWrapper(SOUNDCLOUD_CONSUMER_KEY, SOUNDCLOUD_CONSUMER_SECRET, null, null);
    }
}
