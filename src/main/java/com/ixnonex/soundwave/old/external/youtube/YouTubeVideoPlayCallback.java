/*
 * Receives notice when a YouTube video starts, pauses or stops.
 */
package com.ixnonex.soundwave.old.external.youtube;

public interface YouTubeVideoPlayCallback {
	void onYouTubeVideoPause();
	
	void onYouTubeVideoStart();
	
	void onYouTubeVideoStop();
}
