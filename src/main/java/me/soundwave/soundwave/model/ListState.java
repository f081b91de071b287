/*
 * Eight display states for a list, from LOADED to FAILED.
 */
package me.soundwave.soundwave.model;

public enum ListState {
    LOADED,
    LOADING,
    EMPTY,
    LINK_NEEDED,
    NO_FRIENDS,
    NO_PLAYS,
    FOLLOW_MORE,
    FAILED
}
