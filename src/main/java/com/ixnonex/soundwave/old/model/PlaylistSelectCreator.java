/*
 * Rebuilds a PlaylistSelect by letting Playlist.CREATOR read the base fields, copying them into a
 * new instance, and then reading the trailing selected flag.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistSelectCreator implements Parcelable.Creator<PlaylistSelect> {

    @Override
    public PlaylistSelect createFromParcel(Parcel in) {
        // Playlist.CREATOR must consume exactly what Playlist.writeToParcel wrote, so that the
        // next int is the selected flag.
        PlaylistSelect ps = PlaylistSelect.createFromPlaylist(Playlist.CREATOR.createFromParcel(in));
        ps.setSelected(in.readInt() == 1);
        return ps;
    }

    @Override
    public PlaylistSelect[] newArray(int size) {
        return null;
    }
}
