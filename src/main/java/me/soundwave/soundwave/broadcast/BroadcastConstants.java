package me.soundwave.soundwave.broadcast;

/**
 * Action names and extra keys for local broadcasts, as bare strings without a package prefix; the
 * map-visibility action equals the literal that the main activity registers.
 */
public final class BroadcastConstants {
    public static final String ACTION_FACEBOOK_USER_INVITING = "facebookUserInviting";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_INVITING = "inviting";
    public static final String ACTION_MAP_VISIBILITY_RESOLVED = "mapVisibilityResolved";
    public static final String KEY_SHOULD_SHOW_MAP = "shouldShowMap";
    public static final String KEY_SONG_ID = "songId";
	
}
