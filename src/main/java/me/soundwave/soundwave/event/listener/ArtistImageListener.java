package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.soundwave.soundwave.MainActivity;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.error.ErrorDispatcher;
import me.soundwave.soundwave.localytics.android.LocalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.YouTubeVideo;
import me.soundwave.soundwave.ui.adapter.ProfilePagerAdapter;
import me.soundwave.soundwave.ui.list.YouTubeVideoList;

/**
 * Launches the video associated with an artist when the artists' image is clicked
 * The videoId can be passed directly to launch the video, or the ViewPager can be passed
 * so that the first video of its first page is used
 */
public class ArtistImageListener implements View.OnClickListener {

	private ViewPager pager;
	private String videoId;
	private MainActivity activity;
	private LocalyticsManager localyticsManager;

	public ArtistImageListener(ViewPager pager, String videoId) {
		this.pager = pager;
		this.videoId = videoId;
	}
	
	@Override
	public void onClick(View view) {
		try {
			// There was no video id passed in, so let's find the first one
			if (videoId == null && pager != null) {
				ProfilePagerAdapter adapt = (ProfilePagerAdapter) pager.getAdapter();
				YouTubeVideoList frag = (YouTubeVideoList) adapt.getItem(0);
				YouTubeVideo video = (YouTubeVideo) frag.getCardAdapter().getItem(0);
				// The id found here is kept, so later clicks reuse it without another lookup.
				videoId = video.getId();
			}
			
			// The clicked view's context must be the MainActivity, which plays the video in its
			// YouTube container on this broadcast.
			activity = (MainActivity) view.getContext();
			Intent play = new Intent(SoundwaveBroadcastManager.ACTION_YOUTUBE_PLAY);
			play.putExtra("videoId", videoId);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(play);

	        Map<String, String> map = new HashMap<String, String>();
	        map.put("UserID", LoginManager.getInstance(activity).getUserId());
	        localyticsManager = LocalyticsManager.getInstance(activity);
	        localyticsManager.tagEvent("First YouTube Video Played", map);
		}
		
		catch (NullPointerException e) {
			ErrorDispatcher.logException("ArtistImageListener onClick() NullPointer", e);
		}
		
		
	}

	public String getVideoId() {
		return videoId;
	}
	
}
