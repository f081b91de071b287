/*
 * Pairs a list of playlists with one PlaylistAction; each setter stores and each getter returns
 * the given reference.
 */
package me.soundwave.soundwave.model;

import java.util.List;
import com.ixnonex.soundwave.old.model.Playlist;

public class Playlists {
    private PlaylistAction action;
    private List<Playlist> playlists;

    public PlaylistAction getAction() {
        return action;
    }

    public void setAction(PlaylistAction action) {
        this.action = action;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }
}
