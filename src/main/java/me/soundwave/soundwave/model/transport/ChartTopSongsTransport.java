package me.soundwave.soundwave.model.transport;

import java.util.HashMap;
import java.util.Map;

import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.Song;

/**
 * Top songs chart from the API, which can be mapped for usage with the application.
 */
public class ChartTopSongsTransport implements Mappable<Map<String, Song>> {

    /**
     * Keys of the map returned by mapTo. A key is missing when its song is absent or maps to null,
     * so callers must handle a partial or empty map.
     */
    public static final String LAST_COMMENT_KEY = "lastComment";
    public static final String TOP_LIKE_KEY = "topLike";
    public static final String TOP_PLAY_KEY = "topPlay";

    private SongTransport lastComment;
    private SongTransport topChart;
    private SongTransport topDislike;
    private SongTransport topLike;

    @Override
    public Map<String, Song> mapTo() {
        Map<String, Song> songs = new HashMap<String, Song>();

        if (lastComment != null) {
            Song song = lastComment.mapTo();
            if (song != null)  {
                songs.put(LAST_COMMENT_KEY, song);
            }
        }

        // The most-played song is stored under TOP_PLAY_KEY, not under a key named after topChart.
        if (topChart != null) {
            Song song = topChart.mapTo();
            if (song != null) {
                songs.put(TOP_PLAY_KEY, song);
            }
        }
        // topDislike is never mapped, so it has no key in the result.
        if (topLike != null) {
            Song song = topLike.mapTo();
            if (song != null) {
                songs.put(TOP_LIKE_KEY, song);
            }
        }

        return songs;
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

    /**
     * Sets the song associated with the last comment made in the chart.
     * @param lastComment Song associated with the last comment made in the chart.
     */
    public void setLastComment(SongTransport lastComment) {
        this.lastComment = lastComment;
    }

    /**
     * Sets the song with the most plays in the chart.
     * @param topChart Song with the most plays in the chart.
     */
    public void setTopChart(SongTransport topChart) {
        this.topChart = topChart;
    }

    /**
     * Sets the song with the most dislikes in the chart.
     * @param topDislike Song with the most dislikes in the chart.
     */
    public void setTopDislike(SongTransport topDislike) {
        this.topDislike = topDislike;
    }

    /**
     * Sets the song with the most likes in the chart.
     * @param topLike Song with the most likes in the chart.
     */
    public void setTopLike(SongTransport topLike) {
        this.topLike = topLike;
    }
}
