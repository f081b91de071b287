/*
 * Maps the provider's content URIs to the integer codes CacheProvider switches on, and offers
 * static builders for the combined and by-id URIs that those codes expect. The codes are grouped
 * by hundreds per table: the plain collection is at x00 and its variants follow it. Any path that
 * is not registered yields NO_MATCH.
 */
package com.ixnonex.soundwave.old.provider;

import android.content.UriMatcher;
import android.net.Uri;

import com.google.inject.Inject;

public class CacheUriMatcher extends UriMatcher {
    private static final String BY_ID = "by_id";
    private static final String COMBINED = "combined";

    public static final int DELETED_GROUPS = 100;
    public static final int DELETED_GROUP_ID = 101;
    public static final int GROUPS = 200;
    public static final int GROUPS_COMBINED = 201;
    public static final int GROUP_ID = 202;
    public static final int MESSAGES = 300;
    public static final int MESSAGES_COMBINED = 301;
    public static final int MESSAGE_ID = 302;
    public static final int SONGS = 400;
    public static final int SONG_ID = 401;
    public static final int USERS = 500;
    public static final int USER_ID = 501;

    @Inject
    public CacheUriMatcher() {
        // NO_MATCH is the code returned for the root and for every path not registered in addURIs.
        super(UriMatcher.NO_MATCH);
        addURIs();
    }



    /**
     * Appends the combined segment. For example, a URI ending in groups becomes
     * .../groups/combined, which matches GROUPS_COMBINED.
     */
    public static Uri getContentUriForCombined(Uri uri) {
        return uri.buildUpon()
            .appendPath(COMBINED)
            .build();
    }

    /**
     * Appends by_id and then the id. For example, the users URI plus "5" gives .../users/by_id/5,
     * which matches USER_ID; the provider reads the id back as the last segment.
     */
    public static Uri getContentUriForId(Uri uri, String _id) {
        return uri.buildUpon()
            .appendPath(BY_ID)
            .appendPath(_id)
            .build();
    }



    /**
     * Messages sit under the two-segment path groups/messages. In the by-id patterns, the *
     * wildcard accepts any single segment as the id.
     */
    private void addURIs() {
        addURI("me.soundwave.soundwave.provider", "deleted_groups", DELETED_GROUPS);
        addURI("me.soundwave.soundwave.provider",
            toPath("deleted_groups", BY_ID, "*"), DELETED_GROUP_ID);

        addURI("me.soundwave.soundwave.provider", "groups", GROUPS);
        addURI("me.soundwave.soundwave.provider",
            toPath("groups", COMBINED), GROUPS_COMBINED);
        addURI("me.soundwave.soundwave.provider",
            toPath("groups", BY_ID, "*"), GROUP_ID);

        addURI("me.soundwave.soundwave.provider", "groups/messages", MESSAGES);
        addURI("me.soundwave.soundwave.provider",
            toPath("groups/messages", COMBINED), MESSAGES_COMBINED);
        addURI("me.soundwave.soundwave.provider",
            toPath("groups/messages", BY_ID, "*"), MESSAGE_ID);

        addURI("me.soundwave.soundwave.provider", "songs", SONGS);
        addURI("me.soundwave.soundwave.provider",
            toPath("songs", BY_ID, "*"), SONG_ID);

        addURI("me.soundwave.soundwave.provider", "users", USERS);
        addURI("me.soundwave.soundwave.provider",
            toPath("users", BY_ID, "*"), USER_ID);
    }

    private String toPath(String mount, String...paths) {
        String path = null;
        if (mount != null) {
        StringBuilder sb = new StringBuilder(mount);
        for (String p : paths) {
            sb.append("/").append(p);
        }
        path = sb.toString();
        }
        return path;
    }
}
