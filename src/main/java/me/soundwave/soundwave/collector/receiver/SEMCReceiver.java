/*
 * Forwards SEMC broadcasts to the play collector through playTimer, but only while native pushing
 * is enabled. The command is 1 when isPlaying reports playing and 2 otherwise. All original extras
 * are copied in, and any exception is logged and the broadcast dropped.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.collector.PlayCollector;
import me.soundwave.soundwave.log.Lg;

public class SEMCReceiver extends SoundwaveReceiver {

	@Override
	public void handleReceive(final Context context, final Intent intent) {
		try {

			if (playManager.isPushingNative()) {
				IntentLogger.logIntent("", intent);

				final boolean isPlaying = isPlaying(context, intent);
				final Object songIdObj = intent.getExtras().get("id");

				String songId = null;
				// The id may be a Long, an Integer or a String, and each becomes its decimal or
				// literal string. For example, Integer 42 becomes "42". A missing id, or one of
				// any other type, leaves songId null.
				if (songIdObj != null) {
					if (songIdObj instanceof Long)
						songId = Long.toString(((Long) songIdObj).longValue());
					else if (songIdObj instanceof Integer)
						songId = Integer.toString(((Integer) songIdObj).intValue());
					else if (songIdObj instanceof String)
						songId = (String) songIdObj;
				}

				final Intent serviceIntent = new Intent(context, PlayCollector.class);
				serviceIntent
						.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
				
				serviceIntent.putExtra("soundwaveSongId", songId);

				serviceIntent.putExtra("source", SOURCE_SEMC);
				serviceIntent.putExtras(intent.getExtras());

				playTimer.updateTimer(serviceIntent);
			}

		} catch (final Exception e) {
			Lg.e(this, "Failed to start service from SEMC", e);
		}

	}
}
