/*
 * Contract for receiving the start, pause and stop events of a YouTube video.
 */
package me.soundwave.soundwave.external.youtube;

public interface YouTubeVideoPlayCallback {

    public void onYouTubeVideoPause();

    public void onYouTubeVideoStart();

    public void onYouTubeVideoStop();

}
