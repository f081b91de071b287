/*
 * Holds one user's like, dislike, comment, play and subscription state for one song. Its getters
 * turn unset values into false or zero so callers need no null checks, while the song and user ids
 * are returned as stored.
 */
package me.soundwave.soundwave.model.transport;

/**
 * Transport object for a user's statistics on a song
 */
public class UserStatistic {

    private Integer commentCount;
    private Boolean dislike;
    private Boolean like;
    private Integer playCount;
    private String songId;
    private String userId;
    private Long lastUpdated;
    private Boolean subscribedForUpdateOnSong;

    public String getUserId() {
        return userId;
    }

    public Boolean isDislike() {
        // A null flag reads as false, so an unset flag and an explicit false look the same to
        // callers.
        return (dislike != null && dislike);
    }

    public Boolean isLike() {
        return (like != null && like);
    }

    public Boolean isSubscribedForUpdateOnSong() {
        return (subscribedForUpdateOnSong != null && subscribedForUpdateOnSong);
    }

    public Integer getCommentCount() {
        return commentCount == null ? 0 : commentCount;
    }

    public Integer getPlayCount() {
        return playCount == null ? 0 : playCount;
    }
    
    public Long getLastUpdated() {
    	// The int literal and the Long operand promote to long, so a null value comes back as 0L
    	// and a stored value such as 1500 comes back unchanged.
    	return lastUpdated == null ? 0 : lastUpdated;
    }

    public String getSongId() {
        return songId;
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
    
    public void setLastUpdated(Long l) {
    	this.lastUpdated = l;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
