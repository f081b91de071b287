/*
 * RoboGuice service that injects the Authenticator and returns its binder on every bind, whatever
 * the Intent.
 */
package com.ixnonex.soundwave.auth;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;

import roboguice.service.RoboService;

public class AuthenticatorService extends RoboService {

    @Inject
    private Authenticator authenticator;


    @Override
    public IBinder onBind(final Intent intent) {
        return authenticator.getIBinder();
    }
}
