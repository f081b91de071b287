/*
 * Searches songs for a query or, when there is none, builds hits from the current user's recent
 * plays, wrapping each played song in a SongSearchHit. The base loader runs getData on a
 * background thread and turns thrown API errors into a null result.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.text.TextUtils;

import com.ixnonex.soundwave.old.model.SongSearchHit;
import com.ixnonex.soundwave.old.model.transport.RecentPlaysActionTransport;
import com.ixnonex.soundwave.old.model.transport.RecentPlaysTransport;
import com.ixnonex.soundwave.old.model.transport.SongSearchTransport;
import com.ixnonex.soundwave.old.model.transport.SongTransport;

import java.util.ArrayList;
import java.util.List;

public class SongSearchLoader extends SoundwaveAPILoader<List<SongSearchHit>> {
	
	private String query;
	
	public SongSearchLoader(Context context, String query) {
		super(context);
		this.query = query;
	}

	@Override
	protected List<SongSearchHit> getData() {
		List<SongSearchHit> hits = null;
		// TextUtils.isEmpty is true for both null and "", while a query of only spaces still goes
		// to the search branch.
		if (TextUtils.isEmpty(query)) {
			// With no query, offer the user's recent plays instead
			RecentPlaysTransport recentPlays = apiService.getUserRecentPlays(userSession.getUserId());
			// The list is created before the null check, so a null recent-plays response yields an
			// empty list, whereas a null search response at the else branch yields null.
			hits = new ArrayList<SongSearchHit>();
			
			if (recentPlays != null) {
				for (RecentPlaysActionTransport action : recentPlays.getResults()) {
					SongTransport st = action.getAction().getSong();
					SongSearchHit ssh = new SongSearchHit();
					ssh.setSong(st.mapTo());
					hits.add(ssh);
				}
			}
		} else {
			SongSearchTransport response = apiService.searchForSongs(query);
			hits = (response != null) ? response.getHits() : null;
		}
		
		return hits;
	}
}
