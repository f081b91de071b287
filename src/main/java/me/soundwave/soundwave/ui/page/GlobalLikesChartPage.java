/*
 * Reuses the filtered chart page but requests the global like chart for the current time filter,
 * with its own title.
 */
package me.soundwave.soundwave.ui.page;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.Song;

public class GlobalLikesChartPage extends ChartPage {

	@Override
	protected void sendAPIRequest() {
		apiClientBuilder.configure(getActivity(), this, Song.class).getGlobalLikeChart(chartFilter);
	}
	
	@Override
	public String getPageTitle() {
		return getString(R.string.title_global_likes);
	}

}
