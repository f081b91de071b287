/*
 * Represents one song entry in a playlist as a Card. It holds the song both as an id and as a Song
 * object, and the contributor both as an id and as a User. It also holds a time value, an action
 * id, the playlist id and the owner id. Getters and setters only read and store fields.
 * writeToParcel flattens the nine fields in a fixed order that PlaylistItemCreator reads back, so
 * the two must change together.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.soundwave.soundwave.model.card.Card;

/**
 * Class which represents a playlist item.
 *
 */
public class PlaylistItem extends Card {
    private String id;
    private String songId;
    private Song song;
    private String contributorId;
    private User contributor;
    /**
     * time is a primitive long, so it defaults to 0 rather than null.
     */
    private long time;
    private String actionId;
    private String playlistId;
    private String ownerId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings, nested Parcelables and the long are interleaved here; the creator must read
        // each one with the matching Parcel method at the same position.
        dest.writeString(id);
        dest.writeString(songId);
        dest.writeParcelable(song, flags);
        dest.writeString(contributorId);
        dest.writeParcelable(contributor, flags);
        dest.writeLong(time);
        dest.writeString(actionId);
        dest.writeString(playlistId);
        dest.writeString(ownerId);
    }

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

    public static final Parcelable.Creator<PlaylistItem> CREATOR = new PlaylistItemCreator();
}
