/*
 * Reads a GroupSongWrapper back field by field, in the same order that
 * GroupSongWrapper.writeToParcel wrote them.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixnonex.soundwave.old.model.Song;

final class GroupSongWrapperCreator implements Parcelable.Creator<GroupSongWrapper> {
    @Override
    public GroupSongWrapper createFromParcel(Parcel source) {
        GroupSongWrapper groupSongWrapper = new GroupSongWrapper();
        groupSongWrapper.setTimeStamp(source.readLong());
        // The Song class loader lets the nested Parcelable be rebuilt, and a null song reads back
        // as null.
        groupSongWrapper.setSong((Song) source.readParcelable(Song.class.getClassLoader()));
        groupSongWrapper.setHangoutId(source.readString());
        groupSongWrapper.setId(source.readString());
        groupSongWrapper.setSongId(source.readString());
        groupSongWrapper.setUserId(source.readString());
        return groupSongWrapper;
    }

    @Override
    public GroupSongWrapper[] newArray(int size) {
        // Returns an empty array of the given size for reading arrays of wrappers.
        return new GroupSongWrapper[size];
    }
}
