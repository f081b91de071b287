/*
 * String constants naming API resources: users, songs, comment, play and groups.
 */
package com.ixnonex.soundwave.old.api;

public class APIResource {

    public static final String USERS = "users";
    public static final String SONGS = "songs";
    public static final String COMMENT = "comment";
    public static final String PLAY = "play";
    public static final String GROUPS = "groups";

}
