package me.soundwave.soundwave.external.google.analytics;

import android.app.Application;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.InputStream;
import java.util.Properties;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.log.Lg;

import org.apache.commons.lang3.StringUtils;

/**
 * A single instance is shared, so the tracker is built once per injector.
 */
@Singleton
public class AnalyticsManager {

    private static final String PROJECT_KEY = "googleAnalytics.project";
    private static final String FALLBACK_KEY = "UA-XXXXXXXX-X";
    private static final String PROPERTIES_FILE = "/me/soundwave/soundwave/environment.properties";
    private Tracker tracker;
    private String projectKey;

    @Inject
    public AnalyticsManager(Application app) {

        // Any failure here, including a missing or unreadable properties file, is logged and not
        // thrown, so construction always goes on to build a tracker.
        try {
            Properties properties = new Properties();
            InputStream in = getClass().getResourceAsStream(PROPERTIES_FILE);
            try {
                properties.load(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            projectKey = properties.getProperty(PROJECT_KEY);
        } catch (Exception e) {
            Lg.e(this, "Failed to setup analytics", e);
        } finally {
            // Set back to fallback key if not set
            projectKey = StringUtils.isBlank(projectKey) ? FALLBACK_KEY : projectKey;
        }

        // The finally block has already run by this point, so projectKey is either the configured
        // value or FALLBACK_KEY.
        tracker = GoogleAnalytics.getInstance(app).newTracker(projectKey);

        tracker.enableExceptionReporting(true);
        GoogleAnalytics.getInstance(app).getLogger().setLogLevel(0);
    }

    /**
     * Used when navigating to a particular fragment
     *
     * @param fragment that we navigated to
     */
    public void displayView(String fragment) {
        // Produces the same page name as trackPageVisit; for example "songpage" becomes
        // "a_soundwave_songpage".
        sendPageView("a_soundwave_" + fragment);
    }

    /**
     * General event
     */
    public void sendEvent(String category, String action) {
        // Every event carries the fixed string "button_press" between the category and the
        // caller's action string.
        try {
            tracker.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction("button_press")
            .setLabel(action)
            .build());
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a tracking failure never reaches the UI code
            // that called this.
            Lg.e(this, "Failed to send analytics action", e);
        }
    }

    /**
     * General page view
     */
    public void sendPageView(String page) {
        // Exceptions from either tracker call are logged and swallowed, as in sendEvent.
        try {
            tracker.setScreenName(page);
            tracker.send(
                new HitBuilders.ScreenViewBuilder()
                .build()
            );
        } catch(Exception e) {
            Lg.e(this, "Failed to send analytics parameters", e);
        }
    }

    /**
     * When a song comment button is clicked.
     *
     * @param origin that comment button was clicked (ie. origin fragment)
     */
    public void trackCommentButtonClick(String origin) {
        trackActionWithOrigin(origin, "comment");
    }

    /**
     *
     * When someone subscribes to a song that already has comments.
     * @param subscribe - true for subscribe, false for unsubscribe
     */
    public void trackCommentSubscribe(boolean subscribe) {
        // For example, true gives the action "a_soundwave_songpage_comments_subscribe_on".
        String action = "subscribe" + (subscribe ? "_on" : "_off");
        sendEvent("a_soundwave_songpage_comments", "a_soundwave_songpage_comments" + "_" + action);
    }

    /**
     *
     * Sent when a user clicks on a button in the Explore screen.
     * @param id is the container R.id that is being clicked
     */
    public void trackExplorePageSectionClick(int id) {
        // This sends a page view, not an event. An id not listed below gives
        // "a_soundwave_explore_home_unknown".
        String property = "a_soundwave_explore_home" + "_";
        switch(id) {
            case R.id.latest_activity_container:
                property += "latest_comments";
                break;
            case R.id.chart_plays_container:
                property += "chart_plays";
                break;
            case R.id.chart_likes_container:
                property += "chart_likes";
                break;
            case R.id.music_map_container:
                property += "music_map";
                break;
            default:
                property += "unknown";
        }

        sendPageView(property);
    }

    /**
     * When the user switches an activity filter button on or off; the label is the button's text.
     */
    public void trackFilterButton(TextView filterButton) {
        String toggle = filterButton.isSelected() ? "on" : "off";
        sendEvent("a_soundwave_activity_filter", "a_soundwave_activity_filter" + "_" + filterButton.getText() + "_" + toggle);
    }

    /**
     *
     * When someone follows a FB friend from the Facebook results
     */
    public void trackFacebookInvite() {
        sendEvent("a_soundwave_people_home", "a_soundwave_people_fb_results_follow");
    }

    /**
     * After a user responds to the FB token renewal dialog
     *
     * @param tapped which button was tapped - renew Facebook, or cancel
     */
    public void trackFacebookTokenRenew(int tapped) {

        // An id matching neither button leaves this empty, so the action ends in a bare "_".
        String property = "";
        switch(tapped) {
            case R.id.button_renew_facebook_token:
                property = "renewed";
                break;
            case R.id.button_decline_renew_facebook_token:
                property = "cancelled";
                break;
        }
        sendEvent("a_soundwave_facebook_token_dialog", "a_soundwave_facebook_token_dialog" + "_" + property);
    }

    /**
     * Whenever a follow button is clicked, anywhere in the application
     * @param fragmentOrigin fragment that the button was clicked on
     * @param action the follow action being tracked
     */
    public void trackFollowButtonClick(String fragmentOrigin, String action) {
        trackActionWithOrigin(fragmentOrigin, action);
    }

    /**
     *
     * When someone likes a song in the activity stream
     * @param likeOrigin - where was the like?
     */
    public void trackLikeSong(String likeOrigin) {
        trackActionWithOrigin(likeOrigin, "like");
    }

    /**
     * When a switch is toggled for or away from a music player
     * @param button for the music player we are toggling
     * @param status of music player, checked or unchecked
     */
    public void trackMusicPlayerSwitch(int button, boolean status) {

        // An unlisted id leaves this empty, giving "a_soundwave_connect_music_players_" or
        // "..._off".
        String player = "";
        switch(button) {
            case R.id.toggle_soundcloud:
                player = "soundcloud";
                break;
            case R.id.toggle_spotify:
                player = "spotify";
                break;
            case R.id.toggle_rdio:
                player = "rdio";
                break;
            case R.id.toggle_youtube:
                player = "youtube";
                break;
            case R.id.toggle_deezer:
                player = "deezer";
                break;
            case R.id.toggle_pandora:
                player = "pandora";
                break;
            case R.id.toggle_8tracks:
                player = "8tracks";
                break;
            case R.id.toggle_native_audio:
                player = "native";
                break;
        }

        // Triggers if player is turned off
        String actionModifier = status ? "" : "_off";

        // For example, toggling the Spotify switch off sends
        // "a_soundwave_connect_music_players_spotify_off". Turning it on sends the same string
        // without "_off".
        sendEvent("a_soundwave_connect_music_players", "a_soundwave_connect_music_players" + "_" + player + actionModifier);
    }

    /**
     *
     * User sends a comment on a song
     */
    public void trackNewComment() {
        sendEvent("a_soundwave_songpage_home", "a_soundwave_song_comment" + "_" + "send");
    }


    /**
     * When the user visits a page.
     *
     * @param page is the string corresponding to the main view
     */
    public void trackPageVisit(String page) {

        sendPageView("a_soundwave_" + page);
    }

    /**
     * User performs an action on the playlist dialog
     *
     * @param result is the action that the user performed
     */
    public void trackPlaylistDialogAction(String result) {
        sendEvent("a_soundwave_playlist_dialog", "a_soundwave_playlist_dialog" + "_" + result);
    }

    /**
     * User performs an action on one of the SWITCHES in the settings window.
     *
     * @param property is the identifier of the switch being submitted
     * @param on whether the switch was turned on
     */
    public void trackSettings(String property, boolean on) {
        String toggle = on ? "on" : "off";
        // For example, property "push" switched on gives the action
        // "a_soundwave_profile_settings_push_on".
        sendEvent("a_soundwave_profile_setting", "a_soundwave_profile_settings" + "_" + property + "_" + toggle);
    }

    /**
     * Sends the name of whatever settings WebView the user goes to.
     * @param name of the page opened
     */
    public void trackSettingsWebViewClick(String name) {

        String property = "";
        // The checks run in this order and the first match wins. A name with none of these words
        // is reported as "help". name must not be null.
        if (name.contains("desk")) {
            property = "help";
        } else if (name.contains("terms")) {
            property = "termsofuse";
        } else if (name.contains("licenses")) {
            property = "licences";
        } else if (name.contains("privacy")) {
            property = "privacy";
        } else {
            property = "help";
        }

        sendPageView("a_soundwave_profile_settings_bottom" + "_" + property);
    }

    /**
     * When someone uses the buy link on the song page
     *
     * @param buyMode - what action is done
     */
    public void trackSongPageBuySong(String buyMode) {
        sendEvent("a_soundwave_songpage_profile", "a_soundwave_songpage_profile" + "_" + "buysong" + "_" + buyMode);
    }

    /**
     *
     * User clicks 'save for later'
     */
    public void trackSongPageSaveForLater() {
        sendEvent("a_soundwave_songpage_profile", "a_soundwave_songpage_profile" + "_" + "saveforlater");
    }

    /**
     *
     * User clicks 'set humdinger'
     */
    public void trackSongPageSetHumdinger() {
        sendEvent("a_soundwave_songpage_profile", "a_soundwave_songpage_profile" + "_" + "sethumdinger");
    }

    /**
     *
     * When the user clicks "see more" button that reveals song description, include the artistUrl
     * @param artistUrl - name of the artist
     */
    public void trackSongPageSeeMore(String artistUrl) {

        // artistUrl is appended verbatim, so each artist gets its own action string.
        sendEvent("a_soundwave_songpage_profile", "a_soundwave_songpage_profile" + "_" + "seemore" + "_" + artistUrl);
    }

    /**
     *
     * When the user clicks "see more" button that reveals profile description, include artistUrl
     * @param artistUrl - name of the artist
     */
    public void trackUserProfileSeeMore(String artistUrl) {

        sendEvent("a_soundwave_userprofile_profile", "a_soundwave_userprofile_profile" + "_" + "seemore" + "_" + artistUrl);
    }

    /**
     *
     * If someone plays a YouTube video on the song page
     *
     */
    public void trackYouTubeVideoPlay() {
        sendEvent("a_soundwave_songpage_profile", "a_soundwave_songpage_profile" + "_" + "playvideo");
    }

    /**
     * Sent on view for AB test.
     * @param variant current user was applied
     */
    public void trackABViewEvent(String variant) {
        // View and conversion share one category and differ only in the action prefix.
        sendEvent("a_soundwave_ab_test_2", "a_soundwave_ab_test_2_view" + "_" + variant);
    }

    /**
     * Sent on conversion for AB test.
     * @param variant current user was applied
     */
    public void trackABConversionEvent(String variant) {
        sendEvent("a_soundwave_ab_test_2", "a_soundwave_ab_test_2_conversion" + "_" + variant);
    }

    private void trackActionWithOrigin(String origin, String action) {
        // For example, origin "feed" with action "like" gives the category "a_soundwave_feed" and
        // the action "a_soundwave_feed_like".
        String screen = "a_soundwave_" + origin;
        sendEvent(screen, screen + "_" + action);
    }

}
