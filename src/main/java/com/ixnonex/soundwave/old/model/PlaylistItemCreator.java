/*
 * Rebuilds a PlaylistItem from a Parcel by reading its nine fields in the order
 * PlaylistItem.writeToParcel wrote them.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistItemCreator implements Parcelable.Creator<PlaylistItem> {

    @Override
    public PlaylistItem createFromParcel(Parcel source) {

        PlaylistItem playlistItem = new PlaylistItem();

        playlistItem.setId(source.readString());
        playlistItem.setSongId(source.readString());
        // Nested objects are read with their own class loaders, so the class names stored by
        // writeParcelable can be resolved.
        playlistItem.setSong(source.<Song>readParcelable(Song.class.getClassLoader()));
        playlistItem.setContributorId(source.readString());
        playlistItem.setContributor(source.<User>readParcelable(User.class.getClassLoader()));
        // In the stream, the time sits between the contributor and the action id, which matches
        // the write side.
        playlistItem.setTime(source.readLong());
        playlistItem.setActionId(source.readString());
        playlistItem.setPlaylistId(source.readString());
        playlistItem.setOwnerId(source.readString());

        return playlistItem;

    }

    @Override
    public PlaylistItem[] newArray(int size) {
        return null;
    }
}
