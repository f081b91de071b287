/*
 * Relays YouTube play, pause and stop events to registered callbacks and records whether a video
 * is playing. As a singleton it is itself a callback, so the player can report to this one object,
 * which passes each event on to every non-null registered callback. The playing flag is updated
 * before any callback runs, so a callback that calls isPlaying sees the new state.
 */
package com.ixnonex.soundwave.old.external.youtube;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class YouTubeVideoManager implements YouTubeVideoPlayCallback {
	/**
	 * A HashSet, so registering the same callback twice still delivers each event to it once.
	 */
	private Set<YouTubeVideoPlayCallback> registeredCallbacks = new HashSet<YouTubeVideoPlayCallback>();
	private boolean playing = false;

	@Inject
	public YouTubeVideoManager() {
	}

	public void registerCallback(YouTubeVideoPlayCallback callback) {
		registeredCallbacks.add(callback);
	}
	
	public void unregisterCallback(YouTubeVideoPlayCallback callback) {
		registeredCallbacks.remove(callback);
	}
	
	@Override
	public void onYouTubeVideoPause() {
		playing = false;
		
		// Iterating over a copy lets callbacks register or unregister during dispatch, and lets
		// null entries be removed, without a ConcurrentModificationException.
		for (YouTubeVideoPlayCallback callback : new HashSet<YouTubeVideoPlayCallback>(registeredCallbacks)) {
			if (callback == null) {
				registeredCallbacks.remove(callback);
			} else {
				callback.onYouTubeVideoPause();
			}
		}
	}

	@Override
	public void onYouTubeVideoStart() {
		playing = true;
		
		for (YouTubeVideoPlayCallback callback : new HashSet<YouTubeVideoPlayCallback>(registeredCallbacks)) {
			if (callback == null) {
				registeredCallbacks.remove(callback);
			} else {
				callback.onYouTubeVideoStart();
			}
		}
	}
	
	@Override
	public void onYouTubeVideoStop() {
		playing = false;
		
		for (YouTubeVideoPlayCallback callback : new HashSet<YouTubeVideoPlayCallback>(registeredCallbacks)) {
			if (callback == null) {
				registeredCallbacks.remove(callback);
			} else {
				callback.onYouTubeVideoStop();
			}
		}
	}
	
	public boolean isPlaying() {
		return playing;
	}
}
