/*
 * Fragment that lists recommended users as horizontal card rows, one row per RecommendationList
 * delivered by a loader, next to Facebook and Twitter child lists. onCreate reverse-geocodes a
 * stored latitude and longitude into a region and country for location headers. On first creation
 * it also logs a page view and adds the social lists. onActivityCreated starts the loader, and
 * onLoadFinished builds a row for each list, choosing header text from the reason code and meta
 * and putting the row in the static or dynamic container. Rows share User objects through a cache
 * keyed by id, and a follow click handled by FollowListener refreshes every row's adapter.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.event.listener.FollowButtonListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.listener.GoToUserSearchPageListener;
import me.soundwave.soundwave.loader.RecommendedPageLoader;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.model.RecommendationList;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.adapter.HorizontalCardAdapter;
import me.soundwave.soundwave.ui.list.FacebookFriendsList;
import me.soundwave.soundwave.ui.list.TwitterUserList;
import me.soundwave.soundwave.ui.viewholder.RecommendedUserCardViewHolder;

import org.lucasr.twowayview.TwoWayView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class RecommendedPeoplePage extends RoboFragment implements LoaderCallbacks<List<RecommendationList>>, Page {
	// Recommended people reason codes
	private static final String REASON_CODE_ACTION_HUMDING = "HUMDING";
	private static final String REASON_CODE_ACTION_COMMENT = "COMMENT";
	private static final String REASON_CODE_ACTION_DISLIKE = "DISLIKE";
	private static final String REASON_CODE_ACTION_LIKE = "LIKE";
	private static final String REASON_CODE_ACTION_SHARE = "BUCKET";
	private static final String REASON_CODE_ACTION_PLAY = "PLAY";
	private static final String REASON_CODE_LOCATION = "LOCATION";
	private static final String REASON_CODE_TOP_PLAY = "RECENT_TOP_PLAY";
	private static final String REASON_CODE_OTHER = "OTHER";
	/**
	 * SOUNDWAVE rows go to the static container, take their header from the REASON_META_ values
	 * below, and add the meta to the analytics label.
	 */
	private static final String REASON_CODE_SOUNDWAVE = "SOUNDWAVE";
	/**
	 * These meta values are compared, ignoring case, only when the reason code is SOUNDWAVE.
	 */
	private static final String REASON_META_SOUNDWAVE_POP = "POP";
	private static final String REASON_META_SOUNDWAVE_ELECTRONIC = "ELECTRONIC";
	private static final String REASON_META_SOUNDWAVE_INDIE = "INDIE";
	private static final String REASON_META_SOUNDWAVE_OLDIES = "OLDIES";
	private static final String REASON_META_SOUNDWAVE_HIPHOP = "HIPHOP";
	private static final String REASON_META_SOUNDWAVE_REGGAE = "REGGAE";
	private static final String REASON_META_SOUNDWAVE_CLASSICAL = "CLASSICAL";
	private static final String REASON_META_SOUNDWAVE_BLUES = "BLUES";
	private static final String REASON_META_SOUNDWAVE_COUNTRY = "COUNTRY";
	private static final String REASON_META_SOUNDWAVE_DJS = "DJS";
	private static final String REASON_META_SOUNDWAVE_SWTEAM = "SWTEAM";
	private static final String REASON_META_SOUNDWAVE_SWROADIES = "SWROADIES";
	private static final String REASON_META_SOUNDWAVE_INFLUENCERS = "INFLUENCERS";
	private static final String REASON_META_SOUNDWAVE_GEMS = "GEMS";
	private static final String REASON_META_SOUNDWAVE_PICKS = "PICKS";
	@Inject
	protected AnalyticsManager analyticsManager;
	@Inject
	protected GoToUserSearchPageListener goToUserSearchPageListener;
	// Cached data
	private List<RecommendationList> recommendations;
	/**
	 * Saved in onCreateView and used by populateRecommendation, so rows can be built only once the
	 * view exists; the loader is started afterwards, in onActivityCreated.
	 */
	private LayoutInflater inflater;
	// Adapters and cache
	private List<BaseAdapter> adapters;
	/**
	 * The first User seen for an id is kept, and later rows reuse that same object instead of
	 * their own copy.
	 */
	private Map<String, User> usersCache;
	@InjectView(R.id.lists_container)
	private View listsContainer;
	/**
	 * Both social lists are created only when there is no saved state; otherwise they stay null
	 * and populateSocialLists adds nothing.
	 */
	private FacebookFriendsList facebookList;
	private TwitterUserList twitterList;
	/**
	 * Holds the geocoded address's admin area, not its locality; together with the country it
	 * forms the LOCATION header.
	 */
	private String mostRecentCity;
	private String mostRecentCountry;
	@InjectView(R.id.empty)
	private View emptyView;
	@InjectView(R.id.progress_bar)
	private ProgressBar progressBar;
	@InjectView(R.id.dynamic_container)
    private LinearLayout dynamicListsContainer;
    @InjectView(R.id.static_container)
    private LinearLayout staticListsContainer;

    /*
	 * Lifecycle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		adapters = new ArrayList<BaseAdapter>();
		usersCache = new HashMap<String, User>();
		
		// The coordinates are stored as strings, and an empty default means no location has been
		// saved, which skips geocoding.
		SharedPreferences locationStore = getActivity().getSharedPreferences("LOCATION_PROVIDER", Context.MODE_PRIVATE);
		String lat = locationStore.getString("LATITUDE", "");
		String lng = locationStore.getString("LONGITUDE", "");
		
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
			List<Address> addresses = null;
			
			try {
				// Asks for at most one address; on IOException the list stays null, the two
				// location fields stay unset and LOCATION headers fall back to the unknown-city
				// text.
				addresses = geocoder.getFromLocation(Double.valueOf(lat), Double.valueOf(lng), 1);
			} catch (IOException e) {
				Lg.e(this, "Could not retrieve location", e);
			}
			
			if (addresses != null && !addresses.isEmpty()) {
				mostRecentCity = addresses.get(0).getAdminArea();
				mostRecentCountry = addresses.get(0).getCountryName();
			}
		}
		
		// The page view and the social lists happen only on first creation, not when the fragment
		// is rebuilt from saved state.
		if (savedInstanceState == null) {
			analyticsManager.sendPageView(getString(R.string.ga_page_recommended_people));
			if (savedInstanceState == null) {
				facebookList = new FacebookFriendsList();
				twitterList = new TwitterUserList();
				populateSocialLists();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_recommended_people, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 with no arguments; the results arrive in onLoadFinished.
		getLoaderManager().initLoader(0, null, this);
	}

	/*
	 * Loader
	 */
	@Override
	public Loader<List<RecommendationList>> onCreateLoader(int id, Bundle b) {
		return new RecommendedPageLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<RecommendationList>> loader, List<RecommendationList> data) {
		// Stores the loaded lists, then builds their rows.
		recommendations = data;
		populateRecommendations();
	}

	@Override
	public void onLoaderReset(Loader<List<RecommendationList>> loader) {
	}

	/*
	 * Menu
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is inflated only while the fragment is attached to an activity.
		if (getActivity() != null) {
			inflater.inflate(R.menu.menu_people_fragment, menu);
			// Get the SearchView and attach the search listener
			MenuItem searchItem = menu.findItem(R.id.ac_search_user);
			SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			// The same listener handles query submissions and is also given the SearchView itself.
			searchView.setOnQueryTextListener(goToUserSearchPageListener);
			goToUserSearchPageListener.setSearchView(searchView);				
			searchView.clearFocus();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// ImageLoader is a shared singleton; resuming it when this page stops keeps a paused state
		// from carrying over to other screens.
		ImageLoader.getInstance().resume();
	}

	/*
	 * Page
	 */
	@Override
	public int getMenuId() {
		return R.id.menu_people;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.page_title_people);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	private void populateRecommendations() {
		// The progress bar is hidden in both outcomes; a null or empty result shows the empty view
		// and leaves the lists container as it was.
		progressBar.setVisibility(View.GONE);
		if (recommendations == null || recommendations.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		
			for (RecommendationList recommendation : recommendations) {
				populateRecommendation(recommendation);
			}
			
			listsContainer.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Helper methods
	 */
	private void populateRecommendation(RecommendationList recommendation) {
		// Inflated against the static container only for layout parameters; the row is attached
		// later to one of the two containers depending on its reason code.
		View view = inflater.inflate(R.layout.view_user_recommendation, staticListsContainer, false);

		String reasonCode = recommendation.getReasonCode();
		String reasonMeta = recommendation.getReasonMeta();
		TextView recommendationTitle = (TextView) view.findViewById(R.id.recommendation_title);
		TextView recommendationSubtitle = (TextView) view.findViewById(R.id.recommendation_subtitle);
		populateHeader(recommendationTitle, recommendationSubtitle, reasonCode, reasonMeta);

		HorizontalCardAdapter adapter = new HorizontalCardAdapter(getActivity(), RecommendedUserCardViewHolder.class, reasonCode, reasonMeta, this);
		for (User user : recommendation.getUsers()) {
			// Example: if user id "42" appears first in a LOCATION row and then in a LIKE row,
			// both adapters hold the same object, so a follow change shows in both rows after
			// updateLists.
			User cached = usersCache.get(user.getId());
			if (cached == null) {
				usersCache.put(user.getId(), user);
				adapter.add(user);
			} else {
				adapter.add(cached);
			}
		}
		TwoWayView horizontalView = (TwoWayView) view.findViewById(R.id.horizontal_view);
		horizontalView.setHorizontalScrollBarEnabled(false);
		horizontalView.setAdapter(adapter);
		// Kept so updateLists can refresh every row.
		adapters.add(adapter);

		// Soundwave recommendations go to the static container, all others to the dynamic one
		if (REASON_CODE_SOUNDWAVE.equalsIgnoreCase(reasonCode)) {
			staticListsContainer.addView(view);
		} else {
			dynamicListsContainer.addView(view);
		}
		
	}

	private void populateSocialLists() {
		// Both lists exist only on first creation, so nothing is added when the fragment is
		// rebuilt from saved state.
		if (facebookList != null && twitterList != null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.social_container, facebookList)
					.add(R.id.social_container, twitterList).commit();
		}
	}

	private void populateHeader(TextView titleTextView, TextView subtitleTextView, String reasonCode,
			String reasonMeta) {

		// The title defaults to the raw reason meta, which TOP_PLAY and LIKE keep since they set
		// only a subtitle, as does a SOUNDWAVE row with an unknown meta. Codes are matched
		// ignoring case.
		String title = reasonMeta;
		String subtitle = "";
		if (REASON_CODE_OTHER.equalsIgnoreCase(reasonCode)) {
			title = getString(R.string.recommendation_title_people_you_may_know);
		} else if (REASON_CODE_LOCATION.equalsIgnoreCase(reasonCode)) {
			String location = "";
			// If either part is missing, the unknown-city text replaces the whole location.
			if (TextUtils.isEmpty(mostRecentCity) || TextUtils.isEmpty(mostRecentCountry)) {
				location = getString(R.string.recommendation_unknown_city);
			} else {
				location = mostRecentCity + ", " + mostRecentCountry;
			}
			title = location;
			subtitle = getString(R.string.recommendation_subtitle_local_user);
		} else if (REASON_CODE_TOP_PLAY.equalsIgnoreCase(reasonCode)) {
			subtitle = getString(R.string.recommendation_subtitle_top_100_user);
		} else if (REASON_CODE_ACTION_LIKE.equalsIgnoreCase(reasonCode)) {
			subtitle = getString(R.string.recommendation_subtitle_user_who_likes_same);
		} else if (REASON_CODE_ACTION_DISLIKE.equalsIgnoreCase(reasonCode)) {
			// The reason meta is inserted into the formatted title string.
			title = getString(R.string.recommendation_title_heard_you_like, reasonMeta);
			subtitle = getString(R.string.recommendation_subtitle_user_who_dislikes_same);
		} else if (REASON_CODE_ACTION_PLAY.equalsIgnoreCase(reasonCode)) {
			title = getString(R.string.recommendation_title_people_who_recently_played, reasonMeta);
			subtitle = getString(R.string.recommendation_subtitle_user_with_recent_plays);
		} else if (REASON_CODE_ACTION_HUMDING.equalsIgnoreCase(reasonCode)) {
			title = getString(R.string.recommendation_title_songs_similar_to_your, reasonMeta);
			subtitle = getString(R.string.recommendation_subtitle_user_with_humdings);
		} else if (REASON_CODE_ACTION_COMMENT.equalsIgnoreCase(reasonCode)) {
			title = getString(R.string.recommendation_title_heard_you_said, reasonMeta);
			subtitle = getString(R.string.recommendation_subtitle_user_who_comments_same);
		} else if (REASON_CODE_ACTION_SHARE.equalsIgnoreCase(reasonCode)) {
			title = getString(R.string.recommendation_title_people_who_saved, reasonMeta);
			subtitle = getString(R.string.recommendation_subtitle_user_with_saved_songs);
		} else if (REASON_CODE_SOUNDWAVE.equalsIgnoreCase(reasonCode)) {
			if (REASON_META_SOUNDWAVE_POP.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_pop);
				subtitle = getString(R.string.recommendation_subtitle_user_pop);
			} else if (REASON_META_SOUNDWAVE_ELECTRONIC.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_electronic);
				subtitle = getString(R.string.recommendation_subtitle_user_electronic);
			} else if (REASON_META_SOUNDWAVE_INDIE.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_indie);
				subtitle = getString(R.string.recommendation_subtitle_user_indie);
			} else if (REASON_META_SOUNDWAVE_OLDIES.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_oldies);
				subtitle = getString(R.string.recommendation_subtitle_user_oldies);
			} else if (REASON_META_SOUNDWAVE_HIPHOP.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_hiphop);
				subtitle = getString(R.string.recommendation_subtitle_user_hiphop);
			} else if (REASON_META_SOUNDWAVE_REGGAE.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_reggae);
				subtitle = getString(R.string.recommendation_subtitle_user_reggae);
			} else if (REASON_META_SOUNDWAVE_CLASSICAL.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_classical);
				subtitle = getString(R.string.recommendation_subtitle_user_classical);
			} else if (REASON_META_SOUNDWAVE_BLUES.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_blues);
				subtitle = getString(R.string.recommendation_subtitle_user_blues);
			} else if (REASON_META_SOUNDWAVE_COUNTRY.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_country);
				subtitle = getString(R.string.recommendation_subtitle_user_country);
			} else if (REASON_META_SOUNDWAVE_DJS.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_djs);
				subtitle = getString(R.string.recommendation_subtitle_user_djs);
			} else if (REASON_META_SOUNDWAVE_SWTEAM.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_soundwave_team);
				subtitle = getString(R.string.recommendation_subtitle_user_soundwave_team);
			} else if (REASON_META_SOUNDWAVE_SWROADIES.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_soundwave_roadies);
				subtitle = getString(R.string.recommendation_subtitle_user_soundwave_roadies);
			} else if (REASON_META_SOUNDWAVE_GEMS.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_gems);
				subtitle = getString(R.string.recommendation_subtitle_user_gems);
			} else if (REASON_META_SOUNDWAVE_INFLUENCERS.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_influencers);
				subtitle = getString(R.string.recommendation_subtitle_user_influencers);
			} else if (REASON_META_SOUNDWAVE_PICKS.equalsIgnoreCase(reasonMeta)) {
				title = getString(R.string.recommendation_title_user_picks);
				subtitle = getString(R.string.recommendation_subtitle_user_picks);
			}
		} else {
			// An unrecognised reason code gets an empty title and an empty subtitle.
			title = "";
		}
		titleTextView.setText(title);
		subtitleTextView.setText(subtitle);
	}

	final void updateLists() {
		// Redraws every row from its adapter's current users, which picks up changes to shared
		// cached User objects.
		for (BaseAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	final String getGoogleAnalyticsParams(View button) {
		// The button must carry a reason-code tag, because toLowerCase is called on it. Example:
		// code "Location" gives "location"; code "SOUNDWAVE" with meta "POP" gives
		// "soundwave_POP", since the meta keeps its case.
		String reasonCode = (String) button.getTag(R.id.recommendation_reason_code);
		String reasonMeta = (String) button.getTag(R.id.recommendation_reason_meta);
		StringBuilder builder = new StringBuilder();
		builder.append(reasonCode.toLowerCase());
		if (REASON_CODE_SOUNDWAVE.equalsIgnoreCase(reasonCode)) {
			builder.append("_").append(reasonMeta);
		}
		return builder.toString();
	}

	/**
	 * Follow-button handler that tags the analytics event with the row's reason and refreshes all
	 * rows once the base click handling has run.
	 */
	public static class FollowListener extends FollowButtonListener {

		private RecommendedPeoplePage page;

		public FollowListener(RecommendedPeoplePage page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			// The label is set before delegating to the base click handling, and updateLists runs
			// afterwards so the rows show the new follow state.
			super.setGoogleAnalyticsParams(page.getGoogleAnalyticsParams(v));
			super.onClick(v);
			page.updateLists();
		}

	}
}
