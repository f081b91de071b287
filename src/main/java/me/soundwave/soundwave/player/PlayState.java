/*
 * Playback states, plus the broadcast action announcing a state change.
 */
package me.soundwave.soundwave.player;

public enum PlayState {

    PLAYING,
    PAUSED,
    STOPPED,
    PENDING;

    public static final String ACTION = "me.soundwave.soundwave.player.playstatechanged";

}
