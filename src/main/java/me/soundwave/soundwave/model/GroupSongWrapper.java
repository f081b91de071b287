/*
 * Pairs a Song with the hangout, song id, user id and timestamp it belongs to, as a Card that can
 * cross a Parcel. writeToParcel writes the timestamp, song, hangout id, id, song id and user id in
 * that order. GroupSongWrapperCreator reads them back the same way.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.model.Song;

public class GroupSongWrapper extends Card implements Parcelable {
    private long timeStamp;

    private Song song;

    private String hangoutId;

    /**
     * This field is stored and sent through the Parcel, but getId does not return it.
     */
    private String id;

    private String songId;

    private String userId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeStamp);
        // The Song is written as a nested Parcelable and may be null.
        dest.writeParcelable(song, flags);
        dest.writeString(hangoutId);
        dest.writeString(id);
        dest.writeString(songId);
        dest.writeString(userId);
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public Song getSong() {
        return song;
    }

    public String getHangoutId() {
        return hangoutId;
    }

    /**
     * Always returns null, whatever the id field holds.
     */
    @Override
    public String getId() {
        return null;
    }

    public String getSongId() {
        return songId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setHangoutId(String hangoutId) {
        this.hangoutId = hangoutId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static final Parcelable.Creator<GroupSongWrapper> CREATOR = new GroupSongWrapperCreator();
}
