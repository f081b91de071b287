package me.soundwave.soundwave.model;

/**
 * The activity item whose song is added to playlists: its id, its user's id and its song's id.
 */
public class PlaylistAction {

    private String id;
    private String userId;
    private String songId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
