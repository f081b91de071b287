/*
 * Activity feed page: it loads global activity actions filtered by the chosen types, keeps those
 * filter choices across sessions, and overlays hint views that depend on the list and on the
 * logged-in user's counts. updateListState reads two click counters from private preferences.
 * checkListState then picks one ListState, and setListState shows the matching overlay. Taps on
 * the hints update those counters, so each hint stops appearing after three dismissals, or at once
 * when its action button is used. The action buttons switch pages through the injected
 * PageChanger.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.external.mixpanel.MixpanelManager;
import com.ixnonex.soundwave.old.model.card.Action;
import me.soundwave.soundwave.model.ActivityFilter;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.list.ActivityList;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageManager;

public class ActivityPage extends ActivityList implements View.OnClickListener, Page {
    /**
     * Private preferences file that holds the five filter flags and the two hint counters.
     */
    private static final String PREFERENCES_NAME = "ACTIVITY_PAGE_PREFS";
    private static final String FILTER_PLAYS = "FILTER_PLAYS";
    private static final String FILTER_RATES = "FILTER_RATES";
    private static final String FILTER_COMMENTS = "FILTER_COMMENTS";
    private static final String FILTER_SHARES = "FILTER_SHARES";
    private static final String FILTER_HUMDINGERS = "FILTER_HUMDINGERS";
    private static final String PLAYS_CLICKED = "PLAYS_CLICKED";
    private static final String FOLLOWS_CLICKED = "FOLLOWS_CLICKED";

	@Nullable
	@InjectView(R.id.page_activity_follow_more)
	protected View followMore;

    @Nullable
    @InjectView(R.id.page_activity_follow_more_button)
    protected Button followMorePeople;

    @Nullable
    @InjectView(R.id.page_activity_no_plays)
    protected View noPlays;

	@Nullable
    @InjectView(R.id.page_activity_no_friends)
    protected View emptyFriendsView;

    @Nullable
    @InjectView(R.id.page_activity_find_people)
    protected Button findPeople;

    @Nullable
    @InjectView(R.id.page_activity_connect_player)
    protected Button connectPlayers;

	@Inject
	private MixpanelManager mixpanelManager;
	@Inject
	private PageChanger pageChanger;

    private SharedPreferences preferences;

    /**
     * In-memory copies of the hint counters. They are refreshed only in updateListState; onClick
     * writes the stored values but leaves these fields unchanged.
     */
    private int playsClicked = 0;
    private int followsClicked = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Opened here so that the preference reads and writes in onPause, setDefaultFilterState,
        // updateListState and onClick have a file to use. setHasOptionsMenu lets the filter menu
        // item appear.
        preferences = getActivity().getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mixpanelManager.updatePlayCount();
        analyticsManager.sendPageView(getString(R.string.analytics_tab3_description));
        findPeople.setOnClickListener(this);
        noPlays.setOnClickListener(this);
        connectPlayers.setOnClickListener(this);
        // The hints are raised in this order so that they draw over the list, with followMore
        // ending up topmost.
        noPlays.bringToFront();
        followMore.setOnClickListener(this);
        followMorePeople.setOnClickListener(this);
        followMore.bringToFront();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ActivityFilter filter = getFilter();
        // Saves the current filter so setDefaultFilterState can restore it later. The humdingers
        // key stores getHumdings and the shares key stores getBuckets; on restore they feed the
        // favourites and shares buttons.
        preferences.edit().putBoolean(FILTER_PLAYS, filter.getPlays())
                            .putBoolean(FILTER_RATES, filter.getRates())
                            .putBoolean(FILTER_HUMDINGERS, filter.getHumdings())
                            .putBoolean(FILTER_SHARES, filter.getBuckets())
                            .putBoolean(FILTER_COMMENTS, filter.getComments())
                            .commit();
    }

    public int getMenuId()
    {
        return R.id.menu_default;
    }

    public String getPageTitle()
    {
        return getString(R.string.title_activity);
    }

    public String getPageSubtitle()
    {
        return isFiltersVisible() ? getString(R.string.filter_by) : null;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_page_options, menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.activity_page_filter:
                toggleFilters();
                // When the arguments set "parent" to true, the action bar subtitle is left alone.
                // Otherwise it is set here to the same value that getPageSubtitle returns.
                Bundle args = getArguments();
                boolean parent = false;
                if (args != null)
                    parent = args.getBoolean("parent");
                if (!parent)
                {
                    getSherlockActivity().getSupportActionBar().setSubtitle(
                        isFiltersVisible() ? getString(R.string.filter_by) : null);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    public void setListState(ListState listState)
    {
        // At most one overlay is visible: one each for NO_FRIENDS, FOLLOW_MORE and NO_PLAYS, and
        // every other state hides all three. The null checks allow for layouts that lack these
        // views.
        super.setListState(listState);
        if (emptyFriendsView != null)
            emptyFriendsView.setVisibility(listState == ListState.NO_FRIENDS ? View.VISIBLE : View.GONE);
	    if (followMore != null)
		    followMore.setVisibility(listState == ListState.FOLLOW_MORE ? View.VISIBLE : View.GONE);
	    if (noPlays != null)
	        noPlays.setVisibility(listState == ListState.NO_PLAYS ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the hints drawn over the list, as their own clicks do.
     */
    public void hideOverlay()
    {
        if (followMore != null)
            followMore.setVisibility(View.GONE);
        if (noPlays != null)
            noPlays.setVisibility(View.GONE);
    }

    public void onClick(View v)
    {
        Bundle args;
        switch (v.getId())
        {
            // Dismissing the hint stores the last loaded count plus one, only while that count is
            // below 3. Several taps before the next reload therefore write the same value.
            case R.id.page_activity_no_plays:
                analyticsManager.sendPageView(getString(R.string.analytics_activity_no_plays));
                noPlays.setVisibility(View.GONE);
                if (playsClicked < 3 && preferences != null)
                    preferences.edit().putInt(PLAYS_CLICKED, playsClicked + 1).commit();
                break;
            // Using the action sets the count straight to 3, which stops the NO_PLAYS hint from
            // appearing again, and then opens the music player settings page.
            case R.id.page_activity_connect_player:
                analyticsManager.sendPageView(getString(R.string.analytics_activity_connect_players));
                noPlays.setVisibility(View.GONE);
                if (preferences != null)
                    preferences.edit().putInt(PLAYS_CLICKED, 3).commit();
                changePage(PageManager.getPage(getActivity(), SettingsMusicPlayersPage.class.getName(), null));
                break;

			case R.id.page_activity_follow_more:
				analyticsManager.sendPageView(getString(R.string.analytics_activity_follow_more));
				followMore.setVisibility(View.GONE);
                if (followsClicked < 3 && preferences != null)
                    preferences.edit().putInt(FOLLOWS_CLICKED, followsClicked + 1).commit();
				break;

            // Sets the follow count straight to 3 so the FOLLOW_MORE hint stops appearing, and
            // then opens PeoplePage on tab 1.
            case R.id.page_activity_follow_more_button:
                args = new Bundle();
                args.putInt("goToTab", 1);
                followMore.setVisibility(View.GONE);
                if (preferences != null)
                    preferences.edit().putInt(FOLLOWS_CLICKED, 3).commit();
                changePage(PageManager.getPage(getActivity(), PeoplePage.class.getName(), args));
                break;

            // Reached by the find people button and by any other registered view without its own
            // case. It opens PeoplePage on tab 1 and leaves the counters unchanged.
            default:
                args = new Bundle();
                args.putInt("goToTab", 1);
                changePage(PageManager.getPage(getActivity(), PeoplePage.class.getName(), args));
        }
    }

    protected void sendAPIRequest()
    {
        sendRequest(null, this);
    }

	/**
	 * A null offset, which sendAPIRequest passes, requests the first page. The current filter from
	 * the superclass is sent with each request.
	 */
	protected void sendRequest(String offset, IAPIHandler handler)
	{
        listClient.configure(handler, Action.class).getGlobalActivity(getFilter(), offset);
	}

    /**
     * Each filter type starts selected when no saved value exists, and the filter row starts
     * hidden.
     */
    protected void setDefaultFilterState()
    {
        plays.setSelected(preferences.getBoolean(FILTER_PLAYS, true));
        rates.setSelected(preferences.getBoolean(FILTER_RATES, true));
        favourites.setSelected(preferences.getBoolean(FILTER_HUMDINGERS, true));
        shares.setSelected(preferences.getBoolean(FILTER_SHARES, true));
        comments.setSelected(preferences.getBoolean(FILTER_COMMENTS, true));
        filterButtons.setVisibility(View.GONE);
    }

    protected void updateListState()
    {
        playsClicked = preferences.getInt(PLAYS_CLICKED, 0);
        followsClicked = preferences.getInt(FOLLOWS_CLICKED, 0);
        User user = loginManager.getUser();
        // Needs a logged-in user. Whether the adapter is empty, plus the user's following and play
        // counts, decide the state.
        setListState(checkListState(adapter.isEmpty(), user.getFollowingCount(), user.getPlayCount()));
    }

    protected void setupPullToRefreshList()
    {
        super.setupPullToRefreshList();
        // Limits pull-to-refresh to pulling down from the top.
        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
    }

    /**
     * FOLLOW_MORE is checked first. An empty list then gives EMPTY or NO_FRIENDS depending on
     * whether the user follows anyone, after that comes NO_PLAYS, and otherwise LOADED. Example: a
     * non-empty list with following 10, playCount 0 and playsClicked 2 gives NO_PLAYS; the same
     * with playsClicked 3 gives LOADED.
     */
    private ListState checkListState(boolean isEmpty, long followingCount, long playCount)
    {
        return needToFollowMore(isEmpty, followingCount) ?
                ListState.FOLLOW_MORE :
                    isEmpty ? (followingCount > 0 ? ListState.EMPTY : ListState.NO_FRIENDS) :
                            playCount == 0 && playsClicked < 3 ? ListState.NO_PLAYS : ListState.LOADED;
    }

    /**
     * True only for a non-empty list with 1 to 4 followed users and fewer than 3 dismissals. For
     * example, following 3 with followsClicked 1 gives true, while following 5 gives false.
     */
    private boolean needToFollowMore(boolean isEmpty, long followingCount)
    {
	    return !isEmpty && (followingCount > 0) && (followingCount < 5) && followsClicked < 3;
    }

    private void changePage(Page page)
    {
        pageChanger.setContentPage(page);
    }

}
