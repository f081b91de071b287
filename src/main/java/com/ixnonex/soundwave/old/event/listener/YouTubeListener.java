/*
 * Loads a YouTube video id through YouTubeLoader and announces the result with a local
 * YOUTUBE_VIDEO_FOUND broadcast. It keeps the id so a click can play it through Broadcaster, and
 * with autoPlay set it plays as soon as the load finishes. A loader reset sends the same broadcast
 * without an id and clears the stored one. Access to videoId is synchronized on this instance
 * because clicks and loader callbacks both read or change it.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.old.loader.YouTubeLoader;

import roboguice.RoboGuice;

public class YouTubeListener implements LoaderCallbacks<String>, View.OnClickListener {

	@Inject
	private Context context;
	
	@Inject
	private Broadcaster broadcaster;
	
	private String videoId;
	
	private boolean autoPlay;
	
	@Inject
	public YouTubeListener(Context context) {
		// Fills the injected context and broadcaster fields, which onCreateLoader and playVideo
		// use.
		RoboGuice.injectMembers(context, this);
	}

	@Override
	public Loader<String> onCreateLoader(int id, Bundle args) {
		return new YouTubeLoader(context, args);
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String videoId) {

		synchronized (this) {
			this.videoId = videoId;
		}
		
		Intent intent = new Intent();
		intent.setAction("me.soundwave.soundwave.YOUTUBE_VIDEO_FOUND");
		intent.putExtra("videoId", videoId);
		// Receivers get the found id, which may be null if none was found.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		if (autoPlay && videoId != null) {
			playVideo();
		}

	}

	@Override
	public void onLoaderReset(Loader<String> loader) {

		Intent intent = new Intent();
		intent.setAction("me.soundwave.soundwave.YOUTUBE_VIDEO_FOUND");
		// No videoId extra is added, so receivers read null and treat the video as gone.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		synchronized (this) {
			videoId = null;
		}
	}

	@Override
	public void onClick(View v) {

		synchronized (this) {
			// Clicks do nothing until a video id has been loaded or set.
			if (videoId != null) {
				playVideo();
			}
		}
	}

	private void playVideo() {

		broadcaster.playYoutubeVideo(videoId);

	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setVideoId(String videoId) {
		synchronized (this) {
			this.videoId = videoId;
		}
	}

}
