package me.soundwave.soundwave.broadcast;

/**
 * Contract for announcing a user's inviting state and whether the map should show.
 */
public interface Broadcaster {
    public void facebookUserInviting(final String userId, final boolean receiving);
    public void mapVisibilityResolved(boolean showMap);
}
