/*
 * Clears the signed-in state on the device: it removes existing sync accounts, issues a logout
 * request to the API, clears the cache, unregisters from GCM and then clears the stored user. The
 * service is itself the Retrofit callback for the logout request, and its success and failure
 * methods only log. The request is passed a callback, so the local steps after it run without
 * waiting for the server's answer.
 */
package me.soundwave.soundwave.service;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.db.SoundwaveCache;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.sync.SyncManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.service.RoboIntentService;

/**
 * Service used to logout the current user
 */
public class LogoutService extends RoboIntentService implements Callback<Response> {

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private LoginManager loginManager;

    @Inject
    private SoundwaveCache soundwaveCache;

    @Inject
    private SyncManager syncManager;

    public LogoutService() {
        super(String.format("%s.%s", LogoutService.class.getPackage().getName(), LogoutService.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        syncManager.removeExistingAccounts();
        // The service is passed as the Callback, so the result reaches success or failure below.
        apiServiceBuilder.getSoundwaveAPIService().logout(this);
        soundwaveCache.clearCache();
        unregisterGCM();
        // Cleared last, after every other step has been started.
        loginManager.clearUser();
    }

    /**
     * Retrofit's Callback<T> declares success(T, Response); with T as Response, both arguments are
     * responses.
     */
    public void success(Response response, Response response2) {
        Lg.d(this, "Logout successful");
    }

    public void failure(RetrofitError error) {
        Lg.e(this, "Logout call to server failed", error);
    }

    /**
     * A failed unregistration is only logged, and the logout continues to clear the user.
     */
    private void unregisterGCM() {
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            gcm.unregister();
        } catch (Exception e) {
            Lg.e(this, "Failed to unregister GCM", e);
        }
    }

}
