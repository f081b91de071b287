package me.soundwave.soundwave.exception;

public class TooManyUsersInvitedException extends RuntimeException {
	/**
	 * Fixed UID, so the serialized form doesn't depend on a computed value.
	 */
	public static final long serialVersionUID = 0L;

	/**
	 * Constructs a new instance for the given maximum number of invites.
	 * 
	 * @param maxInvites
	 *            maximum number of invites allowed
	 */
	public TooManyUsersInvitedException(int maxInvites) {
		// The message gives the limit, not the number actually invited.
		super("Maximum number of invites allowed is: " + maxInvites);
	}
}
