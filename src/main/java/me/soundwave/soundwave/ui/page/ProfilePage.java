/*
 * Abstract fragment that pairs a TabHost with a ViewPager, showing one page fragment per titled
 * tab, with the pages and titles supplied by subclasses. onCreate builds the pager adapter from
 * the subclass's fragment class names, resolved titles and shared arguments. onViewCreated then
 * adds one tab per title id, wires both listeners and restores the saved tab. Selecting a page
 * moves the current tab, and changing a tab moves the pager and scrolls the tab strip, so the two
 * stay at the same position. The adapter has to exist before setupPages hands it to the pager, and
 * the lifecycle order of onCreate before onViewCreated provides this.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.inject.Inject;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.ui.DummyTabContentFactory;
import me.soundwave.soundwave.ui.adapter.ProfilePagerAdapter;
import com.ixnonex.soundwave.old.util.Image;

import roboguice.fragment.RoboFragment;
import roboguice.fragment.RoboListFragment;
import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public abstract class ProfilePage extends RoboFragment implements ViewPager.OnPageChangeListener,
		TabHost.OnTabChangeListener, Page {
	/**
	 * Above this many tabs, phones give each tab a fixed third of the screen width; the divisor 3
	 * is also written directly in setTabWidths and updateScrollPosition.
	 */
	private static final int MAX_TABS_ON_SCREEN = 3;
	@InjectView(android.R.id.tabhost)
	protected TabHost tabHost;
	@InjectView(R.id.viewpager)
	protected ViewPager viewPager;
	/**
	 * The layout may not contain this id, so the field can stay null and onViewCreated checks it
	 * before use.
	 */
	@Nullable
	@InjectView(R.id.card_container)
	protected View cardContainer;
	@InjectView(R.id.scroller)
	protected HorizontalScrollView scroller;
	@Inject
	protected LoginManager loginManager;
	/**
	 * Created in onCreate and cleared in onDestroy; setupPages hands it to the pager.
	 */
	private ProfilePagerAdapter pageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageAdapter = new ProfilePagerAdapter(getChildFragmentManager(), getActivity(), getFragmentClasses(), getPageTitles(), getFragmentsArguments());
	}

	abstract protected String[] getFragmentClasses();

	abstract protected int[] getPageTitleIds();

	abstract protected Bundle getFragmentsArguments();

	@Override
	public void onDestroy() {
		super.onDestroy();
		pageAdapter = null;
		if (tabHost != null) {
			tabHost.setOnTabChangedListener(null);
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (cardContainer != null) {
			cardContainer.setBackgroundResource(R.drawable.page_card_background);
		}
		setupPages();
		// Runs after setupPages so a saved tab tag overrides the "goToTab" argument applied there.
		refreshTabs(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-centres the tab strip on the current tab when the page returns to the foreground.
		updateScrollPosition();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tabHost != null) {
			if (tabHost.getCurrentTabTag() != null) {
				// The tag is the resolved title string (see createTabSpec), so restoring by tag
				// works only while the titles stay the same.
				outState.putString("currentTab", tabHost.getCurrentTabTag());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Tab indices and pager positions match because both come from getPageTitleIds in the same
		// order.
		tabHost.setCurrentTab(position);
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
		updateScrollPosition();
	}

	/**
	 * @return an array of page titles, resolved from the ids of getPageTitleIds()
	 */
	protected String[] getPageTitles() {
		int[] ids = getPageTitleIds();
		// Titles keep the order of the ids, which is also the order in which tabs are added.
		String[] pageTitles = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			pageTitles[i] = getString(ids[i]);
		}
		return pageTitles;
	}

	protected void setupPages() {
		// setup() must run before addTab when the TabHost is not hosted by a TabActivity.
		tabHost.setup();
		for (int i : getPageTitleIds()) {
			tabHost.addTab(createTabSpec(i));
		}
		tabHost.setOnTabChangedListener(this);

		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);

		boolean isTablet = getActivity().getResources().getBoolean(R.bool.tablet);
		if (!isTablet) {
			// With more tabs than fit, set the width of each tab to a third of the screen
			setTabWidths(getPageTitleIds().length);
		}
		if (getArguments() != null) {
			// "goToTab" is a tab index and defaults to the first tab.
			tabHost.setCurrentTab(getArguments().getInt("goToTab", 0));
		}
	}

	protected TabHost.TabSpec createTabSpec(int titleId) {
		TabHost.TabSpec tab = tabHost.newTabSpec(getString(titleId));
		View tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.view_tab_indicator, null);
		TextView title = (TextView) tabIndicator.findViewById(R.id.tab_title);
		title.setText(titleId);
		tab.setIndicator(tabIndicator);
		// The dummy factory fills the tab host's content slot; the visible page content comes from
		// the ViewPager.
		tab.setContent(new DummyTabContentFactory(getActivity()));
		return tab;
	}

	protected void setTabWidths(int numberOfPages) {
		// Example: 5 tabs on a 1080 px wide screen give each tab 360 px, so three fit and the
		// strip scrolls; with 3 or fewer tabs the layout keeps its own widths.
		if (numberOfPages > MAX_TABS_ON_SCREEN) {
			int tabWidth = getScreenWidth() / 3;
			TabWidget tabWidget = tabHost.getTabWidget();
			for (int i = 0; i < numberOfPages; i++) {
				tabWidget.getChildAt(i).getLayoutParams().width = tabWidth;
			}
		}
	}

	protected boolean isParent() {
		return getArguments() != null && getArguments().getBoolean("parent", false);
	}

	protected DisplayImageOptions getCoverImageOptions() {
		return Image.getCoverImageOptions(getActivity());
	}

	private void refreshTabs(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String currentTab = savedInstanceState.getString("currentTab");
			if (currentTab != null) {
				tabHost.setCurrentTabByTag(currentTab);
			}
		}
	}

	private void updateScrollPosition() {
		// Example: current tab 2 on a 1080 px screen gives (2-1)*1080/3 = 360, which leaves one
		// tab visible to the left of the selected one; tab 0 gives -360, and run() clamps it to 0.
		final int newX = (tabHost.getCurrentTab() - 1) * getScreenWidth() / 3;
		final HorizontalScrollView scroller = this.scroller;
		
		// The target is computed now, and the scroll runs on a Handler 100 ms later using the
		// captured scroller reference.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (scroller != null) {
					scroller.smoothScrollTo(newX < 0 ? 0 : newX, 0);
				}
			}
		}, 100);
		
	}

	public RoboListFragment getCurrentPage() {
		// Returns null when no fragment is registered at the current position or when it is not a
		// RoboListFragment.
		Fragment fragment = ((ProfilePagerAdapter) viewPager.getAdapter()).getRegisteredFragment(viewPager.getCurrentItem());
		return fragment instanceof RoboListFragment ? (RoboListFragment) fragment : null;
	}

	private int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Width in pixels of the default display, used for tab widths and scroll offsets.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
