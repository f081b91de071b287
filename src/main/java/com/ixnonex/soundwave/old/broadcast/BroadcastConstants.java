/*
 * Holds bare broadcast action names and extra keys; SoundwaveBroadcastManager.registerMainActivity
 * subscribes to the map visibility action.
 */
package com.ixnonex.soundwave.old.broadcast;

/**
 * This class contains constants for common broadcast actions
 */
public final class BroadcastConstants {

    /**
     * Unlike SoundwaveBroadcastManager's actions, these values lack its PREFIX.
     */
    public static final String ACTION_MAP_VISIBILITY_RESOLVED = "mapVisibilityResolved";
    public static final String KEY_SHOULD_SHOW_MAP = "shouldShowMap";
    public static final String ACTION_FACEBOOK_USER_INVITING = "facebookUserInviting";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_INVITING = "inviting";

}
