/*
 * Names the three playlist kinds: USER, USER_FAVOURITES and USER_SHARED.
 */
package com.ixnonex.soundwave.old.model;

public enum PlaylistType {

    USER, USER_FAVOURITES, USER_SHARED
}
