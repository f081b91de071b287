/*
 * Shows a paged feed of action cards for a user, group or song, chosen by the "primaryResource"
 * and "id" fragment arguments, and filtered by five toggle buttons. The selected states of the
 * toggles make the ActivityFilter sent with every request. The shared FilterRequestListener
 * handles their clicks once setupList has registered this list with it. Filter choices and the
 * visibility of the filter panel are saved in the instance bundle and restored in onViewCreated
 * before the first load. Each API outcome ends the refresh indicator, and refreshListInline
 * reloads from the first page by passing a null last-seen id.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResource;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.event.listener.FilterRequestListener;
import com.ixnonex.soundwave.old.model.card.Action;
import me.soundwave.soundwave.model.ActivityFilter;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.ActionCardViewHolder;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.inject.InjectView;

/**
 * Activity list with filtering and pull to refresh support
 */
public class ActivityList extends IdBasedPaginatableCardList implements OnRefreshListener<ListView> {
    /**
     * Container of the five filter toggles; isFiltersVisible reads its VISIBLE or GONE state, and
     * that state is saved as "filtersVisible".
     */
    @InjectView(R.id.filter_buttons)
    protected View filterButtons;
    /**
     * Each toggle's selected flag feeds one argument of getFilter; a toggle that isn't bound
     * counts as selected.
     */
    @InjectView(R.id.plays_filter)
    protected TextView plays;
    @InjectView(R.id.rates_filter)
    protected TextView rates;
    @InjectView(R.id.favourites_filter)
    protected TextView favourites;
    @InjectView(R.id.shares_filter)
    protected TextView shares;
    @InjectView(R.id.comments_filter)
    protected TextView comments;
    /**
     * Also assigned to listView in setupList, so the base list code works on this widget.
     */
    @InjectView(R.id.activity_pull_refresh_list)
    protected PullToRefreshListView pullToRefreshListView;
    @Inject
    private FontHelper fontHelper;
    /**
     * One click handler shared by all five toggles; it is given this list through setActivityList
     * in setAllOnClickListeners.
     */
    @Inject
    private FilterRequestListener filterRequestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the base class's scroll listener, attached in onResume, so scrolling near the
        // end requests the next page by last card id.
        paginatable = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pull_to_refresh_activity_list, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // With a bundle, the saved filter choices come back; otherwise all five filters start
        // selected and the panel hidden.
        if (null != savedInstanceState) {
            setFilterStateFromSavedState(savedInstanceState);
        } else {
            setDefaultFilterState();
        }

