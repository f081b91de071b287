/*
 * Forwards playstatechanged broadcasts from every source except the five meta-player sources,
 * which are handled by the metachanged receiver.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.Intent;

public class AndroidPlayStateMusicReceiver extends AndroidMusicReceiver {

	@Override
	protected boolean shouldCaptureIntent(final Intent intent, final String detectedSource) {
		return intent.getAction().equals(PLAYSTATE_CHANGED) && !isMetaPlayersSource(detectedSource);
	}
}
