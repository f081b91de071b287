package me.soundwave.soundwave.api.exception;

/**
 * Returned when there is a network error.
 */
public class NetworkException extends RuntimeException {
    /**
     * Thrown from SoundwaveDefaultErrorHandler when Retrofit reports a network error and no
     * response exists.
     */
    public static final long serialVersionUID = 0L;
}
