package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.collector.PlayCollector;
import me.soundwave.soundwave.log.Lg;

/**
 * Forwards LG music broadcasts through playTimer as command 1 when playing and 2 otherwise.
 */
public class LGMusicReceiver extends SoundwaveReceiver {

	@Override
	public void handleReceive(final Context context, final Intent intent) {
		try {

			if (playManager.isPushingNative()) {
				IntentLogger.logIntent("", intent);

				final boolean isPlaying = isPlaying(context, intent);
				// Accepts an id of any type. A missing id is replaced by the artist and track, and an
				// intent with no extras throws into the catch below.
				final String songid = intent.getExtras().get("id") != null ? String.valueOf(intent.getExtras().get("id"))
						: intent.getStringExtra("artist") + " - " + intent.getStringExtra("track");

				final Intent serviceIntent = new Intent(context, PlayCollector.class);
				serviceIntent
						.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
				serviceIntent.putExtra("soundwaveSongId", songid);
				serviceIntent.putExtra("source", SOURCE_LG);
				serviceIntent.putExtras(intent.getExtras());

				playTimer.updateTimer(serviceIntent);
			}

		} catch (final Exception e) {
			Lg.e(this, "Failed to start service from LG", e);
		}

	}

}
