package me.soundwave.soundwave.youtube;

import android.os.AsyncTask;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequestInitializer;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.error.ErrorDispatcher;
import me.soundwave.soundwave.model.ListState;
import me.soundwave.soundwave.model.YouTubeVideo;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.list.YouTubeVideoList;

import org.apache.commons.lang.StringUtils;

/**
 * Returns the search result for youtube.
 * 
 */
public class YouTubeSearch extends AsyncTask<String, Void, List<Card>> {

    /**
     * The key which is needed to have access to the youtube-servers.
     */
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * The artist name.
     */
    private String artist;

    /**
     * The track name.
     */
    private String title;

    /**
     * The videoList view, where the results are prepared and shown.
     */
    private YouTubeVideoList videoList;

    /**
     * Controller for the youtube search.
     * @param artist artist name
     * @param title	track name
     * @param videoList	YouTubeVideoList where results are shown
     */
    public YouTubeSearch(String artist, String title, YouTubeVideoList videoList) {
        this.artist = artist;
        this.title = title;
        this.videoList = videoList;
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before the search starts.
        videoList.setListState(ListState.LOADING);
    }

    @Override
    protected List<Card> doInBackground(String... uri) {
        List<Card> results = new ArrayList<Card>();
        // The query is artist and title joined by one space, for example "Artist Song". A null
        // name appears as the text "null".
        String queryTerm = this.artist + " " + this.title;

        try {

            // This object is used to make YouTube Data API requests.
            YouTube youtube = new YouTube.Builder(new NetHttpTransport(), new GsonFactory(), null)
                    .setYouTubeRequestInitializer(new YouTubeRequestInitializer(API_KEY)).build();

            // Define the API request for retrieving search results.
            YouTube.Search.List search = youtube.search().list("id");

            // A search returns at most 10 results.
            search.setMaxResults((long) 10);

            // Call the API, then fetch the details of the found videos.
            SearchListResponse searchResponse = search.setQ(queryTerm).execute();
            List<SearchResult> searchResultList = searchResponse.getItems();
            List<String> ids = new ArrayList<String>();

            for (SearchResult sr : searchResultList) {
                ids.add(sr.getId().getVideoId());
            }

            // The ids are joined into one comma-separated value, such as "a1,b2", so a single
            // request fetches all details.
            YouTube.Videos.List videosRequest = youtube.videos().list("id,snippet,contentDetails,statistics")
                    .setId(StringUtils.join(ids.iterator(), ","));

            VideoListResponse videoRespones = videosRequest.execute();

            for (Video video : videoRespones.getItems()) {
                results.add(parseCard(video));
            }

        } catch (Exception e) {
            ErrorDispatcher.logException("Failed to get YouTube cards", e);
        }
        return results;
    }

    @Override
    protected void onPostExecute(List<Card> result) {
        if (videoList != null) {
            videoList.onCardListResponse(result);
        }
    }

    /**
     * Parse a card from a youtube response.
     * @param video video response
     * @return card	youtube video in card form
     */
    private YouTubeVideo parseCard(Video video) {
        YouTubeVideo card = new YouTubeVideo();
        card.setId(video.getId());

        VideoSnippet snippet = video.getSnippet();
        card.setTitle(snippet.getTitle());
        // Only the default-size thumbnail URL is kept.
        card.setThumbnail(snippet.getThumbnails().getDefault().getUrl());

        VideoContentDetails details = video.getContentDetails();
        // The duration is kept as the string the API returns, in ISO 8601 form such as "PT4M13S".
        card.setDuration(details.getDuration());

        VideoStatistics statistics = video.getStatistics();
        // The view count arrives as a BigInteger and is narrowed to a long.
        card.setViewCount(statistics.getViewCount().longValue());

        return card;
    }
}
