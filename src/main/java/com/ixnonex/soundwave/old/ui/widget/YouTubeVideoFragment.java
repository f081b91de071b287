/*
 * YouTube player fragment that keeps a playing/paused/stopped state, forwards playback events to
 * YouTubeVideoManager and lets callers load videos before or after the player is ready.
 * onViewCreated starts asynchronous initialisation. Until onInitializationSuccess stores the
 * player, loadVideo keeps the id in videoToLoad, and success then either resumes playback or loads
 * that pending id. onDestroyView releases the player and clears the reference, so later loads are
 * queued again rather than sent to a released player.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.inject.Inject;
import com.ixnonex.soundwave.old.external.youtube.YouTubeVideoManager;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class YouTubeVideoFragment extends YouTubePlayerSupportFragment implements OnClickListener,
		OnInitializedListener, PlaybackEventListener {

	/**
	 * Request code handed to the YouTube error dialog for recoverable failures.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	public static final int PLAYING = 0;
	public static final int PAUSED = 1;
	public static final int STOPPED = 2;
	/**
	 * Set by the playback callbacks and read when the player initialises to decide whether to
	 * resume.
	 */
	private int playerState;

	@Inject
	private YouTubeVideoManager youTubeVideoManager;

	private static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	private String videoToLoad;
	private YouTubePlayer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lg.d(this, "onCreate: " + this);

		// Injection happens here in onCreate, so youTubeVideoManager is set before the player
		// exists and before any playback callback.
		RoboGuice.injectMembers(getActivity(), this);

		if (savedInstanceState == null) {
			this.playerState = STOPPED;
		} else {
			// A missing key falls back to STOPPED, the same as a fresh start.
			this.playerState = savedInstanceState.getInt("playerState", STOPPED);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initialize(YOUTUBE_DEVELOPER_KEY, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (this.player != null) {
			this.player.release();
			// Cleared so loadVideo and pausePlayer treat the fragment as having no player.
			this.player = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		Lg.d(this, "onInitializationSuccess");
		player.setPlaybackEventListener(this);
		this.player = player;

		// When the state is PLAYING, play() is called and any pending videoToLoad is left
		// unloaded.
		if (this.playerState == PLAYING) {
			// On phones only, landscape forces fullscreen and hides the button, while portrait
			// turns fullscreen off and offers the button. Tablets keep the player's defaults.
			if (!getActivity().getResources().getBoolean(R.bool.isTablet)) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					player.setFullscreen(true);
					player.setShowFullscreenButton(false);
				} else {
					player.setFullscreen(false);
					player.setShowFullscreenButton(true);
				}
			}
			player.play();
		} else if (StringUtils.isNotBlank(this.videoToLoad)) {
			player.loadVideo(this.videoToLoad);
			// Cleared so a later initialisation does not load the same id again.
			this.videoToLoad = null;
		}
	}

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
		try {
			// Recoverable errors show the library's dialog, and a SERVICE_INVALID result shows the
			// app's own alert; other failures show nothing. Exceptions raised while showing either
			// are caught and only logged.
			if (result.isUserRecoverableError()) {
				result.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
			} else if (result.toString().equalsIgnoreCase("SERVICE_INVALID")) {
				OldMsg.alert(getActivity(), R.string.service_invalid_title, R.string.service_invalid_content, this);
			}
		} catch (Exception e) {
			Lg.e(this, "YouTube Initialization Failure: " + result.toString());
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	public void loadVideo(String videoToLoad) {
		// Blank ids are ignored. With no player the id waits for initialisation, and only the
		// latest one is kept.
		if (StringUtils.isNotBlank(videoToLoad)) {
			if (this.player != null) {
				try {
					this.player.loadVideo(videoToLoad);
				} catch (IllegalStateException ise) {
					Lg.e(this, "Attempt to play youtube video failed - player already released", ise);
				}
			} else {
				this.videoToLoad = videoToLoad;
			}
		}
	}

	// PlaybackEventListener Interface

	@Override
	public void onBuffering(boolean isBuffering) {
		Lg.d(this, "onBuffering");
		// The manager hears a start on every buffering event, but the state becomes PLAYING only
		// when buffering begins.
		this.youTubeVideoManager.onYouTubeVideoStart();

		if (isBuffering) {
			this.playerState = PLAYING;
		}
	}

	@Override
	public void onPlaying() {
		Lg.d(this, "onPlaying");
		this.playerState = PLAYING;
		this.youTubeVideoManager.onYouTubeVideoStart();
	}

	@Override
	public void onSeekTo(int newPositionMillis) {
		Lg.d(this, "onSeekTo");
		// Seeking notifies a start without changing playerState.
		this.youTubeVideoManager.onYouTubeVideoStart();
	}

	@Override
	public void onPaused() {
		Lg.d(this, "onPaused");
		this.playerState = PAUSED;
		this.youTubeVideoManager.onYouTubeVideoPause();
	}

	@Override
	public void onStopped() {
		Lg.d(this, "onStopped");
		this.playerState = STOPPED;
		this.youTubeVideoManager.onYouTubeVideoStop();
	}

	/**
	 * Does nothing without a player; if the player was already released, the error is logged.
	 */
	public void pausePlayer() {
		if (this.player != null) {
			try {
				this.player.pause();
			} catch (IllegalStateException ise) {
				Lg.e(this, "Unable to pause video - player already released", ise);
			}
		}
	}

}
