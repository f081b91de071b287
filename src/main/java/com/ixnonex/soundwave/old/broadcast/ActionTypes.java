package com.ixnonex.soundwave.old.broadcast;

/**
 * This class specifies what types of actions can be sent in Intents for action handler methods
 */
public abstract class ActionTypes {
  /**
   * Each value is sent as an int extra under ACTION_TYPE and read back with -1 as the default when
   * the extra is absent, so no constant here may be -1.
   */
  public static final int ACCEPT_GROUP_INVITE = 0;
  public static final int CREATE_GROUP = 1;
  public static final int DECLINE_GROUP_INVITE = 2;
  public static final int DELETE_PLAYLIST_ITEM = 3;
  public static final int INVITE_GROUP_MEMBERS = 4;
  public static final int QUERY_TERM_CHANGED = 5;
  public static final int SYNC_YOUTUBE = 6;
}
