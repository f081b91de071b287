/*
 * Three playlist kinds: USER, USER_FAVOURITES and USER_SHARED.
 */
package me.soundwave.soundwave.model;

public enum PlaylistType {
    USER,
    USER_FAVOURITES,
    USER_SHARED
}
