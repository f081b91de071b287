/*
 * Packs each Broadcaster event into an intent with boolean and string extras and sends it through
 * the LocalBroadcastManager of the injected context, which must be injected before any send. Its
 * action names and keys come from the BroadcastConstants in the old.broadcast package, not the one
 * in this package.
 */
package me.soundwave.soundwave.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.BroadcastConstants;

public class SoundwaveBroadcaster implements Broadcaster {

	@Inject
    private Context context;
	
	public void facebookUserInviting(final String userId, final boolean receiving) {
		final Bundle extras = new Bundle();
		// The receiving flag is stored under the KEY_INVITING key.
		extras.putBoolean(BroadcastConstants.KEY_INVITING, receiving);
		extras.putString(BroadcastConstants.KEY_USER_ID, userId);
		sendBroadcast(getActionIntent(
				BroadcastConstants.ACTION_FACEBOOK_USER_INVITING, extras));
	}

    public void mapVisibilityResolved(boolean showMap) {
        final Bundle extras = new Bundle();
        extras.putBoolean(BroadcastConstants.KEY_SHOULD_SHOW_MAP, showMap);
        sendBroadcast(getActionIntent(BroadcastConstants.ACTION_MAP_VISIBILITY_RESOLVED, extras));
    }

    /**
     * Both events are sent through this method, whatever its parameter name says.
     */
    private void sendBroadcast(final Intent facebookUserInvitingIntent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(facebookUserInvitingIntent);
    }

    private Intent getActionIntent(final String action, final Bundle extras) {
		final Intent intent = new Intent(action);
		intent.putExtras(extras);
		return intent;
	}
}
