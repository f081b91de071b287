/*
 * Rebuilds a PlaylistItem in the order PlaylistItem.writeToParcel uses: id, song id, song,
 * contributor id, contributor, time, action id, playlist id, owner id.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator class for the playlist item type.
 *
 */
final class PlaylistItemCreator implements Parcelable.Creator<PlaylistItem> {
    @Override
    public PlaylistItem createFromParcel(Parcel source) {
        PlaylistItem item = new PlaylistItem();
        item.setId(source.readString());
        item.setSongId(source.readString());
        // A nested Parcelable needs a class loader that can find its class, so the Song and User
        // loaders are passed here.
        Song song = source.readParcelable(Song.class.getClassLoader());
        item.setSong(song);
        item.setContributorId(source.readString());
        User user = source.readParcelable(User.class.getClassLoader());
        item.setContributor(user);
        item.setTime(source.readLong());
        item.setActionId(source.readString());
        item.setPlaylistId(source.readString());
        item.setOwnerId(source.readString());
        return item;
    }

    @Override
    public PlaylistItem[] newArray(int size) {
        return null;
    }
}
