package me.soundwave.soundwave.event.listener;

import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.ui.list.ActivityList;

import roboguice.RoboGuice;

/**
 * Toggles a filter on each tap and refreshes the activity list once taps stop for DELAY_TIME.
 */
public class FilterRequestListener implements View.OnClickListener, Runnable {

    private static final int DELAY_TIME = 900;

    private ScheduledThreadPoolExecutor executor;

    private ScheduledFuture<?> currentTask;

    ActivityList activityList;

    @Inject
    private AnalyticsManager analyticsManager;

    public FilterRequestListener() {
        // One worker thread, so delayed refreshes run one at a time and in order.
        this.executor = new ScheduledThreadPoolExecutor(1);
    }

    @Override
    public void onClick(View v) {
        if (activityList != null) {
            RoboGuice.injectMembers(v.getContext(), this);

            TextView view = (TextView) v;
            view.setSelected(!view.isSelected());

            analyticsManager.trackFilterButton(view);
                    /*
                * This listener submits requests with a delay of DELAY_TIME milliseconds so that the user
                * can tap a combination of filters quickly before the request is sent.
                * If they click a filter within that delay of another filter clicked,
                * the previous request will be cancelled.
                */
            synchronized (this) {
                if (currentTask != null) {
                    currentTask.cancel(true);
                    currentTask = null;
                }

                // Done under the lock so run() cannot clear currentTask between the cancel and the
                // new schedule.
                currentTask = executor.schedule(this, DELAY_TIME, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void run() {
            /*
            * Once the run method is triggered, we know that another request has not
            * been submitted within the delay and we can safely trigger the refresh
            * listener.
            */
        synchronized (this) {
            // Interrupted by a newer tap while waiting for the lock; the newer task will refresh.
            if (Thread.interrupted()) {
                return;
            }

            currentTask = null;

            if (activityList != null) {
                // Posted to the list view so onRefresh runs on the UI thread instead of the
                // executor thread.
                activityList.getPullRefreshListView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because setActivityList may clear it before the posted
                        // task runs.
                        if (activityList != null) {
                            activityList.onRefresh(activityList.getPullRefreshListView());
                        }
                    }
                });
            }
        }
    }

    public void setActivityList(ActivityList activityList) {
        this.activityList = activityList;
    }

}
