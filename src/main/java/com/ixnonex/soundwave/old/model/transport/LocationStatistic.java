/*
 * Holds a per-song play count and last-update time, carried inside a ChartEntryTransport.
 */
package com.ixnonex.soundwave.old.model.transport;

public class LocationStatistic {

    private String id;

    private Long lastUpdated;

    private Integer playCount;

    private String songId;

    /**
     * Null counts and times read as 0, so a statistic with no data reports zero plays.
     */
    public Integer getPlayCount() {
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
