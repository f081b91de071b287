/*
 * Shares a song outside the app. On click it broadcasts a share notice, builds a plain-text send
 * intent and shows the system chooser, then records a share event. getShareIntent is static and
 * can be used without the listener, given a user whose full name fills the sender line.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

import roboguice.RoboGuice;

public class ShareOutButtonListener implements View.OnClickListener {

    /**
     * Subject layout: app name, colon, space, then the sender line.
     */
    private static final String SUBJECT = "%s: %s";
    private static final String SHARE_URL = "https://share.musicapp.example/songs/%s";

    private Song song;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private LoginManager loginManager;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            if (song != null) {
                RoboGuice.injectMembers(v.getContext(), this);
                Context context = v.getContext();
                // This broadcast carries no extras, unlike the in-app share broadcast.
                sendShareLocalBroadcast(context);

                Intent shareIntent = getShareIntent(context, loginManager.getUser(), song);
                String title = context.getString(R.string.menu_share);
                context.startActivity(Intent.createChooser(shareIntent, title));

                Resources resources = v.getResources();
                analyticsManager.sendEvent(resources.getString(R.string.ga_category_share),
                        resources.getString(R.string.ga_action_share_out_of_app));
            }
        }
    }

    public static Intent getShareIntent(Context context, User user, Song song) {
        String url = String.format(SHARE_URL, song.getId());
        // The localized song text is filled with the title and artist.
        String text = context.getString(R.string.song_share_text, song.getTitle(), song.getArtist());
        // The share text resource goes through Html.fromHtml and back to a string, which strips
        // markup and decodes entities for the plain-text subject.
        String from = Html.fromHtml(context.getString(R.string.share_text, user.getFullName())).toString();
        String subject = String.format(SUBJECT, context.getString(R.string.app_name), from);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The body is the song text, a blank line, then the link built from the song id.
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + url);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    private void sendShareLocalBroadcast(Context context) {
        Intent intent = new Intent("me.soundwave.soundwave.SHARE_OUT_OF_APP");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
