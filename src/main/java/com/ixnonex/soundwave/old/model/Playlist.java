package com.ixnonex.soundwave.old.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;

/**
 * A user's playlist and its items. PlaylistSelect extends it with a selection flag.
 */
public class Playlist extends Card {

    private String id;
    private String name;
    private String description;
    private String image;
    private List<PlaylistItem> items;
    private String ownerId;
    private User owner;
    private PlaylistType playlistType;
    private long createTime;

    /**
     * Title of a shared playlist: the one shared with the signed-in user, or another user's.
     */
    public String getNameForShared(Resources resources, boolean isOwn) {
        return resources.getString(isOwn ? R.string.playlist_shared_me : R.string.playlist_shared);
    }

    /**
     * Title of a favourites playlist: the signed-in user's own, or another user's.
     */
    public String getNameForFavourites(Resources resources, boolean isOwn) {
        return resources.getString(isOwn ? R.string.playlist_favourites_me : R.string.playlist_favourites);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(description);
        out.writeString(image);
        out.writeTypedList(items);
        out.writeString(ownerId);
        out.writeParcelable(owner, flags);
        out.writeString(playlistType == null ? null : playlistType.name());
        out.writeLong(createTime);
    }

    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        public Playlist createFromParcel(Parcel in) {
            Playlist playlist = new Playlist();
            playlist.setId(in.readString());
            playlist.setName(in.readString());
            playlist.setDescription(in.readString());
            playlist.setImage(in.readString());
            List<PlaylistItem> items = new ArrayList<>();
            in.readTypedList(items, PlaylistItem.CREATOR);
            playlist.setItems(items);
            playlist.setOwnerId(in.readString());
            playlist.setOwner(in.<User>readParcelable(User.class.getClassLoader()));
            String type = in.readString();
            playlist.setPlaylistType(type == null ? null : PlaylistType.valueOf(type));
            playlist.setCreateTime(in.readLong());

            return playlist;
        }

        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getImage() { return image; }
    public List<PlaylistItem> getItems() { return items; }
    public String getOwnerId() { return ownerId; }
    public User getOwner() { return owner; }
    public PlaylistType getPlaylistType() { return playlistType; }
    public long getCreateTime() { return createTime; }

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setImage(String image) { this.image = image; }
    public void setItems(List<PlaylistItem> items) { this.items = items; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public void setOwner(User owner) { this.owner = owner; }
    public void setPlaylistType(PlaylistType playlistType) { this.playlistType = playlistType; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
