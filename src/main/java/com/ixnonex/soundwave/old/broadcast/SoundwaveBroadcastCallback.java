package com.ixnonex.soundwave.old.broadcast;

import android.content.Intent;

/**
 * This interface specifies the callback for a broadcast
 */
public interface SoundwaveBroadcastCallback {
  /**
   * Called for every broadcast whose action matched the receiver's filter, while the receiver
   * still holds this callback.
   */
  void onSoundwaveBroadcastReceived(Intent intent);
}
