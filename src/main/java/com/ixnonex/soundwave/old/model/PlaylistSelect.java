/*
 * Adds a selected flag to Playlist. createFromPlaylist copies a plain Playlist's values into a new
 * PlaylistSelect. When parcelling, the flag is appended after everything Playlist itself writes,
 * and PlaylistSelectCreator reads it back in that order.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistSelect extends Playlist {

    /**
     * transient keeps this flag out of Java serialization, but writeToParcel still writes it
     * explicitly.
     */
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The copy sets only the playlist values, so selected starts as false.
     */
    public static PlaylistSelect createFromPlaylist(Playlist playlist) {
        PlaylistSelect pls = new PlaylistSelect();
        pls.setId(playlist.getId());
        pls.setName(playlist.getName());
        pls.setDescription(playlist.getDescription());
        pls.setImage(playlist.getImage());
        pls.setItems(playlist.getItems());
        pls.setOwnerId(playlist.getOwnerId());
        pls.setOwner(playlist.getOwner());
        pls.setPlaylistType(playlist.getPlaylistType());
        pls.setCreateTime(playlist.getCreateTime());
        return pls;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<PlaylistSelect> CREATOR = new PlaylistSelectCreator();
}
