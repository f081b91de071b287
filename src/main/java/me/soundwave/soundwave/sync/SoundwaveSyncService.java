package me.soundwave.soundwave.sync;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;

import roboguice.service.RoboService;

public class SoundwaveSyncService extends RoboService {
    @Inject
    private SoundwaveSyncAdapterWrapper syncAdapterWrapper;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the binder of the same shared adapter.
        return syncAdapterWrapper.getSyncAdapter().getSyncAdapterBinder();
    }
}
