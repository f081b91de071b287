/*
 * Shows the timeline of BatchCard items in a list or a grid, whichever the inflated layout
 * contains, with optional swipe-to-refresh. TimelineLoader loads pages as the injected
 * DownwardsPaginatingScrollListener reports scrolling. Pull-to-refresh sets refresh on the running
 * loader and marks its content changed. freshPageVisit, set when a loader is created and cleared
 * on pause, decides whether an empty result starts another load. Play-state broadcasts redraw the
 * cards, and the empty view links to the recommended people page.
 */
package me.soundwave.soundwave.ui.page;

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

import java.util.List;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.event.listener.DownwardsPaginatingScrollListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.loader.TimelineLoader;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.ui.adapter.BatchCardAdapter;
import me.soundwave.soundwave.ui.list.ArrayCardList;
import me.soundwave.soundwave.ui.widget.ParachuteDialog;
import me.soundwave.soundwave.ui.widget.TimelineParachuteDialog;

import roboguice.inject.InjectView;

public class TimelinePage extends ArrayCardList<BatchCard> implements SwipeRefreshLayout.OnRefreshListener, Page {

    /**
     * The layout may lack the swipe layout, the list or the grid, so each use checks for null.
     */
    @InjectView(R.id.swipe_refresh_layout)
    @Nullable
    private SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.timeline_list)
    @Nullable
    private AbsListView timelineList;

    @InjectView(R.id.timeline_grid)
    @Nullable
    private AbsListView timelineGrid;

    /**
     * True from createLoader until the next onPause.
     */
    private boolean freshPageVisit;

    @InjectView(R.id.empty_image_view)
    private ImageView emptyImageView;
    @InjectView(R.id.empty_text_view)
    private TextView emptyTextView;
    @InjectView(R.id.empty_subtitle_text_view)
    private TextView emptySubtitleTextView;
    @InjectView(R.id.empty_view_action_button)
    private Button emptyViewActionButton;

    @Inject
    private SoundwaveBroadcastManager broadcastManager;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private DownwardsPaginatingScrollListener scrollListener;

    @Inject
    PageChanger pageChanger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasParachute(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsManager.displayView("timeline_page");
        ((AbsListView) listView).setOnScrollListener(scrollListener);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            // setColorScheme takes color resource ids, not color values.
            swipeRefreshLayout.setColorScheme(R.color.swipe_1, R.color.swipe_2, R.color.swipe_3, R.color.swipe_4);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        freshPageVisit = false;
    }

    @Override
    protected void configureUI() {
        // The list is used when both are present; the parent's configureUI runs only after
        // listView has been chosen, so it works on that view.
        if (timelineList != null) {
            listView = timelineList;
        } else {
            listView = timelineGrid;
        }
        super.configureUI();
    }

    @Override
    public void onRefresh() {
        // Does nothing without the swipe layout, since only the swipe layout calls this method.
        if (swipeRefreshLayout != null) {
            refresh = true;
            TimelineLoader loader = getTimelineLoader();
            // Refresh is set on loader 0 before onContentChanged, so the reload it starts is done
            // as a refresh.
            loader.setRefresh(true);
            loader.onContentChanged();
        }
    }

    @Override
    protected ArrayAdapter<BatchCard> createAdapter() {
        return new BatchCardAdapter(getActivity(), R.layout.list_layout);
    }

    @Override
    protected Loader<List<BatchCard>> createLoader(int key, Bundle args) {
        // Each new loader counts as a fresh visit, so its first empty result does not cause a
        // retry.
        freshPageVisit = true;
        return new TimelineLoader(getActivity(), scrollListener);
    }

    @Override
    public void onLoadFinished(Loader<List<BatchCard>> loader, List<BatchCard> data) {
        super.onLoadFinished(loader, data);

        // an empty result outside a fresh visit triggers another load
        if ((data == null || data.isEmpty()) && !freshPageVisit) {
            // After a pause, an empty result sets state 2 and restarts loader 0; if that restart
            // goes through createLoader, freshPageVisit is set again, so the next empty result
            // does not restart once more.
            setListState(2);
            getLoaderManager().restartLoader(0, getLoaderArguments(), this);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            // The swipe layout is visible only in list state 1; any other state hides it.
            if (listState == 1) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.empty_timeline_icon);
        emptyTextView.setVisibility(View.GONE);
        emptySubtitleTextView.setText(R.string.timeline_empty_subtitle);
        emptyViewActionButton.setText(R.string.find_people_title);
        emptyViewActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageChanger.goToRecommendedPeoplePage();
            }
        });
    }

    @Override
    protected String getParachuteName() {
        return "timeline_parachute";
    }

    @Override
    protected ParachuteDialog getParachuteDialog() {
        return new TimelineParachuteDialog();
    }

    @Override
    public int getMenuId() {
        return R.id.menu_timeline;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.action_timeline);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    protected String[] getBroadcastActions() {
        return broadcastManager.getTimelineActions();
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Of the actions from getTimelineActions, only play-state changes are handled here, and
        // only once the adapter exists.
        if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction()) && adapter != null) {
            ((BatchCardAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    protected void handleRequestFailure(Intent intent) {
        super.handleRequestFailure(intent);
        // A failed request stops the spinner as well, which onLoadFinished would otherwise do.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private TimelineLoader getTimelineLoader() {
        // Id 0 is the loader that onLoadFinished restarts; the cast holds as long as createLoader
        // builds a TimelineLoader.
        return (TimelineLoader) getLoaderManager().getLoader(0);
    }
}
