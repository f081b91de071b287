/*
 * Applies a like, dislike or unlike to a song once the server answers with status 200, then asks
 * the caller to refresh its view of that song. The operation fixed at construction picks the song
 * method, and errors or failed requests change nothing.
 */
package me.soundwave.soundwave.api.handler;

import org.apache.http.HttpStatus;

import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.model.LikeOperation;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.ui.Refreshable;

public class SongLikeHandler implements IAPIHandler {

    private Refreshable refreshable;
    private Song song;
    private LikeOperation operation;

    public SongLikeHandler(Refreshable refreshable, Song song, LikeOperation operation) {
        this.refreshable = refreshable;
        this.song = song;
        this.operation = operation;
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {

    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        // Only status 200 counts; a success callback with another status, such as 204, or with a
        // null response leaves the song as it was.
        if (response != null && response.getStatus() == HttpStatus.SC_OK) {
            // Each operation value calls its own song method; a value outside these three changes
            // no state but still triggers the refresh.
            switch (operation) {
                case LIKE:
                    song.likeSong();
                    break;
                case DISLIKE:
                    song.dislikeSong();
                    break;
                case UNLIKE:
                    song.unlikeSong();
                    break;
            }

            // The refreshable is optional, so without one only the song model changes.
            if (refreshable != null) {
                refreshable.refresh(song);
            }
        }
    }

    @Override
    public void onResponseError(APIResponse response) {

    }

    @Override
    public void onRequestFailed(APIRequest request) {

    }
}
