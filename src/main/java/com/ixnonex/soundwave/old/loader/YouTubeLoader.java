package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequestInitializer;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.util.StringUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Finds a YouTube video id for a song's artist and title. Returns null when nothing matches or the
 * search fails.
 */
public class YouTubeLoader extends AsyncTaskLoader<String> {
	
	private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
	private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";
	
	private String artist;
	private String data;
	private String title;

	public YouTubeLoader(Context context, Bundle extras) {
		super(context);
		// extras must be non-null. A missing song leaves artist and title null.
		Song song = extras.getParcelable("song");
		if (song != null) {
			artist = song.getArtist();
			title = song.getTitle();
		}
	}

	@Override
	public String loadInBackground() {
		String vidId = null;
		// A missing part counts as empty. With no song, or when both parts are empty
		// ("" + " " + "" gives " "), the query is blank and the search is skipped.
		String query = (artist == null ? "" : artist) + " " + (title == null ? "" : title);
		if (!StringUtils.isBlank(query)) {
			try {
				// A new client is built on every load, using API_KEY as the request key.
				YouTube.Builder builder = new YouTube.Builder(new NetHttpTransport(), new GsonFactory(), null)
						.setYouTubeRequestInitializer(new YouTubeRequestInitializer(API_KEY));
				// The environment file may name the search server as youtube.url.
				Properties properties = new Properties();
				InputStream in = getClass().getResourceAsStream(ENVIRONMENT_FILE);
				try {
					properties.load(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}
				if (properties.getProperty("youtube.url") != null) {
					builder.setRootUrl(properties.getProperty("youtube.url"));
				}
				YouTube youTube = builder.build();
				
				// Asking only for the "id" part is enough, since only the video id is read.
				YouTube.Search.List search = youTube.search().list("id");
				// Returns up to 10 results, limited to videos that are embeddable and syndicated.
				search.setMaxResults(10L);
				search.setQ(query);
				search.setType("video");
				search.setVideoEmbeddable("true");
				search.setVideoSyndicated("true");
				
				SearchListResponse response = search.execute();
				// Any exception, including from a null items list, is logged and leaves vidId
				// null.
				List<SearchResult> results = response.getItems();
				
				// Take the first result that has a video id
				for (SearchResult result : results) {
					// Results without an id or with a blank video id are skipped. The first usable
					// one wins.
					ResourceId rid = result.getId();
					if (rid != null && StringUtils.isNotBlank(rid.getVideoId())) {
						vidId = rid.getVideoId();
						break;
					}
				}
				
			} catch (Exception e) {
				Lg.e(this, "Failed to get YouTube video", e);
			}
		}
		
		return vidId;
	}

	@Override
    public void deliverResult(String data) {
        if (isReset()) {
            // An async query came in while the loader is reset
            return;
        }
        String oldData = this.data;
        // The id is cached so a restart delivers it without searching again.
        this.data = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }
    
    /**
     * Starts an asynchronous load of the data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     *
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // A null result triggers a fresh search on every start.
        if (data != null) {
            deliverResult(data);
        }

        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // Release the loaded data
        if (data != null) {
            // Clearing the cache makes the next start search again.
            data = null;
        }
    }

}
