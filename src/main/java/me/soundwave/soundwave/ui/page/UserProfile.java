/*
 * Profile screen for the user passed in the arguments under "user", with activity, chart and
 * playlist tabs whose classes and shared arguments it supplies to ProfilePage. Comparing that
 * user's id with the logged-in id decides most behaviour. On the owner's own profile the user is
 * read from loginManager, re-fetched on every resume, the humdinger is editable and a settings and
 * share menu appears. Other profiles get a follow button, an optional auto-follow and a
 * lookup-cache update. API responses are parsed with Gson in onResponseSuccess and pushed back
 * through populateViews.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.inject.Inject;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResource;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.db.UserLookupCache;
import me.soundwave.soundwave.event.listener.EditHumdingerListener;
import com.ixnonex.soundwave.old.ui.event.listener.FollowButtonListener;
import me.soundwave.soundwave.event.listener.FollowCountListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.model.Stat;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.ui.Refreshable;
import me.soundwave.soundwave.ui.list.ActivityList;
import me.soundwave.soundwave.ui.list.ChartList;
import me.soundwave.soundwave.ui.list.UserPlaylistsList;
import com.ixnonex.soundwave.old.ui.widget.UserProfileDialog;
import com.ixnonex.soundwave.old.util.Image;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.PageManager;

public class UserProfile extends ProfilePage implements View.OnClickListener, IAPIHandler, Refreshable {
	@Inject
	private FollowButtonListener followButtonListener;

	@Inject
	private UserLookupCache userLookupCache;
	@Inject
	private APIClientBuilder apiClientBuilder;
	@Inject
	private AnalyticsManager analyticsManager;
	@Inject
	private PageChanger pageChanger;
	/**
	 * Filled lazily from the arguments by isOwnProfile, replaced by loginManager's user in
	 * refreshUser on the own profile, and replaced by each parsed API response.
	 */
	private User user;

	@InjectView(R.id.human_human_user_image)
	private ImageView userImageView;
	@InjectView(R.id.human_cover_image)
	private ImageView coverImageView;
	
	@InjectView(R.id.human_human_humdinger)
	private TextView humdingerField;
	@InjectView(R.id.human_human_followers)
	private TextView followersField;
	@InjectView(R.id.human_human_following)
	private TextView followingField;
	@InjectView(R.id.human_human_plays)
	private TextView playsField;

	@InjectView(R.id.human_followers_holder)
	private LinearLayout followersHolder;
	@InjectView(R.id.human_following_holder)
	private LinearLayout followingHolder;

	@InjectView(R.id.human_btn_follow)
	private Button followButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// refreshUser goes through isOwnProfile, which loads the user from the arguments on this
		// first call.
		refreshUser();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(2130903171, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (!isOwnProfile()) {
			// Figure out if we should autofollow
			String action = getArguments().getString("action");
			// The auto-follow runs only when "action" is non-blank and the user is not yet
			// followed. Removing the argument keeps a recreated view from following again, and the
			// follower count is raised locally, e.g. from 10 to 11, without waiting for the
			// server.
			if (StringUtils.isNotBlank(action) && !user.isFollowing()) {
				getArguments().remove("action");
				apiClientBuilder.configure(getActivity()).followUser(user.getId());
				user.setFollowing(true);
				user.setFollowerCount(user.getFollowerCount() + 1);
			}
			setupFollowButton(user);
			// Puts the possibly updated follow state into the lookup cache.
			userLookupCache.update(user, false);
		}

		populateViews();
		setViewListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The own profile is always re-fetched; others only when the "refresh" argument is true.
		// The response comes back to onResponseSuccess on this page.
		if (isOwnProfile() || getArguments().getBoolean("refresh")) {
			apiClientBuilder.configure(getActivity(), this, null).getUser(user.getId());
		}
	}
	
	private void setupFollowButton(User user) {
		followButton.setVisibility(View.VISIBLE);
		followButton.setSelected(user.isFollowing());
		// Text and selected state show the current follow state, while the listener is set to do
		// the opposite action, following when not yet followed.
		followButton.setText(
				(user.isFollowing()) ? 2131034376 : 2131034374);
		// Lock the listener while modifying it
		synchronized (followButtonListener) {
			followButtonListener.setUser(user);
			followButtonListener.setFollow(!user.isFollowing());
			// Gives the listener this page, whose refresh(Card) re-runs this method with the card
			// it is handed.
			followButtonListener.setUserRefreshable(this);
			followButton.setOnClickListener(followButtonListener);
		}
	}

	private void populateViews() {
		// Refreshing first makes the own profile show the latest stored user, including one just
		// saved in onResponseSuccess.
		refreshUser();
		Stat followers = new Stat(user.getFollowerCount());
		Stat following = new Stat(user.getFollowingCount());
		Stat plays = new Stat(user.getPlayCount());

		// The prompt replaces a blank humdinger only on the own profile; another user's blank
		// humdinger is shown as is.
		if (needToSetHumdinger()) {
			humdingerField.setText(2131034373);
		} else {
			humdingerField.setText(user.getHumdinger());
		}
		followersField.setText(followers.toString());
		followingField.setText(following.toString());
		playsField.setText(plays.toString());

		// Each image loads only when its view exists and the user has a non-empty URL for it.
		if (userImageView != null && StringUtils.isNotEmpty(user.getImage())) {
			ImageLoader.getInstance().displayImage(user.getImage(), userImageView,
					Image.getUserImageOptions(getActivity()));
		}

		if (coverImageView != null && StringUtils.isNotEmpty(user.getCoverImage())) {
			ImageLoader.getInstance().displayImage(user.getCoverImage(), coverImageView,
					getCoverImageOptions());
		}
	}

	private void setViewListeners() {
		followersHolder.setOnClickListener(new FollowCountListener(
				APIResource.FOLLOWERS, user));
		followingHolder.setOnClickListener(new FollowCountListener(
				APIResource.FOLLOWING, user));

		if (isOwnProfile()) {
			// Only the owner's humdinger field can be tapped to edit.
			humdingerField.setOnClickListener(new EditHumdingerListener());
		}

		userImageView.setOnClickListener(this);
	}

	private boolean needToSetHumdinger() {
		return isOwnProfile() && StringUtils.isBlank(user.getHumdinger());
	}

	@Override
	public void onClick(View view) {
		analyticsManager.sendEvent(
				getString(2131034658),
				getString(2131034659));
		// This starts the userImage dialog
		UserProfileDialog userImageDialog = new UserProfileDialog();
		// The dialog receives this page's own arguments, so it sees the same "user".
		userImageDialog.setArguments(getArguments());
		userImageDialog.show(getFragmentManager(), null);
	}

	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		
		// Tab ids are compared ignoring case; any other id sends no page view.
		if (tabId.equalsIgnoreCase("ACTIVITY")) {
			analyticsManager.sendPageView(
					getString(2131034663));
		} else if (tabId.equalsIgnoreCase("TOP PLAYS")) {
			analyticsManager.sendPageView(
					getString(2131034664));
		} else if (tabId.equalsIgnoreCase("PLAYLISTS")) {
			analyticsManager.sendPageView(
					getString(2131034665));
		}
	}

	@Override
	protected String[] getFragmentClasses() {
		// This order must match getPageTitleIds.
		return new String[] { ActivityList.class.getName(), ChartList.class.getName(),
				UserPlaylistsList.class.getName() };
	}

	@Override
	protected Bundle getFragmentsArguments() {
		Bundle bundle = new Bundle();
		// Reloads the user from the arguments, so the tabs receive the user first passed in. The
		// "primaryResource" and "id" keys are the ones lists such as UserList read.
		user = getArguments().getParcelable("user");
		bundle.putSerializable("primaryResource", APIResource.USERS);
		bundle.putString("id", user.getId());
		bundle.putParcelable("user", user);
		try {
			// propagate the parent bundle parameter
			bundle.putBoolean("parent", getArguments().getBoolean("parent"));
		} catch (NullPointerException ignored) {}
		return bundle;
	}

	@Override
	public int[] getPageTitleIds() {
		// Same order as the fragments in getFragmentClasses.
		return new int[] { 2131034247, 2131034248,
				2131034250 };
	}

	@Override
	public int getMenuId() {
		return isOwnProfile() ? 2131165496 : 2131165497;
	}

	@Override
	public String getPageTitle() {
		String title = null;
		// If the user cannot be resolved, the exception is logged and a fixed fallback title is
		// shown.
		try {
			refreshUser();
			title = user.getFullName();
		} catch (Exception e) {
			MessageDispatcher.logException("Failed to get page title", e);
			title = getString(2131034287);
		}
		
		return title;
	}

	@Override
	public String getPageSubtitle() {
		String subtitle = null;
		try {
			refreshUser();
			// Leading and trailing spaces are trimmed; on failure the subtitle stays null.
			subtitle = StringUtils.trim(user.getClaimToFameFirstLine());
		} catch (Exception e) {
			MessageDispatcher.logException("Failed to get page subtitle", e);
		}
		
		return subtitle;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The settings and share menu appears only on the own profile, and not when isParent
		// reports true.
		if (isOwnProfile() && !isParent()) {
			inflater.inflate(2131623940, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean wasHandled;
		switch (item.getItemId()) {
		case R.id.menu_settings:
			MainActivity activity = (MainActivity) getActivity();
			Bundle bundle = new Bundle();
			// Refreshing hands the settings page the current stored user rather than the one first
			// passed in.
			refreshUser();
			
			bundle.putParcelable("user", user);
			pageChanger.setContentPage(PageManager.getSettingsMainPage(activity, bundle));
			wasHandled = true;
			break;
		case R.id.menu_google_plus:
			analyticsManager.sendEvent(
					getString(2131034658),
					getString(2131034666));

			// Broadcast the google plus share intent
			Intent sharer = new Intent("me.soundwave.soundwave.GOOGLE_PLUS_SHARE");
			// Sent through LocalBroadcastManager, so the broadcast stays inside this app's
			// process, with the user attached under "user".
			sharer.putExtra("user", user);

			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					sharer);
			
			wasHandled = true;
			break;
		default:
			wasHandled = super.onOptionsItemSelected(item);
		}

		return wasHandled;
	}

	private void refreshUser() {
		// Another user's profile keeps whatever object is already held.
		user = (isOwnProfile()) ? loginManager.getUser() : user;
	}

	public boolean isOwnProfile() {
		boolean isProfileOwner = false;
		// The user is loaded from the arguments only once. Any exception, such as missing
		// arguments or no logged-in id, yields false, so failure is treated as someone else's
		// profile.
		try {
			if (user == null)
				user = getArguments().getParcelable("user");
			isProfileOwner = loginManager.getUserId().equals(user.getId());
		} catch (Exception ignored) {}
		
		return isProfileOwner;
	}

	@Override
	public void refresh(Card card) {
		// The card must be a User; any other type throws ClassCastException.
		setupFollowButton((User)card);
	}


	@Override
	public void onResponseSuccess(APIResponse response) {
		try {
			// A new Gson parses the raw response into a User. The own profile stores it in
			// loginManager so later refreshUser calls return it. Any parse or view error is only
			// logged.
			user = new Gson().fromJson(response.getContent(), User.class);
			if (isOwnProfile()) {
				loginManager.setUser(user);
			} else {
				setupFollowButton(user);
			}
			populateViews();
		} catch (Exception e) {
			MessageDispatcher.logException("Failed to update user", e);
		}
	}

	@Override
	public void onResponseError(APIResponse response) {
	}

	@Override
	public void onRequestFailed(APIRequest request) {
	}

	@Override
	public void onResponseReturnedBackground(APIResponse response) {
	}
}
