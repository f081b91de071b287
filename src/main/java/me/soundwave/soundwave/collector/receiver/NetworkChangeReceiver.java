package me.soundwave.soundwave.collector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.collector.PlayCollector;

/**
 * NetworkChangeReceiver
 *
 * Receives changes in the Android network state. A network change
 * could mean a connection change (WIFI > 3G) or (no internet > connected).
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		IntentLogger.logIntent("", intent);
		
		// Only a connected state sends command 4 to PlayCollector. Broadcasts for other states are
		// logged and otherwise ignored.
		final NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
		if (networkInfo.isConnected()) {
			// We just got connected: notify the collector service
			final Intent serviceIntent = new Intent(context, PlayCollector.class);
			serviceIntent.putExtra("soundwaveCommand", 4);
			serviceIntent.putExtras(intent.getExtras());
			// Started directly rather than through playTimer, and it carries all of the
			// broadcast's extras.
			context.startService(serviceIntent);
		}
	}
}
