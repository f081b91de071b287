/*
 * Holds a playlist as received (owner, type and items) and converts it to the list of its items.
 * mapTo stamps each item with this playlist's id and owner id, so the items still point to their
 * playlist once this wrapper is dropped.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.User;

public class PlaylistTransport implements Mappable<List<PlaylistItem>> {

    private String ownerId;
    private String id;
    private String playlistType;
    private List<PlaylistItem> items;
    private User owner;

    @Override
    public List<PlaylistItem> mapTo() {
        // Changes and returns the same item objects, so the items held here change too. A null
        // items list throws, and an empty list returns empty. The owner User and playlistType are
        // not carried into the result.
        for (PlaylistItem item : items){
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
