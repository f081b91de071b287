package me.soundwave.soundwave.model.facebook;

/**
 * Interface for a link type opengraph object.
 */
public interface LinkGraphObject {

    /**
     * Same shape as SongGraphObject: an id and a url, both strings.
     */
    String getId();

    String getUrl();

    void setId(String id);

    void setUrl(String url);
}
