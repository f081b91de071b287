/*
 * Timer task that sends one user search for its query on the timer thread. It first tells the
 * SearchSupervisor that a request is pending and which query it carries, so the supervisor will
 * not schedule that query again meanwhile.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;

import java.util.TimerTask;

import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.PerformSearchHandler;
import me.soundwave.soundwave.log.Lg;

import roboguice.RoboGuice;

public class SearchTimerTask extends TimerTask {

    @Inject
    private PerformSearchHandler performSearchHandler;
    @Inject
    private APIServiceBuilder apiServiceBuilder;

    private String query;
    private SearchSupervisor searchSupervisor;

    public SearchTimerTask(Context context, String query, SearchSupervisor searchSupervisor) {
        // Members are injected by hand here, since SearchSupervisor creates the task with new.
        RoboGuice.injectMembers(context, this);

        this.query = query;
        this.searchSupervisor = searchSupervisor;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(query)) {
            Lg.d(this, "Sending search request (" + query + ")...");

            searchSupervisor.setRequestPending(true);
            searchSupervisor.setRequestQuery(query);

            apiServiceBuilder.getSoundwaveAPIService().searchUsers(query, 0, performSearchHandler);
        }
    }

}