        // An adapter that already holds cards is reattached as it is; only an empty one triggers a
        // full load.
        if (adapter.getCount() == 0) {
            refreshList();
        } else {
            setListAdapter(adapter);
        }
    }

    @Override
    public void setupList() {
        // Must come first: setupPullToRefreshList and the base class both rely on listView
        // pointing at the pull-to-refresh widget.
        listView = pullToRefreshListView;
        setupPullToRefreshList();
        setAllOnClickListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // These keys are read back by setFilterStateFromSavedState; "favouritesSelected" and
        // "sharesSelected" hold the filter's humdings and buckets flags.
        ActivityFilter filter = getFilter();
        state.putBoolean("playsSelected", filter.getPlays());
        state.putBoolean("ratesSelected", filter.getRates());
        state.putBoolean("favouritesSelected", filter.getHumdings());
        state.putBoolean("sharesSelected", filter.getBuckets());
        state.putBoolean("commentsSelected", filter.getComments());
        // The panel's own visibility is saved, whatever its ancestors show. A view that isn't
        // bound saves false.
        state.putBoolean("filtersVisible", isFiltersVisible());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads inline, so existing cards stay on screen instead of the list switching to its
        // loading state.
        refreshListInline();
    }

    @Override
    public void onResponseSuccess(APIResponse r) {
        super.onResponseSuccess(r);
        // Success, error and failure each end the refresh indicator, so it can't keep spinning;
        // the null check skips this when the widget isn't bound.
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResponseError(APIResponse r) {
        super.onResponseError(r);
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onRequestFailed(APIRequest request) {
        super.onRequestFailed(request);
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Gets reference to {@link com.handmark.pulltorefresh.library.PullToRefreshListView} which
     * contains the list
     *
     * @return Reference to the {@link com.handmark.pulltorefresh.library.PullToRefreshListView}
     */
    public PullToRefreshListView getPullRefreshListView() {
        return pullToRefreshListView;
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter<>(getActivity(),
                R.layout.activity_card, R.id.activity_list_card,
                Action.class, ActionCardViewHolder.class);
    }

    @Override
    protected void sendRequest(String lastSeen, IAPIHandler handler) {
        listClient.configure(handler, Action.class);

        Bundle arguments = getArguments();
        // Both arguments must be present: the resource picks the endpoint and the id names the
        // user, group or song. A resource other than these three sends no request.
        APIResource resource = (APIResource) arguments.getSerializable("primaryResource");
        String resourceId = arguments.getString("id");

        switch (resource) {
            case USERS:
                // lastSeen is null for a fresh load, and the id of the adapter's last card for a
                // further page.
                listClient.getUserActivity(resourceId, getFilter(), lastSeen);
                break;
            case GROUPS:
                listClient.getGroupActivity(resourceId, getFilter(), lastSeen);
                break;
            case SONGS:
                listClient.getSongActivity(resourceId, getFilter(), lastSeen);
                break;
        }
    }

    protected void setFilterStateFromSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing keys default to selected for the toggles and hidden for the panel, the same
            // as setDefaultFilterState.
            plays.setSelected(savedInstanceState.getBoolean("playsSelected", true));
            rates.setSelected(savedInstanceState.getBoolean("ratesSelected", true));
            favourites.setSelected(savedInstanceState.getBoolean("favouritesSelected", true));
            shares.setSelected(savedInstanceState.getBoolean("sharesSelected", true));
            comments.setSelected(savedInstanceState.getBoolean("commentsSelected", true));

            filterButtons.setVisibility(savedInstanceState.getBoolean("filtersVisible", false)
                    ? View.VISIBLE : View.GONE);
        }
    }

    protected void setDefaultFilterState() {
        plays.setSelected(true);
        rates.setSelected(true);
        favourites.setSelected(true);
        shares.setSelected(true);
        comments.setSelected(true);
        filterButtons.setVisibility(View.GONE);
    }

    /**
     * Flips the panel between VISIBLE and GONE, and does nothing when the panel isn't bound.
     */
    protected void toggleFilters() {
        if (filterButtons != null) {
            filterButtons.setVisibility(isFiltersVisible() ? View.GONE : View.VISIBLE);
        }
    }

    protected boolean isFiltersVisible() {
        return filterButtons != null && filterButtons.getVisibility() == View.VISIBLE;
    }

    protected ActivityFilter getFilter() {
        // Example: with only rates deselected, this builds (true, false, true, true, true). An
        // unbound toggle reads as true, so a missing button never filters its type out.
        return new ActivityFilter(plays == null || plays.isSelected(),
                rates == null || rates.isSelected(),
                favourites == null || favourites.isSelected(),
                shares == null || shares.isSelected(),
                comments == null || comments.isSelected());
    }

    /**
     * Performs necessary modifications to the {@link com.handmark.pulltorefresh.library.PullToRefreshListView}
     */
    protected void setupPullToRefreshList() {
        // Get notified when refresh is performed
        pullToRefreshListView.setOnRefreshListener(this);

        // Use the normal font for the label texts
        pullToRefreshListView.getLoadingLayoutProxy().setTextTypeface(fontHelper.getNormalFont());

        // Disable manual refresh (through pulling)
        pullToRefreshListView.setMode(Mode.DISABLED);
    }

    /**
     * Performs activity list update, while not diverting attention to the progress bar
     */
    private void refreshListInline() {
        // Shows the widget's refresh indicator; the false argument asks the library not to scroll
        // to it. The response callbacks end it with onRefreshComplete.
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setRefreshing(false);
        }

        // An empty list moves to LOADING so its empty state gives way; a list with cards stays
        // LOADED, and its cards remain visible until the reload's response arrives.
        setListState(listState == ListState.EMPTY ? ListState.LOADING : ListState.LOADED);
        // Pending requests are invalidated before the new first-page request is sent.
        listClient.invalidatePendingRequests();
        sendAPIRequest();
    }

    private void setAllOnClickListeners() {
        // The listener receives this list before the toggles are wired to it.
        filterRequestListener.setActivityList(this);

        plays.setOnClickListener(filterRequestListener);
        rates.setOnClickListener(filterRequestListener);
        favourites.setOnClickListener(filterRequestListener);
        shares.setOnClickListener(filterRequestListener);
        comments.setOnClickListener(filterRequestListener);
    }
}
