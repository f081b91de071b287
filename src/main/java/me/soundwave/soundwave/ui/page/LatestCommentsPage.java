/*
 * Reuses the hashtag card list with the same scroll pagination, but loads the latest comments
 * instead, with its own navigation id and a fixed title.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.loader.LatestCommentsLoader;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.page.HashTagPage;

public class LatestCommentsPage extends HashTagPage {

	@Override
	protected Loader<List<Action>> createLoader(int id, Bundle args) {
		// The loader arguments are ignored; only the shared scroll listener is passed.
		return new LatestCommentsLoader(getActivity(), scrollListener);
	}

	@Override
	public int getMenuId() {
		return R.id.latestcommentspage_navigation;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.title_latestcommentspage);
	}

}
