package me.soundwave.soundwave.exception;

public class BadSpecialBroadcastException extends RuntimeException {
	/**
	 * Fixed UID, so the serialized form doesn't depend on a computed value.
	 */
	public static final long serialVersionUID = 0L;

	/**
	 * Constructs a new instance for the given broadcast action.
	 * 
	 * @param action
	 *            action
	 */
	public BadSpecialBroadcastException(String action) {
		super("Bad special broadcast for action: " + action);
	}
}
