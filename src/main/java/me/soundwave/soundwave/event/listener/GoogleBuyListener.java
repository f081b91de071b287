/*
 * Opens a music search for a song in the Google Play store. Clicking builds an HTTPS search URI
 * from the artist and title given at construction and starts a view intent for it; if starting
 * fails, an alert is shown instead.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.ui.MessageDispatcher;

import roboguice.RoboGuice;

public class GoogleBuyListener implements View.OnClickListener {

    private static final String PLAY_STORE_PATH = "store/search";

    private static final String PLAY_STORE_HOST = "play.google.com";

    private static final String SCHEME = "https";

    @Inject
    private AnalyticsManager analyticsManager;

    private String title;

    private String artist;

    public GoogleBuyListener(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }

    @Override
    public void onClick(View v) {
        // Injection happens outside the try, so an injection failure is not turned into the store
        // alert.
        RoboGuice.injectMembers(v.getContext(), this);

        try {
            // Artist comes first and a single space separates the two, so artist Foo and title Bar
            // give the query "Foo Bar".
            String query = String.format("%s %s", artist, title);

            // Uri.Builder encodes the query values, so spaces and symbols in titles do not break
            // the URI.
            Uri intentUri = new Uri.Builder()
                    .scheme(SCHEME)
                    .authority(PLAY_STORE_HOST)
                    .path(PLAY_STORE_PATH)
                    .appendQueryParameter("c", "music")
                    .appendQueryParameter("q", query)
                    .build();

            Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);

            v.getContext().startActivity(intent);

            // The page view is recorded only after startActivity returns without throwing.
            analyticsManager.sendPageView(v.getResources().getString(R.string.action_buy_on_google_songs));
        }
        catch (Exception e) {
            MessageDispatcher.displayAlertDialog(v.getContext(), R.string.google_store_not_installed_title, R.string.google_store_not_installed_message, null);
        }
    }

}
