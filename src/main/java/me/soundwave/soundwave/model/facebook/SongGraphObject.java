package me.soundwave.soundwave.model.facebook;

/**
 * Interface for a song type opengraph object.
 */
public interface SongGraphObject {

    /**
     * Same shape as LinkGraphObject: an id and a url, both strings.
     */
    String getId();

    String getUrl();
    void setId(String id);

    void setUrl(String url);
}
