package me.soundwave.soundwave.external.gcm;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;

import intercom.intercomsdk.Intercom;

import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.transport.GCMTokenTransport;

import roboguice.RoboGuice;

/**
 * Obtains a GCM token and sends it to the server on a new thread, because register blocks on the
 * network.
 */
public class GCMRegistration implements Runnable {

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private GoogleCloudMessaging googleCloudMessaging;

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    public GCMRegistration(Context context) {
        // Field injection must run here so that apiServiceBuilder is set before run uses it.
        RoboGuice.injectMembers(context, this);
        googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
    }

    public void register() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            String token = googleCloudMessaging.register(SENDER_ID);

            GCMTokenTransport gcmToken = new GCMTokenTransport();
            gcmToken.setToken(token);

            apiServiceBuilder.getSoundwaveAPIService().updateDeviceToken(gcmToken);

            // Reached only after the server accepted the token; any earlier exception skips it and
            // is only logged.
            enableIntercomIfPossible(token);
        }
        catch (Exception e) {
            Lg.e(this, "Failed to register GCM", e);
        }
    }

    public void enableIntercomIfPossible(String token) {
        // Intercom push is enabled only on API level 15 and above.
        if (Build.VERSION.SDK_INT >= 15) {
            Intercom.enablePush(token, "me.soundwave.soundwave");
        }
    }
}
