/*
 * Shows recommended users as a stack of horizontal rows, one for each RecommendationList delivered
 * by RecommendedPeopleLoader. onLoadFinished hands the lists to populateRecommendations, which
 * inflates a row for each list and sets the row's header from the list's reason code and meta.
 * Rows with the SOUNDWAVE code go into the static container and all others go into the dynamic
 * one. Users are shared across rows through a cache keyed by id. The place shown in LOCATION
 * headers is reverse-geocoded once in onCreate from coordinates kept in shared preferences. A
 * submitted search query opens the user search page.
 */
package com.ixnonex.soundwave.ui.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.RecommendationList;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.ListBasedCollection;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.RecommendedUsersAdapter;
import com.ixnonex.soundwave.ui.loader.RecommendedPeopleLoader;
import com.ixnonex.soundwave.util.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.soundwave.soundwave.R;

import org.lucasr.twowayview.TwoWayView;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class RecommendedPeoplePage extends UIFragment<List<RecommendationList>> implements SearchView.OnQueryTextListener {

    //Location params
    public static final String LOCATION_PROVIDER = "LOCATION_PROVIDER";
    /**
     * LATITUDE and LONGITUDE are keys in the preferences file named by LOCATION_PROVIDER;
     * resolveLocation reads both values as strings and parses them to doubles.
     */
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    /**
     * Reason codes are compared with the list's reason code ignoring case, so "like" and "LIKE"
     * pick the same header; the share code is the literal "BUCKET".
     */
    private static final String REASON_CODE_TOP_PLAY = "RECENT_TOP_PLAY";
    private static final String REASON_CODE_LOCATION = "LOCATION";
    private static final String REASON_CODE_OTHER = "OTHER";
    private static final String REASON_CODE_SOUNDWAVE = "SOUNDWAVE";
    private static final String REASON_CODE_ACTION_DISLIKE = "DISLIKE";
    private static final String REASON_CODE_ACTION_PLAY = "PLAY";
    private static final String REASON_CODE_ACTION_HUMDING = "HUMDING";
    private static final String REASON_CODE_ACTION_COMMENT = "COMMENT";
    private static final String REASON_CODE_ACTION_LIKE = "LIKE";
    private static final String REASON_CODE_ACTION_SHARE = "BUCKET";

    /**
     * Meta values are checked only when the reason code is SOUNDWAVE; each one, matched ignoring
     * case, picks a fixed header and subheader pair.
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
    private static final String REASON_META_SOUNDWAVE_GEMS = "GEMS";
    private static final String REASON_META_SOUNDWAVE_PICKS = "PICKS";
    private static final String REASON_META_SOUNDWAVE_INFLUENCERS = "INFLUENCERS";

    @Inject
    private ImageLoader imageLoader;
    @Inject
    private PageChanger pageChanger;
    @InjectView(R.id.static_lists_container)
    private LinearLayout staticListsContainer;
    @InjectView(R.id.dynamic_lists_container)
    private LinearLayout dynamicListsContainer;
    @InjectView(R.id.lists_container)
    private View listsContainer;

    /**
     * Holds one adapter for each row built so far, in the order the rows were added; updateLists
     * refreshes them all.
     */
    private List<BaseAdapter> adapters;
    /**
     * Maps a user id to the first User seen with that id, so a user recommended in several rows is
     * the same object in each. Example: row A holds ids 7 and 9 and row B holds 9 and 12; B's
     * entry for 9 is A's instance, and B adds only 12 to the cache.
     */
    private Map<String, User> usersCache;
    /**
     * Both stay null unless resolveLocation gets an address back; mostRecentCity holds that
     * address's admin area.
     */
    private String mostRecentCity;
    private String mostRecentCountry;

    /**
     * Null until the options menu is created; onQueryTextSubmit checks for this.
     */
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the search action never
        // appears.
        setHasOptionsMenu(true);
        adapters = new ArrayList<>();
        usersCache = new HashMap<>();
        // Location is resolved once per fragment instance, and headers built afterwards read the
        // stored city and country.
        resolveLocation();
    }

    @Override
    public Loader<List<RecommendationList>> createLoader(int id, Bundle args) {
        return new RecommendedPeopleLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<RecommendationList>> loader, List<RecommendationList> data) {
        // Null data adds no rows, but the page still moves to LOADED.
        populateRecommendations(data);
        setPageState(State.LOADED);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While the fragment has no activity the search menu is skipped and searchView stays null.
        if (getActivity() != null) {
            inflater.inflate(R.menu.search, menu);
            MenuItem item = menu.findItem(R.id.search);
            searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setOnQueryTextListener(this);
            searchView.clearFocus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        imageLoader.resume();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (searchView == null) {
            return false;
        } else {
            // Focus is cleared before leaving for the user search page. Returning true marks the
            // query as handled; the false branch, taken when no view exists, leaves the
            // SearchView's default action.
            searchView.clearFocus();
            pageChanger.goToUserSearchPage(query);
            return true;
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Nothing happens while the user types; only a submitted query does anything.
        return false;
    }

    @Override
    public int getPageLayout() {
        return R.layout.page_people_recommended;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.page_title_recommendations);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    private void populateRecommendations(List<RecommendationList> recommendations) {
        // isAdded guards the inflation that follows, because inflation needs the activity; a
        // result that arrives after the fragment is detached is dropped.
        if (isAdded() && recommendations != null) {
            for (RecommendationList recommendation : recommendations) {
                populateRecommendation(recommendation);
            }
            // The lists container is shown only after a non-null result has been laid out.
            listsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void populateRecommendation(RecommendationList list) {
        // The row is inflated against staticListsContainer only to get layout params. attachToRoot
        // is false because the row's real container is chosen at the end, by reason code.
        View listParent = LayoutInflater.from(getActivity()).inflate(R.layout.recommended_people_list, staticListsContainer, false);
        String reasonCode = list.getReasonCode();
        String reasonMeta = list.getReasonMeta();
        TextView headerView = (TextView) listParent.findViewById(R.id.header);
        TextView subheaderView = (TextView) listParent.findViewById(R.id.subheader);
        populateHeader(headerView, subheaderView, reasonCode, reasonMeta);
        RecommendedUsersAdapter adapter = new RecommendedUsersAdapter(getActivity());
        List<User> recommendationListUsers = list.getUsers();
        List<User> finalList = new ArrayList<>();
        // Each incoming user is swapped for the cached instance with the same id, and new users
        // are cached, so later rows share objects with earlier ones.
        for (User u : recommendationListUsers) {
            User cached = usersCache.get(u.getId());
            if (cached != null)
                finalList.add(cached);
            else {
                usersCache.put(u.getId(), u);
                finalList.add(u);
            }
        }
        // The adapter gets the deduplicated list, not the list's own users.
        adapter.setData(new ListBasedCollection<>(finalList));
        TwoWayView list1 = (TwoWayView) listParent.findViewById(R.id.horizontal_list);
        list1.setHorizontalScrollBarEnabled(false);
        list1.setAdapter(adapter);
        // The adapter is kept so that updateLists can refresh this row later.
        adapters.add(adapter);
        // SOUNDWAVE rows go to the static container. Every other code, including unknown ones,
        // goes to the dynamic container. Within each container, rows keep the loader's order.
        if (REASON_CODE_SOUNDWAVE.equalsIgnoreCase(reasonCode))
            staticListsContainer.addView(listParent);
        else
            dynamicListsContainer.addView(listParent);
    }

    /**
     * The header starts as the raw reason meta and the subheader as empty, and each branch
     * overrides one or both. TOP_PLAY and LIKE keep the raw meta as the header and only set a
     * subheader. DISLIKE, PLAY, HUMDING, COMMENT and BUCKET format the meta into a header
     * template; for example, code "play" with meta "X" gives recommended_header_action_play filled
     * with "X".
     */
    private void populateHeader(TextView header, TextView subheader, String reasonCode, String reasonMeta) {
        String headerString = reasonMeta;
        String subheaderString = "";
        if (REASON_CODE_OTHER.equalsIgnoreCase(reasonCode)){
            headerString = getString(R.string.recommended_header_other);
        } else if (REASON_CODE_LOCATION.equalsIgnoreCase(reasonCode)){
            // "city, country" is used only when both parts are non-empty; with no stored
            // coordinates or no geocoded address, the fixed location header is shown instead.
            headerString = !TextUtils.isEmpty(mostRecentCity) && !TextUtils.isEmpty(mostRecentCountry) ?
                    mostRecentCity + ", " + mostRecentCountry : getString(R.string.recommended_header_location);
            subheaderString = getString(R.string.recommended_sub_header_location);
        } else if (REASON_CODE_TOP_PLAY.equalsIgnoreCase(reasonCode)) {
            subheaderString = getString(R.string.recommended_sub_header_top_played);
        } else if (REASON_CODE_ACTION_LIKE.equalsIgnoreCase(reasonCode)) {
            subheaderString = getString(R.string.recommended_sub_header_action_like);
        } else if (REASON_CODE_ACTION_DISLIKE.equalsIgnoreCase(reasonCode)) {
            headerString = getString(R.string.recommended_header_action_dislike, reasonMeta);
            subheaderString = getString(R.string.recommended_sub_header_action_dislike);
        } else if (REASON_CODE_ACTION_PLAY.equalsIgnoreCase(reasonCode)) {
            headerString = getString(R.string.recommended_header_action_play, reasonMeta);
            subheaderString = getString(R.string.recommended_sub_header_action_play);
        } else if (REASON_CODE_ACTION_HUMDING.equalsIgnoreCase(reasonCode)) {
            headerString = getString(R.string.recommended_header_action_humding, reasonMeta);
            subheaderString = getString(R.string.recommended_sub_header_action_humding);
        } else if (REASON_CODE_ACTION_COMMENT.equalsIgnoreCase(reasonCode)) {
            headerString = getString(R.string.recommended_header_action_comment, reasonMeta);
            subheaderString = getString(R.string.recommended_sub_header_action_comment);
        } else if (REASON_CODE_ACTION_SHARE.equalsIgnoreCase(reasonCode)) {
            headerString = getString(R.string.recommended_header_action_share, reasonMeta);
            subheaderString = getString(R.string.recommended_sub_header_action_share);
        } else if (REASON_CODE_SOUNDWAVE.equalsIgnoreCase(reasonCode)) {
            // A SOUNDWAVE meta outside these values keeps the raw meta as the header, with an
            // empty subheader.
            if (REASON_META_SOUNDWAVE_POP.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_pop);
                subheaderString = getString(R.string.recommended_sub_header_pop);
            } else if (REASON_META_SOUNDWAVE_ELECTRONIC.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_electronic);
                subheaderString = getString(R.string.recommended_sub_header_electronic);
            } else if (REASON_META_SOUNDWAVE_INDIE.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_indie);
                subheaderString = getString(R.string.recommended_sub_header_indie);
            } else if (REASON_META_SOUNDWAVE_OLDIES.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_oldies);
                subheaderString = getString(R.string.recommended_sub_header_oldies);
            } else if (REASON_META_SOUNDWAVE_HIPHOP.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_hiphop);
                subheaderString = getString(R.string.recommended_sub_header_hiphop);
            } else if (REASON_META_SOUNDWAVE_REGGAE.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_reggae);
                subheaderString = getString(R.string.recommended_sub_header_reggae);
            } else if (REASON_META_SOUNDWAVE_CLASSICAL.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_classical);
                subheaderString = getString(R.string.recommended_sub_header_classical);
            } else if (REASON_META_SOUNDWAVE_BLUES.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_blues);
                subheaderString = getString(R.string.recommended_sub_header_blues);
            } else if (REASON_META_SOUNDWAVE_COUNTRY.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_country);
                subheaderString = getString(R.string.recommended_sub_header_country);
            } else if (REASON_META_SOUNDWAVE_DJS.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_djs);
                subheaderString = getString(R.string.recommended_sub_header_djs);
            } else if (REASON_META_SOUNDWAVE_SWTEAM.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_team);
                subheaderString = getString(R.string.recommended_sub_header_team);
            } else if (REASON_META_SOUNDWAVE_SWROADIES.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_roadies);
                subheaderString = getString(R.string.recommended_sub_header_roadies);
            } else if (REASON_META_SOUNDWAVE_GEMS.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_hidden_gems);
                subheaderString = getString(R.string.recommended_sub_header_hidden_gems);
            } else if (REASON_META_SOUNDWAVE_INFLUENCERS.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_influencers);
                subheaderString = getString(R.string.recommended_sub_header_influencers);
            } else if (REASON_META_SOUNDWAVE_PICKS.equalsIgnoreCase(reasonMeta)) {
                headerString = getString(R.string.recommended_header_team_picks);
                subheaderString = getString(R.string.recommended_sub_header_team_picks);
            }
        } else {
            // An unrecognised reason code blanks the header, and the subheader stays empty.
            headerString = "";
        }
        header.setText(headerString);
        subheader.setText(subheaderString);
    }

    /**
     * Redraws every row, so a cached User that changes is redrawn in every row that shows that
     * same object.
     */
    private void updateLists() {
        for (BaseAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    private void resolveLocation() {
        // The empty default means a missing key skips geocoding entirely.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LOCATION_PROVIDER, Context.MODE_PRIVATE);
        String lat = sharedPreferences.getString(LATITUDE, "");
        String lng = sharedPreferences.getString(LONGITUDE, "");
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // At most one address is requested. An IOException is logged and leaves addresses
                // null, so city and country keep whatever values they had.
                addresses = geocoder.getFromLocation(Double.valueOf(lat), Double.valueOf(lng), 1);
            } catch (IOException e) {
                Ln.e(e, "Could not retrieve location");
            }
            if (addresses != null && !addresses.isEmpty()) {
                mostRecentCity = addresses.get(0).getAdminArea();
                mostRecentCountry = addresses.get(0).getCountryName();
            }
        }
    }

    /**
     * Builds a label from the row view's reason tags: the code in lower case, plus "_" and the
     * unchanged meta when the code is SOUNDWAVE. Example: tags "SOUNDWAVE" and "POP" give
     * "soundwave_POP", and "LIKE" gives "like".
     */
    private String getGoogleAnalyticsParams(View view) {
        String reason = (String) view.getTag(R.id.tag_reason_code);
        String meta = (String) view.getTag(R.id.tag_reason_meta);
        reason = reason.toLowerCase();
        String result = reason;
        if (REASON_CODE_SOUNDWAVE.equalsIgnoreCase(reason))
            result = result + "_" + meta;
        return result;
    }
}
