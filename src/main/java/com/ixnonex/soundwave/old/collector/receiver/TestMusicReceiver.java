/*
 * Logs every broadcast it receives through IntentLogger and forwards nothing to the collector.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnonex.soundwave.old.collector.IntentLogger;

public class TestMusicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IntentLogger.logIntent("", intent);
    }
}
