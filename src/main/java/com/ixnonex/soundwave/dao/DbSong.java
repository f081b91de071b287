package com.ixnonex.soundwave.dao;

/**
 * Row of the "songs" table, keyed by the song id.
 */
public class DbSong {

    private String id;
    private String artist;
    private String title;
    private String image;
    private String clip;

    public DbSong() {
    }

    public DbSong(String id) {
        this.id = id;
    }

    public DbSong(String id, String artist, String title, String image, String clip) {
        this.id = id;
        this.artist = artist;
        this.title = title;
        this.image = image;
        this.clip = clip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClip() {
        return clip;
    }

    public void setClip(String clip) {
        this.clip = clip;
    }

}
