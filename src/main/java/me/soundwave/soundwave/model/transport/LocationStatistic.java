/*
 * Records a song's play count and last update time for one statistic entry. The count and time
 * getters return 0 when the server left the value out.
 */
package me.soundwave.soundwave.model.transport;

public class LocationStatistic {

    private Integer playCount;
    private Long lastUpdated;
    private String id;
    private String songId;

    public Integer getPlayCount() {
        // For example, a missing playCount reads as 0, so callers can add or compare counts
        // without null checks.
        return playCount == null ? 0 : playCount;
    }

    public Long getLastUpdated() {
        return lastUpdated == null ? 0 : lastUpdated;
    }

    public String getId() {
        return id;
    }

    public String getSongId() {
        return songId;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
