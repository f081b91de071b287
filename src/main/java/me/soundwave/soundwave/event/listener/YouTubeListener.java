/*
 * Looks up a YouTube video id through a loader and lets the rest of the app know about it by local
 * broadcasts. When loading finishes, the id is stored and a YOUTUBE_VIDEO_FOUND broadcast is sent.
 * Playback is started at once if autoplay is on, or later when a view is clicked. A loader reset
 * sends the same broadcast without an id and clears the stored id. Play requests go out as
 * YOUTUBE_PLAY broadcasts carrying the id.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.loader.YouTubeLoader;
import me.soundwave.soundwave.log.Lg;

import roboguice.RoboGuice;

public class YouTubeListener implements LoaderManager.LoaderCallbacks<String>, View.OnClickListener {
	private String videoId;
	@Inject
	private AnalyticsManager analyticsManager;
	@Inject
	private Context context;
	private boolean autoPlay;

	@Inject
	public YouTubeListener(Context context) {
		RoboGuice.injectMembers(context, this);
	}

	@Override
	public Loader<String> onCreateLoader(int id, Bundle args) {
		// The bundle passed to initLoader is handed straight to the loader as its query arguments.
		return new YouTubeLoader(context, args);
	}

	@Override
	public void onLoadFinished(Loader<String> loader, String videoId) {
		synchronized (this) {
			this.videoId = videoId;
		}
		// The broadcast is sent even when no video was found; the videoId extra is then null.
		Intent i = new Intent();
		i.setAction("me.soundwave.soundwave.YOUTUBE_VIDEO_FOUND");
		i.putExtra("videoId", videoId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		// Autoplay needs both the flag and a found id.
		if (autoPlay && videoId != null) {
			playVideo();
		}
	}

	@Override
	public void onLoaderReset(Loader<String> loader) {
		// This broadcast has no videoId extra, so receivers treat it like a lookup that found
		// nothing.
		Intent i = new Intent();
		i.setAction("me.soundwave.soundwave.YOUTUBE_VIDEO_FOUND");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		synchronized (this) {
			videoId = null;
		}
	}

	@Override
	public void onClick(View v) {
		synchronized (this) {
			// A click does nothing until a video id has been loaded.
			if (videoId != null) {
				playVideo();
			}
		}
	}

	private void playVideo() {
		// Any exception from the broadcast or the analytics call is logged and not rethrown, so a
		// failed play never reaches the caller.
		try {
			Intent i = new Intent("me.soundwave.soundwave.YOUTUBE_PLAY");
			i.putExtra("videoId", videoId);
			LocalBroadcastManager.getInstance(context).sendBroadcast(i);
			analyticsManager.trackYouTubeVideoPlay();
		} catch (Exception e) {
			Lg.e(this, "Failed to load YouTube video", e);
		}
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
}
