/*
 * Wraps the TapStream SDK. initialise creates the SDK instance with the account and secret.
 * tryToConvert asks that instance for conversion data only for new users and hands the data to the
 * injected TapStreamConversionListener. Both methods catch every exception and report it to
 * Crashlytics, so SDK failures never reach the caller.
 */
package me.soundwave.soundwave.external.tapstream;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.tapstream.sdk.Config;
import com.tapstream.sdk.Tapstream;

import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.User;

import roboguice.RoboGuice;

public class TapStreamManager {

    private static final String ACCOUNT = "YOUR_TAPSTREAM_ACCOUNT";
    private static final String SECRET = "YOUR_TAPSTREAM_SECRET";
    @Inject private TapStreamConversionListener conversionListener;

    @Inject
    public TapStreamManager(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    public void initialise(Application application) {
        try {
            Tapstream.create(application, ACCOUNT, SECRET, new Config());
        } catch (Exception e) {
            Lg.e(this, "Unable to create TapStream", e);
            Crashlytics.logException(e);
        }
    }

    public void tryToConvert(User user) {
        try {
            // Returning users get no conversion lookup, so no referral or group joins are sent for
            // them.
            if (user.isNewUser()) {
                Tapstream.getInstance().getConversionData(conversionListener);
            }
        } catch (Exception e) {
            Lg.e(this, "Unable to convert TapStream", e);
            Crashlytics.logException(e);
        }
    }

}
