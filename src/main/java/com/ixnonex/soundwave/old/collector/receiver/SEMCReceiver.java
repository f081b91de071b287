/*
 * Forwards SEMC player broadcasts to the collector while native pushing is on and labels them
 * SEMC. The command follows isPlaying, and the song id is built from the id extra according to its
 * runtime type.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.Context;
import android.content.Intent;

import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.log.Lg;

public class SEMCReceiver extends SoundwaveReceiver {

    public void handleReceive(final Context context, final Intent intent) {
        try {
            if (playManager.isPushingNative()) {
                IntentLogger.logIntent("", intent);
                boolean isPlaying = isPlaying(context, intent);
                // cast songId to String
                String songId = null;
                // Long 7 and Integer 7 both become "7", and a String is used as is. A missing id,
                // or one of any other type, leaves the song id null.
                Object obj = intent.getExtras().get("id");
                if (obj != null) {
                    if (obj instanceof Long) {
                        songId = Long.toString((Long) obj);
                    } else if (obj instanceof Integer) {
                        songId = Integer.toString((Integer) obj);
                    } else if (obj instanceof String) {
                        songId = (String) obj;
                    }
                }
                Intent playCollectorIntent = new Intent(context, PlayCollector.class);
                playCollectorIntent.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
                playCollectorIntent.putExtra("soundwaveSongId", songId);
                playCollectorIntent.putExtra("source", SoundwaveReceiver.SOURCE_SEMC);
                // A broadcast without extras fails on the get above, before this copy, and lands
                // in the catch.
                playCollectorIntent.putExtras(intent.getExtras());
                playTimer.updateTimer(playCollectorIntent);
            }
        } catch (Exception e) {
            Lg.e(this, "Failed to start service from SEMC", e);
        }
    }
}
