/*
 * Forwards HTC music broadcasts to the play collector through playTimer, but only while native
 * pushing is enabled. The command is 1 when isPlaying reports playing and 2 otherwise. All
 * original extras are copied in, and any exception is logged and the broadcast dropped.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.collector.PlayCollector;
import me.soundwave.soundwave.log.Lg;

public class HTCMusicReceiver extends SoundwaveReceiver {

	@Override
	public void handleReceive(final Context context, final Intent intent) {
		try {

			if (playManager.isPushingNative()) {
				IntentLogger.logIntent("", intent);

				final boolean isPlaying = isPlaying(context, intent);
				// The id is read as an int. A missing id, or one of another type such as long,
				// becomes 0.
				final int songid = intent.getIntExtra("id", 0);

				final Intent serviceIntent = new Intent(context, PlayCollector.class);
				serviceIntent
						.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
				serviceIntent.putExtra("soundwaveSongId", Integer.toString(songid));
				serviceIntent.putExtra("source", SOURCE_HTC_MUSIC);
				serviceIntent.putExtras(intent.getExtras());

				playTimer.updateTimer(serviceIntent);
			}

		} catch (final Exception e) {
			Lg.e(this, "Failed to start service from HTCMusic", e);
		}

	}
}
