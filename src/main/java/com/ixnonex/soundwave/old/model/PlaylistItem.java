/*
 * Records one entry of a playlist: the song, its contributor, a time value, and ids that link the
 * entry to an action, a playlist and an owner. The song and the contributor are each held both as
 * an id and as a nested object. writeToParcel flattens all nine fields in a fixed order, and
 * PlaylistItemCreator, reached through CREATOR, reads them back in the same order.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

public class PlaylistItem extends Card {

    private String id;
    private String songId;
    private Song song;
    private String contributorId;
    private User contributor;
    /**
     * Kept as a primitive long and written with writeLong, so it defaults to 0 until setTime is
     * called.
     */
    private long time;
    private String actionId;
    private String playlistId;
    private String ownerId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match PlaylistItemCreator.createFromParcel exactly, because
        // Parcel reads carry no field names.
        dest.writeString(id);
        dest.writeString(songId);
        // The song and the contributor go through writeParcelable, which stores their class name
        // so the reader can look up each nested CREATOR. A null object is recorded as null.
        dest.writeParcelable(song, flags);
        dest.writeString(contributorId);
        dest.writeParcelable(contributor, flags);
        dest.writeLong(time);
        dest.writeString(actionId);
        dest.writeString(playlistId);
        dest.writeString(ownerId);
    }

    /**
     * Android finds this field by name when unparcelling a PlaylistItem.
     */
    public static final Parcelable.Creator<PlaylistItem> CREATOR = new PlaylistItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getSongId() {
        return songId;
    }

    public Song getSong() {
        return song;
    }

    public String getContributorId() {
        return contributorId;
    }

    public User getContributor() {
        return contributor;
    }

    public long getTime() {
        return time;
    }

    public String getActionId() {
        return actionId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public void setContributor(User contributor) {
        this.contributor = contributor;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
