package com.ixnonex.soundwave.old.broadcast;

/**
 * This class contains constants for common broadcast actions
 */
public final class BroadcastConstants {

    /**
     * Unlike the actions in SoundwaveBroadcastManager, this one has no PREFIX, so senders and
     * receivers must use this exact string.
     */
    public static final String ACTION_MAP_VISIBILITY_RESOLVED = "mapVisibilityResolved";

}
