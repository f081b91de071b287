/*
 * Shows a tabbed people browser with four lists (search, suggested, Twitter and Facebook), built
 * on the tab and pager machinery of ProfilePage, and hides the card container that the superclass
 * provides. getFragmentClasses and getPageTitleIds supply parallel arrays. createTabSpec builds an
 * indicator from a title id, with the tab's text and icon, and uses the localized title as the tab
 * id. onTabChanged sends one analytics page view per tab by matching that id.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.ui.DummyTabContentFactory;
import me.soundwave.soundwave.ui.list.FacebookFriendsList;
import me.soundwave.soundwave.ui.list.SearchUsersList;
import me.soundwave.soundwave.ui.list.SuggestedUsersList;
import me.soundwave.soundwave.ui.list.TwitterUserList;
import com.ixnonex.soundwave.old.ui.page.Page;

public class PeoplePage extends ProfilePage implements Page {
	
	/**
	 * Index of SuggestedUsersList in getFragmentClasses and of its title in getPageTitleIds.
	 */
	public static final int SUGGESTED_TAB = 1;

	@Inject
	private AnalyticsManager analyticsManager;

	@Override
	public void onViewCreated(View parent, Bundle savedInstanceState) {
		super.onViewCreated(parent, savedInstanceState);
		// Sent on every view creation, including recreation after a configuration change.
		analyticsManager.sendPageView(getString(R.string.analytics_key_people_page));
		// Guarded because the container field comes from the superclass and may be null.
		if (cardContainer != null) {
			cardContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		// Tab ids are the localized button titles, so a page view is sent only when a title equals
		// one of these words ignoring case, e.g. "Search".
		if (tabId.equalsIgnoreCase("SEARCH")) {
			analyticsManager.sendPageView(getString(R.string.analytics_key_people_page_search));
		} else if (tabId.equalsIgnoreCase("SUGGESTED")) {
			analyticsManager.sendPageView(getString(R.string.analytics_key_people_page_suggested));
		} else if (tabId.equalsIgnoreCase("TWITTER")) {
			analyticsManager.sendPageView(getString(R.string.analytics_key_people_page_twitter));
		} else if (tabId.equalsIgnoreCase("FACEBOOK")) {
			analyticsManager.sendPageView(getString(R.string.analytics_key_people_page_facebook));
		}
	}
	
	@Override
	protected TabHost.TabSpec createTabSpec(int buttonTextId) {
		TabHost.TabSpec tabSpec =  tabHost.newTabSpec(getString(buttonTextId));
		View tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_pager_page_title, null);
		final TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(buttonTextId);
		// An unmatched title leaves 0, which setCompoundDrawablesWithIntrinsicBounds treats as no
		// icon.
		int drawable = 0;
		switch (buttonTextId) {
		case R.string.tabs_pager_button_search:
			drawable = R.drawable.icon_search;
			break;
		case R.string.tabs_pager_button_suggested:
			drawable = R.drawable.icon_suggested;
			break;
		case R.string.tabs_pager_button_twitter:
			drawable = R.drawable.icon_twitter;
			break;
		case R.string.tabs_pager_button_facebook:
			drawable = R.drawable.icon_facebook;
			break;
		}
		// The icon is placed in the top slot, above the title text.
		title.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		tabSpec.setIndicator(tabIndicator);
		tabSpec.setContent(new DummyTabContentFactory(getActivity()));
		return tabSpec;
	}
	
	/**
	 * Overridden as a no-op, so this page applies no tab widths.
	 */
	@Override
	protected void setTabWidths(int amount) {}

	@Override
	protected String[] getFragmentClasses() {
		// Order must match getPageTitleIds, since tab position maps to fragment position.
		return new String[] { SearchUsersList.class.getName(), SuggestedUsersList.class.getName(),
				TwitterUserList.class.getName(), FacebookFriendsList.class.getName() };
	}

	@Override
	protected Bundle getFragmentsArguments() {
		// The list fragments are created without arguments.
		return null;
	}
	
	@Override
	public int[] getPageTitleIds() {
		return new int[] { R.string.tabs_pager_button_search, R.string.tabs_pager_button_suggested, R.string.tabs_pager_button_twitter, R.string.tabs_pager_button_facebook };
	}

	@Override
	public int getMenuId() {
		return 2131165497;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.people_page_title);
	}

	@Override
	public String getPageSubtitle() {
		return getString(R.string.people_page_subtitle);
	}

}
