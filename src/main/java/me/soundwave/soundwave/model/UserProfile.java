/*
 * Groups one User with lists of their recent actions, saved and shared playlist items, top songs,
 * a single Song, and a top-plays period string. It only stores and returns the references it is
 * given, without copying or checking them, so any field stays null until its setter is called and
 * changes to a returned list show up here.
 */
package me.soundwave.soundwave.model;

import java.util.List;

public class UserProfile {

    private List<Action> recentLikes;
    private List<Action> recentPlays;

    private List<PlaylistItem> savedForLater;
    private List<PlaylistItem> sharedTo;

    private List<Song> topPlays;

    /**
     * A Song object, unlike User's humdinger field, which is a String.
     */
    private Song humdinger;

    /**
     * Kept as given; nothing here parses or checks it against topPlays.
     */
    private String topPlaysPeriod;

    private User user;

    public List<Action> getRecentLikes() {
        return recentLikes;
    }

    public List<Action> getRecentPlays() {
        return recentPlays;
    }

    public List<PlaylistItem> getSavedForLater() {
        return savedForLater;
    }

    public List<PlaylistItem> getSharedTo() {
        return sharedTo;
    }

    public List<Song> getTopPlays() {
        return topPlays;
    }

    public Song getHumdinger() {
        return humdinger;
    }

    public String getTopPlaysPeriod() {
        return topPlaysPeriod;
    }

    public User getUser() {
        return user;
    }

    public void setRecentLikes(List<Action> recentLikes) {
        this.recentLikes = recentLikes;
    }

    public void setRecentPlays(List<Action> recentPlays) {
        this.recentPlays = recentPlays;
    }

    public void setSavedForLater(List<PlaylistItem> savedForLater) {
        this.savedForLater = savedForLater;
    }

    public void setSharedTo(List<PlaylistItem> sharedTo) {
        this.sharedTo = sharedTo;
    }

    public void setTopPlays(List<Song> topPlays) {
        this.topPlays = topPlays;
    }

    public void setHumdinger(Song humdinger) {
        this.humdinger = humdinger;
    }

    public void setTopPlaysPeriod(String topPlaysPeriod) {
        this.topPlaysPeriod = topPlaysPeriod;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
