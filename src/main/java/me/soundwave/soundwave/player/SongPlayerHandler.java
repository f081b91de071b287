/*
 * Callback receiving a play state change with its song id and row.
 */
package me.soundwave.soundwave.player;

import com.ixnonex.soundwave.old.player.PlayState;

public interface SongPlayerHandler {

    public void onPlayStateChanged(PlayState playState, String songId, int listRow);

}
