/*
 * Lists the states a song player can be in, plus the broadcast action announcing changes.
 */
package com.ixnonex.soundwave.old.player;

public enum PlayState {
    PLAYING, PAUSED, STOPPED, PENDING;

    public static final String ACTION = "me.soundwave.soundwave.player.playstatechanged";
}
