/*
 * Extends Playlist with a selected flag used when choosing playlists, and is built by copying an
 * existing Playlist's properties into a new instance. Parcelling writes the Playlist fields
 * through the superclass and then the flag as one trailing int.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class used for playlist selection.
 *
 */
public class PlaylistSelect extends Playlist {
    /**
     * Marked transient, so serialization that honours the modifier skips it; writeToParcel still
     * writes it explicitly.
     */
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Copies nine Playlist properties through their getters and setters into a new instance;
     * selected starts false.
     */
    public static PlaylistSelect createFromPlaylist(Playlist playlist) {
        PlaylistSelect select = new PlaylistSelect();
        select.setId(playlist.getId());
        select.setName(playlist.getName());
        select.setDescription(playlist.getDescription());
        select.setImage(playlist.getImage());
        select.setItems(playlist.getItems());
        select.setOwnerId(playlist.getOwnerId());
        select.setOwner(playlist.getOwner());
        select.setPlaylistType(playlist.getPlaylistType());
        select.setCreateTime(playlist.getCreateTime());
        return select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<PlaylistSelect> CREATOR = new PlaylistSelectCreator();
}
