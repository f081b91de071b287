/*
 * Forwards RocketPlayer broadcasts to the play collector through playTimer while native pushing is
 * enabled. Original extras are copied in, and exceptions are logged and the broadcast dropped.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.collector.PlayCollector;
import me.soundwave.soundwave.log.Lg;

public class RocketPlayerReceiver extends SoundwaveReceiver {

	@Override
	protected void handleReceive(final Context context, final Intent intent) {
		try {

			if (playManager.isPushingNative()) {
				IntentLogger.logIntent("RocketPlayer", intent);

				// A missing or non-long id becomes 0 and is sent as "0".
				final long songId = intent.getLongExtra("id", 0);

				final Intent serviceIntent = new Intent(context, PlayCollector.class);
				// The command is always 1. isPlaying is not consulted, so every broadcast counts
				// as playing.
				serviceIntent.putExtra("soundwaveCommand", 1);
				serviceIntent.putExtra("soundwaveSongId", Long.toString(songId));
				serviceIntent.putExtra("source", SoundwaveReceiver.SOURCE_ROCKET_PLAYER);
				serviceIntent.putExtras(intent.getExtras());

				playTimer.updateTimer(serviceIntent);
			}

		} catch (final Exception e) {
			Lg.e(this, "Failed to start service from RocketPlayer player", e);
		}
	}

}
