/*
 * Holds a playlist and maps it to its item list. mapTo stamps each item with this playlist's id
 * and owner id in place. It returns the same list rather than a copy, so the items held here and
 * the result are shared.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.User;

import java.util.List;

/**
 * Playlist transport object.
 * 
 */
public class PlaylistTransport implements Mappable<List<PlaylistItem>> {

    private String id;

    private List<PlaylistItem> items;

    private User owner;

    private String ownerId;

    private String playlistType;

    /**
     * Needs items to be non-null, or the for-each loop throws. An empty list comes back empty.
     * Calling it twice writes the same ids again.
     */
    @Override
    public List<PlaylistItem> mapTo() {
        for (PlaylistItem item : items) {
            item.setPlaylistId(id);
            item.setOwnerId(ownerId);
        }
        return items;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    public String getId() {
        return id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public User getOwner() {
        return owner;
    }

    public void setItems(List<PlaylistItem> items) {
        this.items = items;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

}
