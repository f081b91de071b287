/*
 * On a connectivity broadcast whose networkInfo extra reports connected, starts the PlayCollector
 * service directly with command 4 and all the broadcast's extras. A disconnected update does
 * nothing. Unlike the player receivers, this one checks no pushing flag and does not go through
 * playTimer.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.collector.PlayCollector;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        IntentLogger.logIntent("", intent);
        NetworkInfo info = intent.getParcelableExtra("networkInfo");
        if (info.isConnected()) {
            Intent service = new Intent(context, PlayCollector.class);
            service.putExtra("soundwaveCommand", 4);
            service.putExtras(intent.getExtras());
            context.startService(service);
        }
    }

}
