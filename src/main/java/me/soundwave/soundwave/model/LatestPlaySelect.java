/*
 * Wraps a song's data together with an action id and a selected flag, so that a song can be
 * offered as a choosable entry tied to that action. The static factory builds each instance by
 * copying fields out of an existing Song, and selected starts false until set.
 */
package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.Song;

public class LatestPlaySelect extends Song {

    private String actionId;
    private boolean selected;

    public String getActionId() {
        return actionId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Copies fifteen Song fields, from id through total dislikes, with getter and setter pairs,
     * then sets actionId. song must not be null. Song fields not listed here keep their default
     * values in the copy.
     */
    public static LatestPlaySelect createFromIdAndSong(String actionId, Song song) {
        LatestPlaySelect latestPlaySelect = new LatestPlaySelect();
        latestPlaySelect.setId(song.getId());
        latestPlaySelect.setTitle(song.getTitle());
        latestPlaySelect.setAlbum(song.getAlbum());
        latestPlaySelect.setArtist(song.getArtist());
        latestPlaySelect.setImageURL(song.getImageURL());
        latestPlaySelect.setClipURL(song.getClipURL());
        latestPlaySelect.setBuyURL(song.getBuyURL());
        latestPlaySelect.setGenre(song.getGenre());
        latestPlaySelect.setPlayCount(song.getPlayCount());
        latestPlaySelect.setRating(song.getRating());
        latestPlaySelect.setLikeCount(song.getLikeCount());
        latestPlaySelect.setDislikeCount(song.getDislikeCount());
        latestPlaySelect.setTotalPlays(song.getTotalPlays());
        latestPlaySelect.setTotalLikes(song.getTotalLikes());
        latestPlaySelect.setTotalDislikes(song.getTotalDislikes());
        latestPlaySelect.setActionId(actionId);
        return latestPlaySelect;
    }
}
