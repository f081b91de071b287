/*
 * Holds one user's statistics for a song. The getters never return null for the flags, counts and
 * timestamp: a missing Boolean reads as false, a missing count as 0 and a missing lastUpdated as
 * 0L.
 */
package com.ixnonex.soundwave.old.model.transport;

public class UserStatistic {
    /**
     * userId and songId have no default and may be null.
     */
    private String userId;
    private String songId;
    private Boolean like;
    private Boolean dislike;
    private Integer commentCount;
    private Integer playCount;
    private Boolean subscribedForUpdateOnSong;
    /**
     * Stored as given, and only the getter applies the default, so setting null and reading it
     * back gives 0.
     */
    private Long lastUpdated;

    public Boolean isDislike() {
        return (dislike == null) ? false : dislike;
    }

    public Boolean isLike() {
        return (like == null) ? false : like;
    }

    public Boolean isSubscribedForUpdateOnSong() {
        return (subscribedForUpdateOnSong == null) ? false : subscribedForUpdateOnSong;
    }

    public Integer getCommentCount() {
        return (commentCount == null) ? 0 : commentCount;
    }

    public Integer getPlayCount() {
        return (playCount == null) ? 0 : playCount;
    }

    /**
     * The int 0 and the Long are promoted to long in the conditional, so a null field reads as 0L.
     */
    public Long getLastUpdated() {
        return (lastUpdated == null) ? 0 : lastUpdated;
    }

    public String getSongId() {
        return songId;
    }

    public String getUserId() {
        return userId;
    }

    public void setDislike(Boolean dislike) {
        this.dislike = dislike;
    }

    public void setLike(Boolean like) {
        this.like = like;
    }

    public void setSubscribedForUpdateOnSong(Boolean subscribedForUpdateOnSong) {
        this.subscribedForUpdateOnSong = subscribedForUpdateOnSong;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
