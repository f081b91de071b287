package me.soundwave.soundwave.broadcast;

import android.content.Intent;

/**
 * Receives each intent a SoundwaveBroadcastReceiver gets while it is that receiver's callback.
 */
public interface SoundwaveBroadcastCallback {

    public void onSoundwaveBroadcastReceived(Intent intent);

}
