/*
 * After login, creates the sync account from the "authToken" extra, requests an immediate full
 * sync and passes the "user" extra to tapStreamManager.tryToConvert. The account is created before
 * the sync is requested.
 */
package me.soundwave.soundwave.service;

import android.content.Intent;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.tapstream.TapStreamManager;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.sync.SyncManager;

import roboguice.service.RoboIntentService;

public class LoginService extends RoboIntentService {

    @Inject
    private SyncManager syncManager;
    @Inject
    private TapStreamManager tapStreamManager;

    public LoginService() {
        super(String.format("%s.%s", LoginService.class.getPackage().getName(), LoginService.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String authToken = intent.getStringExtra("authToken");
        User user = intent.getParcelableExtra("user");

        syncManager.createAccount(authToken, true);
        syncManager.requestImmediateFullSync();

        tapStreamManager.tryToConvert(user);
    }
}
