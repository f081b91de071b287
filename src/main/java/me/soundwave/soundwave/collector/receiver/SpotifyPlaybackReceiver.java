package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.collector.PlayManager;
import me.soundwave.soundwave.error.ErrorDispatcher;
import com.ixnonex.soundwave.old.collector.receiver.SoundwaveReceiver;

/**
 * Receives Spotify playback state intents. When playback has stopped it
 * starts the PlayCollector with a stop command.
 */
public class SpotifyPlaybackReceiver extends SoundwaveReceiver {

	@Inject
	private PlayManager playManager;

	@Override
	public void handleReceive(Context context, Intent intent) {
		try {
			// Acts only when Spotify pushing is enabled and the broadcast reports that playback is
			// not playing.
			if (playManager.isPushingSpotify() && shouldSendCommand(intent)) {
				String id = intent.getStringExtra("id");
				Intent service = new Intent(context, PlayCollector.class);
				// The intent will be passed to the PlayCollector so that it can handle it
				service.putExtra("soundwaveCommand", "stop");
				service.putExtra("soundwaveSongId", id);
				service.putExtra("source", "Spotify");
				// Spotify's extras are copied last, so a Spotify extra with the same key replaces
				// the value set above.
				service.putExtras(intent.getExtras());
				context.startService(service);
			}
		} catch (Exception e) {
			// Any failure is logged here rather than propagated out of the receiver.
			ErrorDispatcher.logException("Failed to start service from Spotify", e);
		}
	}

	private boolean shouldSendCommand(Intent intent) {
		// A missing "playing" extra does not count as stopped. The default of true is therefore
		// never used.
		return intent.hasExtra("playing") && !intent.getBooleanExtra("playing", true);
	}

}
