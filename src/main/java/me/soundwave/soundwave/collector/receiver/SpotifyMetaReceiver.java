/*
 * Forwards Spotify metadata broadcasts to the play collector through playTimer while native
 * pushing is enabled. It skips songs whose artist is Spotify. The command is always 1, and the
 * song id is the string extra "id". Original extras are copied in, and exceptions are logged and
 * the broadcast dropped.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.collector.PlayCollector;
import me.soundwave.soundwave.log.Lg;

import org.apache.commons.lang3.StringUtils;

public class SpotifyMetaReceiver extends SoundwaveReceiver {

	@Override
	public void handleReceive(final Context context, final Intent intent) {
		try {

			if (playManager.isPushingNative() && !isBannedSong(intent)) {

				final String songId = intent.getStringExtra("id");

				final Intent serviceIntent = new Intent(context, PlayCollector.class);
				serviceIntent.putExtra("soundwaveCommand", 1);
				serviceIntent.putExtra("soundwaveSongId", songId);
				serviceIntent.putExtra("source", SOURCE_SPOTIFY);
				serviceIntent.putExtras(intent.getExtras());

				playTimer.updateTimer(serviceIntent);

			}
		} catch (final Exception e) {
			Lg.e(this, "Failed to start service from Spotify", e);
		}
	}

	/**
	 * Surrounding whitespace is removed first, so " Spotify " is banned. The comparison is
	 * case-sensitive, so "spotify" is forwarded.
	 */
	private boolean isBannedSong(final Intent intent) {
		// The artist passes through StringUtils.stripToNull before the comparison. Songs whose result equals
		// "Spotify" are dropped.
		final String artist = StringUtils.stripToNull(intent.getStringExtra("artist"));
		return artist.equals("Spotify");
	}
}
