package me.soundwave.soundwave.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;

public class BroadcastRegistrar {

    @Inject
    private Context context;

    /**
     * A null receiver or a null or empty action list registers nothing.
     */
    public void register(BroadcastReceiver receiver, String[] actions) {
        // ignore if nothing to register
        if ((receiver != null) && (actions != null) && (actions.length != 0)) {
            final IntentFilter actionFilter = new IntentFilter();
            // register each of the given actions
            for (String action : actions) {
                actionFilter.addAction(action);
            }

            // register the local broadcast receiver
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, actionFilter);
        }
    }

    /**
     * This has no null check, unlike register.
     */
    public void unregister(BroadcastReceiver receiver) {
        // unregister the local receiver
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

}
