/*
 * Holds the one SyncAdapter per injector, created with autoInitialize on, for SyncService to bind
 * to.
 */
package com.ixnonex.soundwave.sync;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import roboguice.RoboGuice;

@Singleton
public class SyncAdapterWrapper {

    private SyncAdapter syncAdapter;

    @Inject
    public SyncAdapterWrapper(Context context) {
        syncAdapter = new SyncAdapter(context, true); // autoInitialize on system sync requests
        // The adapter is built with new rather than by the injector, so its @Inject fields stay
        // unset until this call fills them.
        RoboGuice.injectMembers(context, syncAdapter);
    }

    public SyncAdapter getSyncAdapter() {
        return syncAdapter;
    }
}
