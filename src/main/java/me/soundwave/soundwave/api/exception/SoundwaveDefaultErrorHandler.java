/*
 * A Retrofit error handler that turns errors with an HTTP response into SoundwaveAPIException and
 * network errors into NetworkException with the original as cause. It reports all other errors to
 * Crashlytics and returns them unchanged.
 */
package me.soundwave.soundwave.api.exception;

import com.crashlytics.android.Crashlytics;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class SoundwaveDefaultErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable exception = cause;

        if (cause.getResponse() != null) {
            exception = new SoundwaveAPIException(cause);
        } else if (cause.isNetworkError()) {
            exception = new NetworkException().initCause(cause);
        } else {
            Crashlytics.logException(cause);
        }

        return exception;
    }
}
