/*
 * Hosts a master/detail groups screen: a child list fragment in the master pane and a child
 * group-details fragment in the details pane. On tablet landscape (the R.bool.landscape resource)
 * both panes and a divider are shown at once; otherwise currentPage picks which single pane is
 * visible. Selecting a group from the list sets selectedGroup, builds a details fragment,
 * refreshes visibility, title and menu, and onBackPressed reverses that on single-pane layouts.
 * selectedGroup and currentPage survive recreation through the saved-instance Bundle. List state
 * reports and two broadcasts drive menu changes and rebuilding the page as root.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.MainActivity.OnBackPressedListener;
import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.event.listener.GroupsRemoveMemberListener;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.GroupWrapper;
import me.soundwave.soundwave.ui.Msg;
import com.ixnonex.soundwave.old.ui.fragment.SoundwaveFragment;
import com.ixnonex.soundwave.old.ui.list.CardList.ListStateChangeListener;
import me.soundwave.soundwave.util.GroupMuteManager;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;
import com.ixnonex.soundwave.old.ui.page.PageManager;

public class GroupsPage extends SoundwaveFragment implements
		OnBackPressedListener, SoundwaveBroadcastCallback,
		ListStateChangeListener, Page {

	/**
	 * The two values currentPage takes; on single-pane layouts they decide whether the master or
	 * the details pane is visible.
	 */
	private static final int MASTER_PAGE = 1;
	private static final int DETAILS_PAGE = 2;

	@Inject
	private SoundwaveBroadcastReceiver broadcastReceiver;

	@Inject
	private SoundwaveBroadcastManager broadcastManager;

	@Inject
	private PageChangerLegacy pageChanger;

	@Inject
	private GroupsRemoveMemberListener groupsRemoveMemberListener;

	@Inject
	private LoginManager loginManager;

	@Inject
	private GroupMuteManager groupMuteManager;

	@InjectView(R.id.groupspage_divider)
	private View dividerView;

	@InjectView(R.id.groupspage_master)
	private View masterView;

	@InjectView(R.id.groupspage_details)
	private View detailView;

	private FragmentManager fragmentManager;

	private GroupsListPage groupsListPage;
	private RoboFragment groupDetailsPage;
	private Group selectedGroup;

	/**
	 * When true, both panes stay visible whatever currentPage is, and most checks below treat it
	 * like being on both pages at once.
	 */
	private boolean isTabletLandscape;
	private int currentPage = MASTER_PAGE;
	/**
	 * Last state reported through onStateChanged; it starts at 0, which the code treats as an
	 * empty list, so the groups menu is not inflated until the list reports another state.
	 */
	private int listState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		isTabletLandscape = getResources().getBoolean(R.bool.landscape);

		// Child fragment manager, so the list and details fragments live inside this fragment's
		// own pane containers and are restored with it.
		fragmentManager = getChildFragmentManager();

		// Restoring these before onViewCreated lets it rebuild the details pane for the group that
		// was selected before recreation.
		if (savedInstanceState != null) {
			selectedGroup = savedInstanceState.getParcelable("selectedGroup");
			currentPage = savedInstanceState.getInt("currentPage");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) getActivity()).setOnBackPressedListener(this);
		// The matching unregister is in onStop, so broadcasts reach onSoundwaveBroadcastReceived
		// only while this page is started.
		broadcastManager.registerByActions(broadcastReceiver, this,
				"me.soundwave.soundwave.ACTION_REQUEST_SUCCESS",
				"me.soundwave.soundwave.GROUP_MEMBER_REMOVED");
	}

	@Override
	public void onStop() {
		super.onStop();
		((MainActivity) getActivity()).setOnBackPressedListener(null);
		broadcastManager.unregister(broadcastReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("selectedGroup", selectedGroup);
		outState.putInt("currentPage", currentPage);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// list state 0 means the list is empty
		if ((currentPage == MASTER_PAGE || isTabletLandscape)
				&& listState != 0) {
			inflater.inflate(R.menu.groupspage, menu);
		}

		if ((currentPage == DETAILS_PAGE || isTabletLandscape)
				&& selectedGroup != null) {
			inflater.inflate(R.menu.groupdetailspage, menu);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// The mute item exists only when the details menu was inflated, so it is null on a
		// master-only menu.
		MenuItem muteItem = menu
				.findItem(R.id.groupdetailspageoptions_mutegroup);
		if (muteItem != null && selectedGroup != null) {
			muteItem.setTitle(groupMuteManager
					.isMuted(selectedGroup.getId()) ? R.string.groupdetailspageoptions_unmutegroup
					: R.string.groupdetailspageoptions_mutegroup);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// Toggles the stored mute flag; the item's title flips between mute and unmute the next
		// time onPrepareOptionsMenu runs.
		case R.id.groupdetailspageoptions_mutegroup:
			boolean muted = groupMuteManager.isMuted(selectedGroup.getId());
			groupMuteManager.setMute(selectedGroup.getId(), !muted);
			break;
		case R.id.groupdetailspageoptions_leavegroup:
			if (selectedGroup == null) {
				handled = false;
			} else {
				// Leaving a group reuses the remove-member listener with the logged-in user's id,
				// triggered directly with no view.
				groupsRemoveMemberListener.setGroupId(selectedGroup.getId());
				groupsRemoveMemberListener.setUserId(loginManager.getUserId());
				groupsRemoveMemberListener.onClick(null);
			}
			break;
		case R.id.action_creategroup:
			createGroup();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * Check if the user can create a new group
	 */
	public void createGroup() {
		MainActivity main = (MainActivity) getActivity();
		int groups = main.getGroupsCount();
		// At 50 or more groups the count is turned into a plural quantity: with 52 groups, 52 - 50
		// + 1 gives 3.
		if (groups >= 50) {
			groups = groups - 50 + 1;
			String text = getString(R.string.creategrouppage_toomanyrooms_1)
					+ "\n"
					+ getResources().getQuantityString(
							R.plurals.creategrouppage_toomanyrooms_2, groups,
							groups);

			Msg.alert(main, R.string.groupspage_toomanyrooms_title, text, null);
		} else {
			pageChanger.setContentPage(PageManager.getPage(getActivity(), GroupCreatePage.class.getName(), null));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.page_groups, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Looking up children by tag reuses fragments the manager restored after recreation
		// instead of adding duplicates.
		groupsListPage = (GroupsListPage) fragmentManager
				.findFragmentByTag("groupListPage");
		groupDetailsPage = (RoboFragment) fragmentManager
				.findFragmentByTag("groupDetailsPage");

		if (groupsListPage == null) {
			groupsListPage = (GroupsListPage) PageManager.getPage(getActivity(), GroupsListPage.class.getName(), getArguments());
			fragmentManager.beginTransaction()
					.add(R.id.groupspage_master, groupsListPage, "groupListPage")
					.commit();
		}

		// Only a restored selection needs a details fragment here; fresh selections go through
		// onGroupSelected.
		if (selectedGroup != null && groupDetailsPage == null) {
			initializeDetailsFragment(selectedGroup);
			fragmentManager.beginTransaction()
					.replace(R.id.groupspage_details, groupDetailsPage, "groupDetailsPage")
					.commit();
		}

		// Set on every view creation because the list fragment may be a restored instance that
		// lost its listener.
		groupsListPage.setListStateChangeListener(this);
		defineViewsVisibility();
	}

	/**
	 * Define which view should be visible depending on the current page and
	 * whether both panes are shown
	 */
	private void defineViewsVisibility() {
		// Single-pane layouts show exactly one pane; tablet landscape shows both plus the divider.
		masterView
				.setVisibility((currentPage == MASTER_PAGE || isTabletLandscape) ? View.VISIBLE
						: View.GONE);

		detailView.setVisibility((currentPage == DETAILS_PAGE || isTabletLandscape) ? View.VISIBLE
				: View.GONE);

		dividerView.setVisibility(isTabletLandscape ? View.VISIBLE : View.GONE);
		definePageTitle();
		((MainActivity) getActivity()).onPageChanged(this);
	}

	/**
	 * Define the action bar title and subtitle
	 */
	private void definePageTitle() {
		// Skips the action bar when the fragment is not attached to an activity.
		if (getActivity() != null) {
			ActionBar actionbar = getActionBarActivity()
					.getSupportActionBar();
			actionbar.setTitle(getPageTitle());
			actionbar.setSubtitle(getPageSubtitle());
		}
	}

	/**
	 * True whenever the master list is on screen, which on tablet landscape is always.
	 */
	public boolean isDisplayingRootPage() {
		return isTabletLandscape || (currentPage == MASTER_PAGE);
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = true;
		// Only single-pane details can step back to the list; otherwise false lets the activity
		// handle the back press.
		if (!isTabletLandscape && currentPage == DETAILS_PAGE) {
			selectedGroup = null;
			groupsListPage.clearSelection();
			currentPage = MASTER_PAGE;
			defineViewsVisibility();
			getActivity().invalidateOptionsMenu();
		} else {
			handled = false;
		}
		return handled;
	}

	private void initializeDetailsFragment(Group group) {
		// The group goes to the details fragment wrapped in a GroupWrapper under "groupWrapper";
		// callers must then add the returned fragment with a transaction.
		GroupWrapper groupWrapper = new GroupWrapper();
		groupWrapper.setHangout(group);

		Bundle arguments = new Bundle();
		arguments.putParcelable("groupWrapper", groupWrapper);

		groupDetailsPage = (GroupPage) PageManager.getPage(getActivity(), GroupPage.class.getName(), arguments);
	}

	public void onGroupSelected(Group group) {
		this.selectedGroup = group;

		currentPage = DETAILS_PAGE;

		initializeDetailsFragment(group);

		// Replace drops any previous details fragment, so only one group's details sit in the
		// pane.
		fragmentManager.beginTransaction()
				.replace(R.id.groupspage_details, groupDetailsPage, "groupDetailsPage").commit();
		defineViewsVisibility();

		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Records the list's first item; only on tablet landscape is its details pane loaded
	 * automatically, while single-pane layouts stay on the list.
	 */
	public void onFirstItemSelected(Group newGroup) {
		this.selectedGroup = newGroup;

		if (isTabletLandscape) {
			currentPage = DETAILS_PAGE;
			initializeDetailsFragment(selectedGroup);
			fragmentManager.beginTransaction()
					.replace(R.id.groupspage_details, groupDetailsPage, "groupDetailsPage")
					.commit();
		}
		definePageTitle();
	}

	@Override
	public void onSoundwaveBroadcastReceived(Intent intent) {
		// Rebuilds this page as the root content; a group id in the intent is passed as "newGroup"
		// in the new page's arguments, which onViewCreated forwards to the list fragment.
		if (broadcastManager.matchesHandlerAction(intent, 0)) {
			String groupId = intent.getStringExtra("group_id");
			Bundle args = null;
			if (groupId != null) {
				args = new Bundle();
				args.putString("newGroup", groupId);
			}
			pageChanger.setContentPageAsRoot(PageManager.getPage(getActivity(), GroupsPage.class.getName(), args));
		} else {
			if ("me.soundwave.soundwave.GROUP_MEMBER_REMOVED".equals(intent.getAction())) {
				String userId = intent.getStringExtra("userId");
				String groupId = intent.getStringExtra("groupId");

				// Reloads only when the current user was removed from the selected group while its
				// details are visible.
				if (selectedGroup != null && selectedGroup.getId().equals(groupId)
						&& loginManager.getUserId().equals(userId)
						&& (isTabletLandscape || currentPage == DETAILS_PAGE)) {
					pageChanger.setContentPageAsRoot(PageManager.getPage(getActivity(), GroupsPage.class.getName(), null));
				}
			}
		}
	}

	@Override
	public int getMenuId() {
		return R.id.groupspage_navigation;
	}

	@Override
	public String getPageTitle() {
		// The group topic is the title only on single-pane details; on tablet landscape it becomes
		// the subtitle and the title stays generic.
		return (selectedGroup == null || isTabletLandscape || currentPage != DETAILS_PAGE) ? getString(R.string.title_groupspage)
				: selectedGroup.getTopic();
	}

	@Override
	public String getPageSubtitle() {
		return (selectedGroup == null || !isTabletLandscape) ? null : selectedGroup
				.getTopic();
	}

	@Override
	public void onStateChanged(int state) {
		// state 0 means the list is empty
		if (state == 0) {
			detailView.setVisibility(View.GONE);
		} else {
			defineViewsVisibility();
		}
		// The menu is invalidated only when the state actually changes, not on every report.
		if (listState != state) {
			listState = state;
			getActivity().invalidateOptionsMenu();
		}
	}

}
