package com.ixnonex.soundwave.old.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;

/**
 * This is a quick utility class for registering local broadcast receivers
 */
public class BroadcastRegistrar {

  /**
   * Null until injection has run, so register and unregister must not be called before then.
   */
  @Inject
  private Context context;

  /**
   * Convenience method for registering a broadcast receiver with an array of actions
   * @param receiver
   * @param actions
   */
  public void register(BroadcastReceiver receiver, String[] actions) {
    // A null receiver or a null or empty action list is ignored silently rather than registering
    // an empty filter.
    if (receiver == null || actions == null || actions.length == 0) {
      return;
    } else {
      IntentFilter intentFilter = new IntentFilter();
      for (String action : actions) {
        intentFilter.addAction(action);
      }
      LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }
  }

  /**
   * Convenience method for unregistering a broadcast receiver
   * @param receiver
   */
  public void unregister(BroadcastReceiver receiver) {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
  }

}
