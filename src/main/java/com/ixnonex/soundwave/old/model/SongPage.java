/*
 * Bundles what is shown about one song: the song itself, the viewer's like and
 * comment-subscription flags, lists of comment, like and play actions, and the first and most
 * frequent players with a shared user map. It is a plain holder with no logic. Every field stays
 * null or false until its setter is called, so readers must allow for nulls in the boxed and
 * collection fields.
 */
package com.ixnonex.soundwave.old.model;

import com.ixnonex.soundwave.old.model.card.Action;

import java.util.List;
import java.util.Map;

public class SongPage {
    private boolean liked;
    private boolean subscribedToComments;
    /**
     * Boxed, unlike the two flags, so an unset value reads as null rather than 0.
     */
    private Integer mostPlayedCount;
    private List<Action> comments;
    private List<Action> likedBy;
    private List<Action> playedBy;
    /**
     * Nullable. This class does not fix its unit or epoch.
     */
    private Long firstPlayedTime;
    /**
     * Keyed by String. Nothing here checks that the keys match users referenced by the action
     * lists.
     */
    private Map<String, User> users;
    private Song song;
    private User firstPlayedUser;
    private User mostPlayedUser;

    public boolean isLiked() { return liked; }
    public boolean isSubscribedToComments() { return subscribedToComments; }
    public Integer getMostPlayedCount() { return mostPlayedCount; }
    public List<Action> getComments() { return comments; }
    public List<Action> getLikedBy() { return likedBy; }
    public List<Action> getPlayedBy() { return playedBy; }
    public Long getFirstPlayedTime() { return firstPlayedTime; }
    public Map<String, User> getUsers() { return users; }
    public Song getSong() { return song; }
    public User getFirstPlayedUser() { return firstPlayedUser; }
    public User getMostPlayedUser() { return mostPlayedUser; }

    public void setLiked(boolean liked) { this.liked = liked; }
    public void setSubscribedToComments(boolean subscribedToComments) { this.subscribedToComments = subscribedToComments; }
    public void setMostPlayedCount(Integer mostPlayedCount) { this.mostPlayedCount = mostPlayedCount; }
    public void setPlayedBy(List<Action> playedBy) { this.playedBy = playedBy; }
    public void setLikedBy(List<Action> likedBy) { this.likedBy = likedBy; }
    public void setComments(List<Action> comments) { this.comments = comments; }
    public void setUsers(Map<String, User> users) { this.users = users; }
    public void setFirstPlayedTime(Long firstPlayedTime) { this.firstPlayedTime = firstPlayedTime; }
    public void setSong(Song song) { this.song = song; }
    public void setFirstPlayedUser(User firstPlayedUser) { this.firstPlayedUser = firstPlayedUser; }
    public void setMostPlayedUser(User mostPlayedUser) { this.mostPlayedUser = mostPlayedUser; }
}
