package com.ixnonex.soundwave.old.broadcast;

/**
 * Specific exception for missing or ill-formatted special broadcast fields
 */
public class BadSpecialBroadcastException extends RuntimeException {
  /**
   * Unchecked, so callers building special broadcasts need not declare it.
   */
  public static final long serialVersionUID = 0l;

  /**
   * The action may be null here, which then appears as "null" in the message.
   */
  public BadSpecialBroadcastException(String action) {
    super("Bad special broadcast for action: " + action);
  }
}
