/*
 * Forwards LG player broadcasts to the collector while native pushing is on and labels them LG.
 * The play or pause command comes from isPlaying, and the broadcast's extras follow the collector
 * keys.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.Context;
import android.content.Intent;

import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.log.Lg;

public class LGMusicReceiver extends SoundwaveReceiver {

    public void handleReceive(final Context context, final Intent intent) {
        try {
            if (playManager.isPushingNative()) {
                IntentLogger.logIntent("", intent);
                boolean isPlaying = isPlaying(context, intent);
                // An id of any type is turned into text, so Integer 5 becomes "5". Without an id
                // the song id is "artist - track", and with neither name present Java
                // concatenation gives "null - null". A broadcast without extras throws here and is
                // logged by the catch.
                String songId = intent.getExtras().get("id") != null ? String.valueOf(intent.getExtras().get("id"))
                        : intent.getStringExtra("artist") + " - " + intent.getStringExtra("track");
                Intent playCollectorIntent = new Intent(context, PlayCollector.class);
                playCollectorIntent.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
                playCollectorIntent.putExtra("soundwaveSongId", songId);
                playCollectorIntent.putExtra("source", SoundwaveReceiver.SOURCE_LG);
                playCollectorIntent.putExtras(intent.getExtras());
                playTimer.updateTimer(playCollectorIntent);
            }
        } catch (Exception e) {
            Lg.e(this, "Failed to start service from LG", e);
        }
    }
}
