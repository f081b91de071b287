/*
 * Forwards each delivered intent to its current callback, which SoundwaveBroadcastManager sets on
 * register and clears on unregister; with no callback set, intents are dropped.
 */
package me.soundwave.soundwave.broadcast;

import android.content.Context;
import android.content.Intent;

import roboguice.receiver.RoboBroadcastReceiver;

public class SoundwaveBroadcastReceiver extends RoboBroadcastReceiver {

    private SoundwaveBroadcastCallback callback;

    @Override
    protected void handleReceive(final Context context, final Intent intent) {
        if (callback != null) {
            callback.onSoundwaveBroadcastReceived(intent);
        }
    }

    public void setCallback(SoundwaveBroadcastCallback callback) {
        this.callback = callback;
    }

}
