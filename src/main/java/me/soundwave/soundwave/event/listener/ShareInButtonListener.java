/*
 * When a song is set, a click injects members from the view's context, broadcasts the song locally
 * for an in-app share and records a share event. A click with no song does nothing, not even
 * injection.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.Song;

import roboguice.RoboGuice;

public class ShareInButtonListener implements View.OnClickListener {

    private Song song;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            if (song != null) {
                // Injection must come before the analytics call, since analyticsManager is filled
                // only here.
                RoboGuice.injectMembers(v.getContext(), this);
                sendShareLocalBroadcast(v.getContext());

                Resources resources = v.getResources();
                analyticsManager.sendEvent(resources.getString(me.soundwave.soundwave.R.string.ga_category_share),
                        resources.getString(me.soundwave.soundwave.R.string.ga_action_share_in_app));
            }
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }

    private void sendShareLocalBroadcast(Context context) {
        Intent intent = new Intent("me.soundwave.soundwave.SHARE_IN_APP");
        intent.putExtra("song", song);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
