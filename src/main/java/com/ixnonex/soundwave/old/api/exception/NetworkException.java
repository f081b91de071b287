package com.ixnonex.soundwave.old.api.exception;

/**
 * Thrown when a network problem occurs while communicating with the Soundwave API.
 */
public class NetworkException extends RuntimeException {
  /**
   * Has no fields of its own; SoundwaveDefaultErrorHandler attaches the RetrofitError as its
   * cause.
   */
  public static final long serialVersionUID = 0L;
}
