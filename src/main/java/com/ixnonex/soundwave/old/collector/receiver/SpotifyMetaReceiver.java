/*
 * Forwards Spotify metadata broadcasts to the collector while native pushing is on, skipping those
 * whose artist is "Spotify". Each forwarded one carries command 1, the id extra as the song id,
 * the Spotify label and all broadcast extras. Neither isPlaying nor IntentLogger is used here.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.Context;
import android.content.Intent;

import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.util.StringUtils;

public class SpotifyMetaReceiver extends SoundwaveReceiver {

    @Override
    public void handleReceive(Context context, Intent intent) {
        try {
            if (playManager.isPushingNative()) {
                if (!isBannedSong(intent)) {
                    String songId = intent.getStringExtra("id");
                    Intent playCollectorIntent = new Intent(context, PlayCollector.class);
                    playCollectorIntent.putExtra("soundwaveCommand", 1);
                    playCollectorIntent.putExtra("soundwaveSongId", songId);
                    playCollectorIntent.putExtra("source", SoundwaveReceiver.SOURCE_SPOTIFY);
                    playCollectorIntent.putExtras(intent.getExtras());
                    playTimer.updateTimer(playCollectorIntent);
                }
            }
        } catch (Exception e) {
            Lg.e(this, "Failed to start service from Spotify", e);
        }
    }


    private boolean isBannedSong(Intent intent) {
        // The artist extra is passed through StringUtils.stripToNull and compared with "Spotify".
        // A null result cannot match, so that song is forwarded.
        return "Spotify".equals(StringUtils.stripToNull(intent.getStringExtra("artist")));
    }

}
