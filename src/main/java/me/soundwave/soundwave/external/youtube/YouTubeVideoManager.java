/*
 * A single shared instance remembers whether a YouTube video is playing and relays each start,
 * pause and stop event to every registered callback. Because it implements the same callback
 * interface, a player can report to it directly. Each event first updates the playing flag and
 * then walks the set of callbacks, dropping null entries and calling the rest. isPlaying reflects
 * the last event received.
 */
package me.soundwave.soundwave.external.youtube;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Keeps track of the play state of YouTube videos and forwards play events to the registered callbacks. Null
 * callbacks are dropped when an event is dispatched.
 */
@Singleton
public class YouTubeVideoManager implements YouTubeVideoPlayCallback {

    /**
     * A HashSet, so registering the same callback twice keeps one entry and it is called once per
     * event. Call order is not defined.
     */
    private Set<YouTubeVideoPlayCallback> registeredCallbacks;
    private boolean playing;

    @Inject
    public YouTubeVideoManager() {
        registeredCallbacks = new HashSet<>();
        playing = false;

    }

    public void registerCallback(YouTubeVideoPlayCallback callback) {
        registeredCallbacks.add(callback);
    }

    public void unregisterCallback(YouTubeVideoPlayCallback callback) {
        registeredCallbacks.remove(callback);
    }

    @Override
    public void onYouTubeVideoPause() {
        // The flag changes before any callback runs, so a callback that calls isPlaying already
        // sees the new state.
        playing = false;
        Iterator<YouTubeVideoPlayCallback> iterator = registeredCallbacks.iterator();
        while (iterator.hasNext()) {
            YouTubeVideoPlayCallback callback = iterator.next();
            if (callback == null) {
                // Removal goes through the iterator, since removing from the set directly while
                // iterating would throw ConcurrentModificationException.
                iterator.remove();
            } else {
                callback.onYouTubeVideoPause();
            }
        }
    }

    @Override
    public void onYouTubeVideoStart() {
        playing = true;
        Iterator<YouTubeVideoPlayCallback> iterator = registeredCallbacks.iterator();
        while (iterator.hasNext()) {
            YouTubeVideoPlayCallback callback = iterator.next();
            if (callback == null) {
                iterator.remove();
            } else {
                callback.onYouTubeVideoStart();
            }
        }
    }

    @Override
    public void onYouTubeVideoStop() {
        playing = false;
        Iterator<YouTubeVideoPlayCallback> iterator = registeredCallbacks.iterator();
        while (iterator.hasNext()) {
            YouTubeVideoPlayCallback callback = iterator.next();
            if (callback == null) {
                iterator.remove();
            } else {
                callback.onYouTubeVideoStop();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

}
