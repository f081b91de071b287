package me.soundwave.soundwave.sync;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;

import roboguice.service.RoboService;

public class SoundwaveAuthenticatorService extends RoboService {

    @Inject
    private SoundwaveAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        // Gives the system the injected authenticator's binder so AccountManager can reach it.
        return authenticator.getIBinder();
    }
}
