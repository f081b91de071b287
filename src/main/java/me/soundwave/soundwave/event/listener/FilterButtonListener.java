/*
 * Click handler that switches the activity's filter button bar between shown and hidden. It
 * records each click as an analytics event tagged with the logged-in user's id.
 */
package me.soundwave.soundwave.event.listener;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.localytics.android.LocalyticsManager;
import me.soundwave.soundwave.login.LoginManager;

/**
 * Toggles the filter buttons
 */
public class FilterButtonListener implements View.OnClickListener {

	private LocalyticsManager localyticsManager;
	private Activity activity;
	private View filters;

	public FilterButtonListener(Activity activity) {
		this.activity = activity;
		// Looked up once, so the activity's layout must already contain filter_buttons when this
		// listener is built.
		this.filters = activity.findViewById(R.id.filter_buttons);
	}
	
	@Override
	public void onClick(View view) {
		// Only GONE becomes VISIBLE. INVISIBLE is treated as shown and becomes GONE.
		filters.setVisibility(filters.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserID", LoginManager.getInstance(activity).getUserId());
        localyticsManager = LocalyticsManager.getInstance(activity);
        localyticsManager.tagEvent("Filter Button Clicked", map);
	}
	
}
