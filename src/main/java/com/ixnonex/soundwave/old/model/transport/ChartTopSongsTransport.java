/*
 * Maps the chart summary's featured songs into a map keyed by the three public constants, so
 * callers look songs up by key rather than by field. Each slot is added only when its transport is
 * present and maps to a non-null Song, so the map holds between zero and three entries.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Song;

import java.util.HashMap;
import java.util.Map;

public class ChartTopSongsTransport implements Mappable<Map<String, Song>> {

    /**
     * The topChart song is stored under this key.
     */
    public static final String TOP_PLAY_KEY = "topPlay";

    public static final String TOP_LIKE_KEY = "topLike";

    public static final String LAST_COMMENT_KEY = "lastComment";

    private SongTransport lastComment;

    private SongTransport topChart;

    private SongTransport topDislike;

    private SongTransport topLike;

    /**
     * Builds a new HashMap on each call. With only topLike set, for example, the result has one
     * entry under TOP_LIKE_KEY, and the other two keys are absent.
     */
    @Override
    public Map<String, Song> mapTo() {
        Map<String, Song> topSongs = new HashMap<String, Song>();
        if (lastComment != null) {
            Song commentSong = lastComment.mapTo();
            if (commentSong != null) {
                topSongs.put(LAST_COMMENT_KEY, commentSong);
            }
        }
        if (topChart != null) {
            Song chartSong = topChart.mapTo();
            if (chartSong != null) {
                topSongs.put(TOP_PLAY_KEY, chartSong);
            }
        }
        if (topLike != null) {
            Song likeSong = topLike.mapTo();
            if (likeSong != null) {
                topSongs.put(TOP_LIKE_KEY, likeSong);
            }
        }
        return topSongs;
    }

    public SongTransport getLastComment() {
        return lastComment;
    }

    public SongTransport getTopChart() {
        return topChart;
    }

    public SongTransport getTopDislike() {
        return topDislike;
    }

    public SongTransport getTopLike() {
        return topLike;
    }

    public void setLastComment(SongTransport lastComment) {
        this.lastComment = lastComment;
    }

    public void setTopChart(SongTransport topChart) {
        this.topChart = topChart;
    }

    public void setTopDislike(SongTransport topDislike) {
        this.topDislike = topDislike;
    }

    public void setTopLike(SongTransport topLike) {
        this.topLike = topLike;
    }

}
