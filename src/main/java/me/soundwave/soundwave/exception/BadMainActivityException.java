package me.soundwave.soundwave.exception;

public class BadMainActivityException extends RuntimeException {
    /**
     * Fixed UID, so the serialized form doesn't depend on a computed value.
     */
    public static final long serialVersionUID = 0L;

    /**
     * Constructs a new instance for the object found instead of a MainActivity.
     *
     * @param source source
     */
    public BadMainActivityException(Object source) {
        // A null source is appended as the text "null".
        super("Expected a MainActivity instance, but found" + source);
    }
}
