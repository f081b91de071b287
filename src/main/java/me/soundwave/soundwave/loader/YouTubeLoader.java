/*
 * Finds a YouTube video id for a song by searching its artist and title through the YouTube Data
 * API on a background thread. The loader keeps its last result in data and delivers it again on
 * start. It loads again when content changed or no id is cached, and a reset cancels any load and
 * drops the cache. Every path that finds no id returns null.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequestInitializer;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.Song;

import org.apache.commons.lang3.StringUtils;

public class YouTubeLoader extends AsyncTaskLoader<String> {

    private String data;

    private String artist;
    private String title;

    /**
     * Key attached to each search request through the YouTubeRequestInitializer.
     */
    private final static String API_KEY = "YOUR_YOUTUBE_API_KEY";

    public YouTubeLoader(Context context, Bundle params) {
        super(context);
        Song song = (Song) params.getParcelable("song");
        if (song != null) {
            this.artist = song.getArtist();
            this.title = song.getTitle();
        }
    }

    @Override
    public String loadInBackground() {
        // A missing artist or title becomes an empty string, and the trim removes the leftover
        // space. For example, a null artist and the title "Intro" give "Intro". If both are
        // missing the result is an empty string, which returns null without any request.
        String searchTerms = ((this.artist != null ? this.artist : "") + " " + (this.title != null ? this.title : "")).trim();
        if (StringUtils.isBlank(searchTerms)) {
            return null;
        }

        try {
            // Asks for at most 10 videos that are embeddable and syndicated, and requests only the
            // id part, which is all the loop below reads.
            SearchListResponse response = new YouTube.Builder(new NetHttpTransport(), new com.google.api.client.json.gson.GsonFactory(), null)
                    .setYouTubeRequestInitializer(new YouTubeRequestInitializer(API_KEY))
                    .build()
                    .search()
                    .list("id")
                    .setMaxResults(10l)
                    .setQ(searchTerms)
                    .setType("video")
                    .setVideoEmbeddable("true")
                    .setVideoSyndicated("true")
                    .execute();

            // Returns the first result whose id object exists and whose video id passes StringUtils.isNotBlank. If
            // none does, null is returned.
            for (SearchResult result : response.getItems()) {
                ResourceId id = result.getId();
                if (id != null && StringUtils.isNotBlank(id.getVideoId())) {
                    return id.getVideoId();
                }
            }
        } catch (Exception e) {
            // Network and API errors are logged and end in null, just like a search that finds no
            // usable id.
            Lg.e(this, "Failed to get YouTube video", e);
        }
        return null;
    }


    @Override
    public void deliverResult(String data) {
        if (isReset()) return;

        String oldData = this.data;
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // A null result is never cached as a value, so a failed or empty search loads again on the
        // next start.
        if (data != null) {
            deliverResult(data);
        }

        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (data != null) {
            data = null;
        }
    }
}
