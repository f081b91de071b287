/*
 * Handles a tap that toggles whether a song is liked. Each click sends a like request for the held
 * song, flips the song's local liked flag, records analytics only when the song becomes liked, and
 * then asks the attached refreshable, if any, to redraw. The song, the source user id and the
 * refreshable are set beforehand by the setters; without a song a click does nothing.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.model.transport.IdTransport;
import me.soundwave.soundwave.ui.Refreshable;

import roboguice.RoboGuice;

public class SongLikeListener implements View.OnClickListener {
	@Inject
	private APIServiceBuilder apiServiceBuilder;
	@Inject
	private AnalyticsManager analyticsManager;
	private Refreshable<? extends Card> refreshable;
	private Song song;
	private String sourceUserId;
	private String originPage;

	public SongLikeListener(String originPage) {
		this.originPage = originPage;
	}

	@Override
	public void onClick(View v) {
		synchronized (this) {
			if (song == null) {
				return;
			}

			// Dependencies are injected on each click from the clicked view's context, so
			// apiServiceBuilder and analyticsManager are usable only after this line.
			RoboGuice.injectMembers(v.getContext(), this);
			String songId = song.getId();
			IdTransport idTransport = IdTransport.createForSourceUserId(sourceUserId);
			// The same API call is made whichever way the state is toggled.
			apiServiceBuilder.getSoundwaveAPIService().likeSong(songId, idTransport, new DummyHandler());
			// The local flag is flipped after the request is sent, so the redraw below shows the
			// new state.
			if (song.isLiked()) {
				song.unlikeSong();
			} else {
				analyticsManager.trackLikeSong(originPage);
				song.likeSong();
			}
			if (refreshable != null) {
				// Passing null asks for a refresh without a specific card.
				refreshable.refresh(null);
			}
		}
	}

	public void setSong(Song song) {
		this.song = song;
	}

	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public void setRefreshable(Refreshable<? extends Card> refreshable) {
		this.refreshable = refreshable;
	}
}
