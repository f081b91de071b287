package com.ixnonex.soundwave.external.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnonex.soundwave.old.collector.IntentLogger;

public class GcmBroadcastReceiver extends RoboWakefulBroadcastReceiver {

    @Override
    public void handleReceive(Context context, Intent intent) {
        IntentLogger.logIntent("GCM", intent);

        // Forwards the same intent, extras included, to GcmMessageHandlerService.
        intent.setClass(context, GcmMessageHandlerService.class);
        // A wake lock is held while the service starts, so the device cannot sleep in between.
        startWakefulService(context, intent);

        setResultCode(Activity.RESULT_OK);
    }
}
