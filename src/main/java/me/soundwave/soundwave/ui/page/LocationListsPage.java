/*
 * Shows location-based listings as two tabs inside the profile page layout, one for recent
 * activity and one for a location chart, with the profile card area hidden. The fragment arguments
 * are passed unchanged to both tab fragments. Switching tabs sends an analytics page view for
 * either of the two known tab ids.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.ui.list.LocationActivity;
import me.soundwave.soundwave.ui.list.LocationChart;
import com.ixnonex.soundwave.old.ui.page.Page;

public class LocationListsPage extends ProfilePage implements Page {

	@Inject
	private AnalyticsManager analyticsManager;
	
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Hides the card area inherited from ProfilePage, and skips this when that container is
		// absent.
		if (cardContainer != null) {
			cardContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected String[] getFragmentClasses() {
		// The order must match getPageTitleIds: index 0 is recent activity and index 1 is the chart.
		return new String[] { LocationActivity.class.getName(), LocationChart.class.getName() };
	}
	
	@Override
	protected Bundle getFragmentsArguments() {
		// Both tab fragments receive this page's own arguments, so whatever opened the page
		// configures both tabs.
		return getArguments();
	}
	
	@Override
	public int[] getPageTitleIds() {
		return new int[] { R.string.title_recent_activity, R.string.title_location_plays };
	}
	
	@Override
	public void onTabChanged(String id) {
		super.onTabChanged(id);
		
		// Ids are matched ignoring case, and any other id sends no page view.
		if (id.equalsIgnoreCase("LATEST PLAYS")) {
			analyticsManager.sendPageView(getString(R.string.activities_tab_clicked));
        } else if (id.equalsIgnoreCase("TOP PLAYS")) {
        	analyticsManager.sendPageView(getString(R.string.charts_tab_clicked));
        }
	}
	
	@Override
	public int getMenuId() {
		return R.id.action_bucket;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.my_location);
	}
	
	@Override
	public String getPageSubtitle() {
		return getString(R.string.location_page_subtitle);
	}
	
}
