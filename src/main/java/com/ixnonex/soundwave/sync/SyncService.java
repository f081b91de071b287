/*
 * Hands the sync framework the binder of the shared SyncAdapter when the service is bound, taking
 * the adapter from the injected singleton wrapper.
 */
package com.ixnonex.soundwave.sync;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;

import roboguice.service.RoboService;

public class SyncService extends RoboService {

    @Inject
    private SyncAdapterWrapper syncAdapterWrapper;

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapterWrapper.getSyncAdapter().getSyncAdapterBinder();
    }
}
