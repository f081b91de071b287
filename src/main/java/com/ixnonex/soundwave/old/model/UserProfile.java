/*
 * Plain data holder that pairs a User with lists of recent plays and likes, top songs with a
 * period label, a highlighted Song and playlist items. It has no logic beyond getters and setters,
 * and every field stays null until set.
 */
package com.ixnonex.soundwave.old.model;

import com.ixnonex.soundwave.old.model.card.Action;

import java.util.List;

public class UserProfile {

    private User user;

    /**
     * This is a Song object, whereas User keeps its humdinger and humdingerId as strings.
     */
    private Song humdinger;
    private List<Action> recentPlays;
    private List<Action> recentLikes;
    /**
     * Stored as given next to topPlays; nothing here parses it or checks it against the list.
     */
    private String topPlaysPeriod;
    private List<Song> topPlays;
    private List<PlaylistItem> savedForLater;
    private List<PlaylistItem> sharedTo;

    public List<Action> getRecentLikes() {
        return recentLikes;
    }

    public void setRecentLikes(List<Action> recentLikes) {
        this.recentLikes = recentLikes;
    }

    public List<Action> getRecentPlays() {
        return recentPlays;
    }

    public void setRecentPlays(List<Action> recentPlays) {
        this.recentPlays = recentPlays;
    }

    public List<PlaylistItem> getSavedForLater() {
        return savedForLater;
    }

    public void setSavedForLater(List<PlaylistItem> savedForLater) {
        this.savedForLater = savedForLater;
    }

    public List<PlaylistItem> getSharedTo() {
        return sharedTo;
    }

    public void setSharedTo(List<PlaylistItem> sharedTo) {
        this.sharedTo = sharedTo;
    }

    public List<Song> getTopPlays() {
        return topPlays;
    }

    public void setTopPlays(List<Song> topPlays) {
        this.topPlays = topPlays;
    }

    public Song getHumdinger() {
        return humdinger;
    }

    public void setHumdinger(Song humdinger) {
        this.humdinger = humdinger;
    }

    public String getTopPlaysPeriod() {
        return topPlaysPeriod;
    }

    public void setTopPlaysPeriod(String topPlaysPeriod) {
        this.topPlaysPeriod = topPlaysPeriod;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
