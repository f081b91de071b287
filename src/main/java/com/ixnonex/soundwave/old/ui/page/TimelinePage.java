/*
 * Activity timeline of batched cards, shown in a list or a grid depending on which view the
 * inflated layout contains, with optional pull-to-refresh. A TimelineLoader fed by the page's
 * scroll listener supplies the cards, and pulling down flags that loader for refresh and marks its
 * content changed. freshPageVisit, set when a loader is created and cleared on pause, decides
 * whether an empty result shows the empty state and restarts the loader. Play state broadcasts
 * redraw the cards.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.event.listener.DownwardsPaginatingScrollListener;
import com.ixnonex.soundwave.old.loader.TimelineLoader;
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.ui.adapter.BatchCardAdapter;
import com.ixnonex.soundwave.old.ui.list.ArrayCardList;
import com.ixnonex.soundwave.roboguice.annotation.Nullable;
import com.ixnonex.soundwave.ui.PageChanger;

import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class TimelinePage extends ArrayCardList<BatchCard> implements SwipeRefreshLayout.OnRefreshListener, Page {

    /**
     * Nullable views exist only in some layouts, so the refresh container is null-checked at each
     * use and configureUI falls back from list to grid.
     */
    @Nullable
    @InjectView(R.id.timeline_list_refresh_container)
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @InjectView(R.id.timeline_grid)
    private AbsListView timelineGrid;
    @Nullable
    @InjectView(R.id.timeline_list)
    private AbsListView timelineList;

    @InjectView(R.id.empty_image)
    private ImageView emptyImageView;
    @InjectView(R.id.empty_text_title)
    private TextView emptyTextView;
    @InjectView(R.id.empty_text_subtitle)
    private TextView emptySubtitleTextView;
    @InjectView(R.id.empty_action_button)
    private Button emptyViewActionButton;

    @Inject
    private DownwardsPaginatingScrollListener scrollListener;

    @Inject
    private SoundwaveBroadcastManager broadcastManager;

    @Inject PageChanger pageChanger;

    /**
     * True from loader creation until the next onPause.
     */
    private boolean freshPageVisit;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.timeline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((AbsListView) listView).setOnScrollListener(scrollListener);

        // Without the refresh container the page still works but offers no pull-to-refresh.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.palette_soundwave_blue,
                    R.color.palette_orange, R.color.palette_purple, R.color.palette_yellow);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        freshPageVisit = false;
    }

    @Override
    protected void configureUI() {
        // The view is chosen before super.configureUI so the superclass configures whichever of
        // the two the layout provides; if neither exists, listView ends up null.
        if (timelineList != null) {
            listView = timelineList;
        } else {
            listView = timelineGrid;
        }
        super.configureUI();
    }

    @Override
    public void onRefresh() {
        // Ignored when the layout has no refresh container; loader 0 must already exist, and
        // onContentChanged makes a started loader load again.
        if (swipeRefreshLayout != null) {
            refresh = true;
            final TimelineLoader loader = getTimelineLoader();
            loader.setRefresh(true);
            loader.onContentChanged();
        }
    }

    @Override
    protected ArrayAdapter<BatchCard> createAdapter() {
        return new BatchCardAdapter(getActivity(), R.layout.card_list);
    }

    @Override
    protected Loader<List<BatchCard>> createLoader(int id, Bundle args) {
        // Each new loader marks the visit as fresh, so its empty results skip the empty-state
        // branch until the page is paused.
        freshPageVisit = true;
        return new TimelineLoader(getActivity(), scrollListener);
    }

    @Override
    public void onLoadFinished(Loader<List<BatchCard>> listLoader, List<BatchCard> cards) {
        super.onLoadFinished(listLoader, cards);

        // Example: the first load returns an empty list while freshPageVisit is true, so nothing
        // changes. After the page has been paused, an empty result sets state 2 and restarts
        // loader 0 with the current arguments.
        if((cards == null || cards.isEmpty()) && !freshPageVisit) {
            //only show the empty state when this is not a fresh page visit
            setListState(2);
            getLoaderManager().restartLoader(0, getLoaderArguments(), this);
        }

        // The spinner is stopped on every finished load, and the refresh container is shown only
        // in list state 1.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            if(listState == 1) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.sadpath_timeline);
        // The empty state has no title, and its button leads to the recommended people page.
        emptyTextView.setVisibility(View.GONE);
        emptySubtitleTextView.setText(R.string.v2_timeline_sad_path_subtitle);
        emptyViewActionButton.setText(R.string.v2_timeline_sad_path_button);
        emptyViewActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanger.goToRecommendedPeoplePage();
            }
        });
    }


    @Override
    public int getMenuId() {
        return R.id.activity_button;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.activity);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    protected String[] getBroadcastActions() {
         // Registered actions come from the broadcast manager, but only the play state action is
         // handled below.
         return broadcastManager.getTimelineActions();
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction())) {
            if (adapter != null) {
                ((BatchCardAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void handleRequestFailure(Intent intent) {
        // Stops the refresh spinner here too, so a failed pull-to-refresh does not leave it
        // spinning.
        super.handleRequestFailure(intent);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private TimelineLoader getTimelineLoader() {
        // Uses id 0, the same id onLoadFinished restarts; the cast expects the loader built by
        // createLoader.
        return (TimelineLoader) getLoaderManager().<List<BatchCard>>getLoader(0);
    }
}
