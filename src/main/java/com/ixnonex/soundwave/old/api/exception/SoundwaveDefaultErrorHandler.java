package com.ixnonex.soundwave.old.api.exception;

import com.crashlytics.android.Crashlytics;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * The default {@link retrofit.ErrorHandler} for this application. It converts {@link retrofit.RetrofitError}s
 * to their custom equivalent where possible.
 */
public class SoundwaveDefaultErrorHandler implements ErrorHandler {
  /**
   * Order matters: any response, even an error one, wins over isNetworkError(). Anything else is
   * reported to Crashlytics and returned unchanged.
   */
  @Override
  public Throwable handleError(RetrofitError error) {
    Throwable updatedError = error;

    /*
     * The server sent a response
     */
    if (error.getResponse() != null) {
      updatedError = new SoundwaveAPIException(error);
      
    /*
    * a network problem occurred
    */
    } else if (error.isNetworkError()) {
      // initCause returns the NetworkException itself, with the RetrofitError as its cause.
      updatedError = new NetworkException().initCause(error);

    /*
     * Some unknown/other error occurred
     */
    } else {
      Crashlytics.logException(error);
    }

    return updatedError;
  }
}
