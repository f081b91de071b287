/*
 * Reads a Playlist with Playlist.CREATOR, wraps it via createFromPlaylist, then reads the trailing
 * int as the selected flag, which is true only when it is 1.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for the playlist select
 * class.
 *
 */
final class PlaylistSelectCreator implements Parcelable.Creator<PlaylistSelect> {
    @Override
    public PlaylistSelect createFromParcel(Parcel source) {
        PlaylistSelect select = PlaylistSelect.createFromPlaylist(Playlist.CREATOR.createFromParcel(source));
        select.setSelected(source.readInt() == 1);
        return select;
    }

    @Override
    public PlaylistSelect[] newArray(int size) {
        return null;
    }
}
