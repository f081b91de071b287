package me.soundwave.soundwave.model.facebook;

/**
 * A musical story share action on Facebook.
 */
public interface ShareAction {

    /**
     * Retrieves the target song to be shared.
     * @return The target song to be shared.
     */
    SongGraphObject getSong();

    /**
     * Retrieves the website link to the song.
     * @return The website link to the song.
     */
    LinkGraphObject getWebsite();

    /**
     * Sets the target song to be shared.
     * @param song     The target song to be shared.
     */
    void setSong(SongGraphObject song);

    /**
     * Sets the website link to the song.
     * @param website   The website link to the song.
     */
    void setWebsite(LinkGraphObject website);
}
