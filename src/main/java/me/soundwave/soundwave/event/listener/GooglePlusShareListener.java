/*
 * Turns a share-button click into a local broadcast carrying the song, for a receiver elsewhere to
 * act on. Members are injected inside onClick from the view's context, so the analytics manager is
 * ready only after that call. A click with only a user set still sends the broadcast, with a null
 * song extra, but sends no analytics event.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

import roboguice.RoboGuice;

public class GooglePlusShareListener implements View.OnClickListener {

    private Song song;
    private User user;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            if (song != null || user != null) {
                // Injection runs on every click that passes the check, and must come before the
                // analytics manager is used below.
                RoboGuice.injectMembers(v.getContext(), this);
                sendShareLocalBroadcast(v.getContext());

                if (song != null) {
                    Resources resources = v.getResources();
                    analyticsManager.sendEvent(resources.getString(R.string.ga_category_share),
                            resources.getString(R.string.ga_action_google_plus_share_song));
                }
            }
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private void sendShareLocalBroadcast(Context context) {
        Intent intent = new Intent("me.soundwave.soundwave.GOOGLE_PLUS_SHARE");
        // Only the song is put in the intent; the user field is used only in the click check.
        intent.putExtra("song", song);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
