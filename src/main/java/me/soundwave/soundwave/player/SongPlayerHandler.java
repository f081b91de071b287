package me.soundwave.soundwave.player;

public interface SongPlayerHandler {

    /**
     * Receives a new play state with the song id and list row it applies to.
     */
    public void onPlayStateChanged(PlayState playState, String songId, int listRow);

}
