/*
 * Logs every received broadcast through IntentLogger and forwards nothing. It has no injection and
 * no native-push check.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.collector.IntentLogger;

public class TestMusicReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		IntentLogger.logIntent("", intent);
	}
}
