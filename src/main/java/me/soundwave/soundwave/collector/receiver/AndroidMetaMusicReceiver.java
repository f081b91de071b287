package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Handles metachanged broadcasts only from players in isMetaPlayersSource.
 * AndroidPlayStateMusicReceiver takes playstatechanged from every other source, so one event is
 * not counted twice.
 */
public class AndroidMetaMusicReceiver extends AndroidMusicReceiver {

	/**
	 * Only captures metachanged events whose detected source is one of the
	 * players that carry their own metadata (see isMetaPlayersSource).
	 * 
	 * @param intent
	 *            the received broadcast
	 * @param detectedSource
	 *            the source detected from the intent extras
	 * @return true if the intent should be forwarded to the collector
	 */
	@Override
	protected boolean shouldCaptureIntent(final Intent intent, final String detectedSource) {
		return intent.getAction().equals(META_CHANGED) && isMetaPlayersSource(detectedSource);
	}

	@Override
	public boolean isPlaying(final Context context, final Intent intent) {
		// META events are always treated as 'Play'
		return true;
	}

}
