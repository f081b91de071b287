package me.soundwave.soundwave.sync;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Singleton, so the process holds one adapter. It is built on the application context so it holds
 * no Activity or Service.
 */
@Singleton
public class SoundwaveSyncAdapterWrapper {
    private SoundwaveSyncAdapter syncAdapter;

    @Inject
    public SoundwaveSyncAdapterWrapper(Context c) {
        this.syncAdapter = new SoundwaveSyncAdapter(c.getApplicationContext(), true);
    }

    public SoundwaveSyncAdapter getSyncAdapter() {
        return syncAdapter;
    }
}
