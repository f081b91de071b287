package com.ixnonex.soundwave.old.broadcast;

import android.content.Context;
import android.content.Intent;

import roboguice.receiver.RoboBroadcastReceiver;

/**
 * This class represents a broadcast receiver that can send its broadcast to a callback that hasn't
 * registered itself as a receiver.
 */
public class SoundwaveBroadcastReceiver extends RoboBroadcastReceiver {

  private SoundwaveBroadcastCallback callback;

  /**
   * Broadcasts that arrive while no callback is set are dropped.
   */
  @Override
  protected void handleReceive(Context context, Intent intent) {
    if (callback != null) {
      callback.onSoundwaveBroadcastReceived(intent);
    }
  }

  /**
   * Passing null detaches the callback without unregistering the receiver.
   */
  public void setCallback(SoundwaveBroadcastCallback callback) {
    this.callback = callback;
  }

}
