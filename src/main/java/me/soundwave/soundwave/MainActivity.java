/*
 * Main screen of the app, active once a user is signed in. It checks login state first: without a
 * user it opens the login screen for a result, and post-login setup runs when that result comes
 * back. While resumed it receives app-wide broadcasts and maps each action to a page change, a
 * menu refresh, video playback, a notification card, a share or a logout. Each back-stack change
 * updates currentPage and passes it, with the stack depth, to the navigation manager, which also
 * handles the action bar home button. Sharing to Google+ takes two steps: a broadcast stores the
 * user or song and connects a client, then onConnected builds the post.
 */
package me.soundwave.soundwave;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.inject.Inject;

import intercom.intercomsdk.Intercom;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.handler.AcceptGroupInviteCallback;
import me.soundwave.soundwave.api.receiver.InfoMessageManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.db.PopulateCacheIntentService;
import me.soundwave.soundwave.external.facebook.FacebookTokenExpiryHandler;
import com.ixnonex.soundwave.core.action.RegisterGcmAction;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.external.intercom.IntercomPrefs;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import me.soundwave.soundwave.external.tapstream.TapStreamManager;
import com.ixnonex.soundwave.old.location.LocationCallback;
import com.ixnonex.soundwave.old.location.LocationProvider;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.ui.activity.LoginActivity;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.api.model.GroupChannelsResponse;
import me.soundwave.soundwave.model.transport.NotificationCount;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.player.SongPlayer;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.GroupSchema;
import me.soundwave.soundwave.service.GroupConnectService;
import com.ixnonex.soundwave.old.service.GroupContactsService;
import me.soundwave.soundwave.ui.navigation.DrawerNavigationManager;
import me.soundwave.soundwave.ui.navigation.NavigationManager;
import me.soundwave.soundwave.ui.page.GroupsPage;
import com.ixnonex.soundwave.old.ui.page.Page;
import me.soundwave.soundwave.ui.page.PageChanger;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import me.soundwave.soundwave.ui.widget.FlippingCardNotification;
import com.ixnonex.soundwave.old.ui.widget.YouTubeVideoFragment;
import me.soundwave.soundwave.util.MapVisibilityResolver;
import me.soundwave.soundwave.util.ParachuteManager;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.TimelinePage;
import me.soundwave.soundwave.ui.page.ExplorePage;
import me.soundwave.soundwave.ui.page.RecommendedPeoplePage;

/**
 * Registers itself as the callback for back-stack changes, two cursor loaders, Google API
 * connection events, app broadcasts and location updates. It therefore serves as the single place
 * where those events meet the navigation and page state.
 */
public class MainActivity extends RoboActionBarActivity implements FragmentManager.OnBackStackChangedListener,
        LoaderManager.LoaderCallbacks<Cursor>, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, SoundwaveBroadcastCallback, LocationCallback {

    /**
     * Lets the current page intercept the back button before the activity's default handling runs.
     * Only one listener is held at a time.
     */
    public interface OnBackPressedListener {
        /**
         *
         * @return true if the Listener has "consumed" this back press and it should not be passed on
         * up the fragment chain
         */
        boolean onBackPressed();
    }

    /**
     * Name of the preferences file that onLocationFound writes; the next three constants are the
     * keys stored in it.
     */
    public static final String LOCATION_PROVIDER = "LOCATION_PROVIDER";
    public static final String LAST_KNOWN_LOCATION = "LAST_KNOWN_LOCATION";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    /**
     * Preferences file holding the "contactsSynced" flag, which syncContacts reads and
     * disableSyncContacts removes.
     */
    public static final String HANGOUT_PREFS_NAME = "HANGOUT";
    /**
     * Request code that routes the Google Play services resolution result back into
     * onActivityResult. It differs from LOGIN_REQUEST_CODE, so the switch there can tell the two
     * results apart.
     */
    private static final int GOOGLE_PLUS_REQUEST_CODE_RESOLVE_ERR = 9000;
    /**
     * Loader ids passed to initLoader and switched on in the loader callbacks.
     */
    private static final int LOADER_UNREAD_MESSAGES_COUNT = 0;
    private static final int LOADER_HANGOUTS_COUNT = 1;
    private static final int LOGIN_REQUEST_CODE = 21;

    /**
     * Saved and restored across activity recreation, and reset to null by logout cleanup.
     */
    private String currentNavigationMode;
    private GoogleApiClient googleApiClient;
    /**
     * Share target stored by createPlusClient and read once the client connects; when both are
     * set, the user wins.
     */
    private Song song;
    private User user;
    private OnBackPressedListener onBackPressedListener;
    /**
     * Created lazily on the first share broadcast and then reused for later shares.
     */
    private ProgressDialog progressDialog;

    @InjectResource(R.bool.isTablet)
    private boolean isTablet;

    /**
     * May be absent from the inflated layout, so every use checks for null first.
     */
    @Nullable
    @InjectView(R.id.frame_video)
    private View youTubeFragmentContainer;

    @InjectView(R.id.map)
    private View mapButton;

    /**
     * Fragment currently in R.id.page_content. It is refreshed on back-stack changes and on the
     * home button, and it decides notification-menu visibility.
     */
    private Page currentPage;
    /**
     * Row count from the LOADER_HANGOUTS_COUNT cursor; 0 until that loader delivers and after it
     * is reset.
     */
    private int groupsCount;
    /**
     * Written by the notification-count network callback and by a broadcast; onPrepareOptionsMenu
     * reads it.
     */
    int notificationsCount;

    /**
     * Stays null when no geocoder is available; onDestroy checks for that before disconnecting.
     */
    private LocationProvider locationProvider;

    @Inject
    LoginManager loginManager;

    @Inject
    private PlayStateManager playStateManager;

    @Inject
    private AcceptGroupInviteCallback acceptGroupInviteCallback;

    @Inject
    private PageChanger pageChanger;

    @Inject
    private RegisterGcmAction registerGcmAction;

    @Inject
    private FragmentManager fragmentManager;

    @Inject
    private NavigationManager navigationManager;

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private SoundwaveBroadcastManager soundwaveBroadcastManager;

    @Inject
    private SoundwaveBroadcastReceiver soundwaveBroadcastReceiver;

    @Inject
    private IntercomPrefs intercomPrefs;

    @Inject
    PubnubManager pubnubManager;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private TapStreamManager tapStreamManager;

    @Inject
    private InfoMessageManager infoMessageManager;

    @Inject
    private ParachuteManager parachuteManager;

    @Inject
    private MapVisibilityResolver mapVisibilityResolver;

    @Inject
    private FacebookTokenExpiryHandler facebookTokenExpiryHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting and the support SDK are started before any layout or login work, so
        // failures later in setup are still captured.
        Crashlytics.start(this);
        Intercom.initialize(this);
        Intercom.setApiKey("YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
        // Must run before any use of the injected views such as mapButton and
        // youTubeFragmentContainer.
        setContentView(R.layout.main_activity);
        setupGeoCoder();
        tapStreamManager.initialise(getApplication());
        // Without a user, the login activity is started for a result and post-login setup is
        // deferred to onActivityResult.
        if (!loginManager.isLoggedIn()) {
            showLoginPage();
        } else {
            // Present only on recreation: it reshows the video container if a video was visible
            // and restores the navigation mode.
            if (savedInstanceState != null) {
                if (youTubeFragmentContainer != null && savedInstanceState.getBoolean("isPlayingYoutube", false)) {
                    youTubeFragmentContainer.setVisibility(View.VISIBLE);
                }
                currentNavigationMode = savedInstanceState.getString("navigationMode");
            }
            // Passing the saved state lets performPostLoginSetup skip its one-time steps on
            // recreation.
            performPostLoginSetup(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                // A cancelled login closes this screen, since nothing here can run without a user.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                } else {
                    // Null state makes the one-time steps (user cache, Facebook token check) run
                    // right after a fresh login.
                    performPostLoginSetup(null);
                }
                break;
            case GOOGLE_PLUS_REQUEST_CODE_RESOLVE_ERR:
                // After a successful resolution the connection is retried; otherwise the waiting
                // dialog is dismissed so the user is not left blocked.
                if (resultCode == RESULT_OK) {
                    googleApiClient.connect();
                } else if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-evaluates map visibility when the activity is reused. When a "mapVisibilityResolved"
        // broadcast arrives, the broadcast handler shows or hides the map button and restarts
        // navigation.
        mapVisibilityResolver.resolve();
    }

    private void syncContacts() {
        SharedPreferences pref = this.getSharedPreferences(HANGOUT_PREFS_NAME, 0);
        // The alarm is scheduled only while the flag is unset. This method never sets the flag
        // itself.
        if (!pref.getBoolean("contactsSynced", false)) {
            Lg.d(this, "Not synced. Starting service...");
            Intent service = new Intent(this, GroupContactsService.class);
            // The same component and request code 0 with FLAG_UPDATE_CURRENT yield a matching
            // PendingIntent on every call, so a repeat call replaces the alarm rather than adding
            // a second one.
            PendingIntent intent = PendingIntent.getService(this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            // A trigger time of 0 on the elapsed-realtime clock is already past, so the first run
            // fires almost at once and then repeats about daily. Inexact timing lets the system
            // batch it and wake the device.
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, AlarmManager.INTERVAL_DAY, intent);
        } else {
            Lg.d(this, "Already synced");
        }
    }

    private void disableSyncContacts() {
        // The intent must match the one built in syncContacts (same service class, request code
        // 0), otherwise AlarmManager.cancel would find no alarm to cancel.
        Intent service = new Intent(this, GroupContactsService.class);
        PendingIntent intent = PendingIntent.getService(this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.cancel(intent);
        SharedPreferences pref = this.getSharedPreferences(HANGOUT_PREFS_NAME, 0);
        // Removing the flag makes the next login schedule the sync again; commit writes
        // synchronously.
        pref.edit().remove("contactsSynced").commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("navigationMode", currentNavigationMode);
        // isShown is true only when the view and all its ancestors are visible, so a hidden parent
        // also counts as not playing.
        outState.putBoolean("isPlayingYoutube", youTubeFragmentContainer != null && youTubeFragmentContainer.isShown());
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void setupGeoCoder() {
        try {
            // Geocoder.isPresent needs API level 9, hence the version check and the TargetApi
            // annotation. Any failure just leaves locationProvider null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && Geocoder.isPresent()) {
                locationProvider = new LocationProvider(this, this);
            }
        } catch (Exception e) {
            // location is simply not tracked when the geocoder is unavailable
        }
    }

    private void changeMapButtonVisibility(boolean isVisible) {
        mapButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers the device for push messages off the main thread; a failure is only logged.
     */
    private void registerGcm() {
        // Registration runs on a plain background thread with no reference kept. Errors are
        // logged, never rethrown, so login setup continues either way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    registerGcmAction.run();
                } catch (Exception e) {
                    Lg.e(this, "Failed to register GCM", e);
                }
            }
        }).start();
    }

    /**
     * Reached from onCreate for an existing session and from onActivityResult after login, so it
     * can run more than once per activity.
     */
    private void performPostLoginSetup(Bundle savedInstanceState) {
        // Removing before adding keeps the back-stack listener registered exactly once when this
        // method runs again.
        fragmentManager.removeOnBackStackChangedListener(this);
        fragmentManager.addOnBackStackChangedListener(this);
        updateNotificationCount();
        beginIntercomSessionIfNeeded();
        registerGcm();
        syncContacts();
        setupCrashlytics();
        setupUnreadMessagesAndGroupsCount();
        FlippingCardNotification.initialise(this);
        // Null means a fresh start or a just-finished login; on recreation the user cache and the
        // token check are not repeated.
        if (savedInstanceState == null) {
            setupUserLookupCache();
            checkFacebookToken();
        }
        // Closes a share dialog that may still be showing when setup finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A session is started at most once per email, tracked in intercomPrefs until logout cleanup
     * clears it. A missing user or email is only logged.
     */
    private void beginIntercomSessionIfNeeded() {
        User user = loginManager.getUser();

        if (user != null && user.getEmail() != null) {
            String email = user.getEmail();

            if (intercomPrefs.existsSessionForUser(email)) {
                Lg.d(this, "Intercom session already created for user " + email);
            } else {
                Lg.d(this, "Starting Intercom session for user " + email);
                Intercom.beginSessionWithEmail(email, null);
                intercomPrefs.recordSessionCreated(email);
            }
        } else {
            Lg.e(this, "Cannot begin intercom session: user=" + user);
        }
    }

    /**
     * Called when the map-visibility broadcast arrives. If a page is already on screen (for
     * example, set by onStart's back-stack sync after recreation), navigation is rebuilt around
     * it; otherwise the start page is chosen from the launch intent.
     */
    public void startNavigationManager() {
        navigationManager.initialize(this);
        navigationManager.onActivityCreated();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if (currentPage != null) {
            navigationManager.onPageChanged(currentPage, backStackEntryCount);
        } else {
            navigationManager.showStartPage(this, getIntent());
        }
    }

    /**
     * Channels come from the server. On failure the locally stored group channels are used
     * instead, and in either case an empty or null list starts nothing.
     */
    private void subscribeToGroupChannels() {
        Callback<GroupChannelsResponse> callback = new Callback<GroupChannelsResponse>() {
            @Override
            public void success(GroupChannelsResponse response, Response response2) {
                if (response != null) {
                    List<String> channels = response.channels;
                    if (channels != null && !channels.isEmpty()) {
                        // Existing subscriptions are dropped before the connect service is started
                        // with the new list, so channels do not accumulate across starts.
                        pubnubManager.initialise();
                        pubnubManager.unsubscribeAll();
                        startGroupConnectService(channels);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Lg.e("Failed to get group channels", retrofitError);
                List<String> channels = GroupSchema.getGroupChannels(getContentResolver());
                if (channels != null && !channels.isEmpty()) {
                    pubnubManager.initialise();
                    pubnubManager.unsubscribeAll();
                    startGroupConnectService(channels);
                }
            }
        };

        apiServiceBuilder.getSoundwaveAPIService().getGroupsChannels(callback);
    }

    /**
     * Starts the real-time group service only for a logged-in user with at least one channel;
     * onStop stops it again.
     */
    final void startGroupConnectService(List<String> channels) {
        if (loginManager.isLoggedIn() && channels != null && !channels.isEmpty()) {
            Intent intent = new Intent(this, GroupConnectService.class);
            intent.putExtra("userId", loginManager.getUserId());
            intent.putExtra("groupChannels", (Serializable) channels);
            intent.putExtra("action", 1);
            startService(intent);
        }
    }

    /**
     * Only Facebook-linked accounts are checked; the expiry handler receives the server's answer.
     */
    private void checkFacebookToken() {
        if (loginManager.getUser().isFacebook()) {
            apiServiceBuilder.getSoundwaveAPIService().verifyFacebookToken(loginManager.getUserId(), facebookTokenExpiryHandler);
        }
    }

    private void setupUnreadMessagesAndGroupsCount() {
        // initLoader reuses a loader that already exists under the same id, for example after
        // rotation, instead of querying again.
        getSupportLoaderManager().initLoader(LOADER_UNREAD_MESSAGES_COUNT, null, this);
        getSupportLoaderManager().initLoader(LOADER_HANGOUTS_COUNT, null, this);
    }

    public void openDeepLinkString(String deepLink) {
        Uri uri = Uri.parse(deepLink);

        openDeepLinkPage(uri);
    }

    /**
     * Routes on the URI authority. An authority of groups with query g=abc sends "abc" as an
     * external invite and then opens the groups page. An authority of user with path /42 opens the
     * loading page for "42" with the raw query. A null authority or "activity" opens the timeline,
     * and any unknown authority opens notifications.
     */
    public void openDeepLinkPage(Uri uri) {
        String hostname = uri.getAuthority();

        if (hostname == null || hostname.equals("activity")) {
            selectSectionById(R.id.timelinePage);
        } else if (hostname.equals("people")) {
            selectSectionById(R.id.peoplePage);
        } else if (hostname.equals("explore")) {
            selectSectionById(R.id.explorePage);
        } else if (hostname.equals("groups")) {
            String callbackUrl = uri.getQueryParameter("g");

            if (callbackUrl != null) {
                // The join request is asynchronous; the groups page below is selected whatever its
                // outcome.
                apiServiceBuilder.getSoundwaveAPIService().joinGroupWithExternalInvite(callbackUrl, loginManager.getUserId(), acceptGroupInviteCallback);
            }

            selectSectionById(R.id.groupsPage);
        } else if (hostname.equals("settings")) {
            selectSectionById(R.id.settingsPage);
        } else if (hostname.equals("map")) {
            pageChanger.goToMusicMap();
        } else if (hostname.equals("players")) {
            pageChanger.goToSettingsMusicPlayersPage();
        } else if (hostname.equals("user")) {
            pageChanger.goToLoadingPageForUser(uri.getLastPathSegment(), uri.getQuery());
        } else if (hostname.equals("song")) {
            pageChanger.goToLoadingPageForSong(uri.getLastPathSegment(), uri.getQuery());
        } else {
            selectSectionById(R.id.notificationsPage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-syncs currentPage, the menu and navigation with any fragments the system restored
        // before this point.
        onBackStackChanged();
        infoMessageManager.initialise(this);
        if (loginManager.isLoggedIn()){
            // The group service started from here is stopped in onStop, so real-time group
            // connections only run while the activity is visible.
            subscribeToGroupChannels();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            // The Google client is built per share; disconnecting here ends any connection left
            // from a share when the activity leaves the screen.
            googleApiClient.disconnect();
        }
        stopService(new Intent(this, GroupConnectService.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered only while resumed and unregistered in onPause, so broadcasts
        // sent while paused do not reach this activity.
        soundwaveBroadcastManager.registerMainActivity(soundwaveBroadcastReceiver, this);
        playStateManager.start();
        // Redraws the play/pause items to match the play state restored on resume.
        supportInvalidateOptionsMenu();

        if (loginManager.isLoggedIn()) {
            mapVisibilityResolver.resolve();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
        playStateManager.stop();
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        // Each action string selects one branch. Actions that match none of them fall through to
        // the info-message handler at the end.
        String action = intent.getAction();

        if ("me.soundwave.soundwave.UPDATE_ACTION_BAR".equals(action)) {
            supportInvalidateOptionsMenu();
        } else if ("me.soundwave.soundwave.SHARE_IN_APP".equals(action)) {
            pageChanger.goToShareInAppPage(intent.getExtras());
        } else if ("me.soundwave.soundwave.GOOGLE_PLUS_SHARE".equals(action)) {
            // One progress dialog is reused across shares. It is dismissed in onConnected, after
            // post-login setup, or when the connection cannot be made.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setTitle(R.string.please_wait);
            progressDialog.setMessage(getString(R.string.connecting_google_play));
            progressDialog.show();
            // The extras "user" and "song" become the share target; the dialog stays up until the
            // connection succeeds or fails.
            createPlusClient((User)intent.getParcelableExtra("user"), (Song)intent.getParcelableExtra("song"));
        } else if ("me.soundwave.soundwave.USER_PROFILE_UPDATED".equals(action)) {
            // Only the drawer-style manager has a menu that shows profile data, so other managers
            // are left as they are.
            if (navigationManager != null && navigationManager instanceof DrawerNavigationManager) {
                ((DrawerNavigationManager) navigationManager).initialiseMenu();
            }
        } else if ("me.soundwave.soundwave.YOUTUBE_PLAY".equals(action)) {
            String videoId = intent.getStringExtra("videoId");

            if (youTubeFragmentContainer != null && StringUtils.isNotBlank(videoId)) {
                // The fragment is looked up by tag, so repeated play requests load into the same
                // player rather than adding new ones.
                YouTubeVideoFragment youTubeVideoFragment = (YouTubeVideoFragment) getSupportFragmentManager().findFragmentByTag("youtube_fragment");

                if (youTubeVideoFragment == null) {
                    youTubeVideoFragment = (YouTubeVideoFragment) Fragment.instantiate(this, YouTubeVideoFragment.class.getName());
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_video, youTubeVideoFragment, "youtube_fragment").commit();
                }

                youTubeFragmentContainer.setVisibility(View.VISIBLE);
                youTubeVideoFragment.loadVideo(videoId);
            }
        } else if ("me.soundwave.soundwave.NOTIFICATION_COUNT_CHANGED".equals(action)) {
            notificationsCount = intent.getIntExtra("notificationsCount", 0);
            invalidateOptionsMenu();
        } else if ("me.soundwave.soundwave.DISPLAY_NOTIFICATION".equals(action)) {
            // A missing "message" extra reads as the default -1, and the card is not shown.
            if (intent.getIntExtra("message", -1) != -1) {
                FlippingCardNotification.execute(this, intent);
            }
        } else if ("me.soundwave.soundwave.DISMISS_NOTIFICATION".equals(action)) {
            // Sets the same "type" value the info-message branch below uses before handing the
            // intent to the card.
            intent.putExtra("type", 6);
            FlippingCardNotification.execute(this, intent);
        } else if ("me.soundwave.soundwave.ACTION_FORCED_LOGOUT".equals(action)) {
            // Unlike logout, this does not call loginManager.logout; it only tears down the local
            // sessions and returns to login.
            performLogoutCleanup();
            showLoginPage();
        } else if ("mapVisibilityResolved".equals(action)) {
            changeMapButtonVisibility(intent.getBooleanExtra("shouldShowMap", false));
            startNavigationManager();
        } else {
            infoMessageManager.displayMessage(intent);
            // Every unmatched action is passed to the info-message manager; SHOW_INFO_MESSAGE is
            // also shown as a card.
            if ("me.soundwave.soundwave.SHOW_INFO_MESSAGE".equals(action)) {
                intent.putExtra("type", 6);
                FlippingCardNotification.execute(this, intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FlippingCardNotification.destroy();

        if (locationProvider != null) {
            locationProvider.disconnect();
        }

        // Walks the whole view tree from the main container to release drawable callbacks, so
        // views of the destroyed activity are not kept reachable through their backgrounds.
        unbindDrawables(findViewById(R.id.main_container));
    }

    /**
     * Depth-first: children are cleared before removeAllViews detaches them from their parent.
     * Views that are not groups only lose their background callback.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // The registered listener gets the first chance; a null listener counts as not consuming
        // the press.
        boolean handeld = onBackPressedListener != null ? onBackPressedListener.onBackPressed() : false;

        if (handeld == false) {
            super.onBackPressed();
            // After the default pop, an empty back stack closes the activity, so leaving the last
            // page exits this screen.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                finish();
            }
        }
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public void updateNotificationCount() {
        Callback<NotificationCount> callback = new Callback<NotificationCount>() {
            @Override
            public void success(NotificationCount notificationCount, Response response) {
                // The stored count drives onPrepareOptionsMenu. On failure the previous count
                // stays unchanged.
                notificationsCount = notificationCount.getNumberOfNotifications();
                invalidateOptionsMenu();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                //do nothing.
            }
        };

        apiServiceBuilder.getSoundwaveAPIService().getNotificationCount(loginManager.getUserId(), callback);
    }

    public void showLoginPage() {
        // Clearing the back stack first means returning from login starts from fresh pages and not
        // from the old user's pages.
        pageChanger.clearBackStack();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private void setupUserLookupCache() {
        Lg.d(this, "Cache setup");
        // Started only on a fresh start or right after login, never on recreation.
        Intent userProfilePopulateIntent = new Intent(this, PopulateCacheIntentService.class);
        startService(userProfilePopulateIntent);
    }

    /**
     * Takes a View so it can serve as a click handler; the view's id picks the section.
     */
    public void selectSection(View view) {
        Lg.d(this, "onClick()");
        if (view != null) {
            selectSectionById(view.getId());
        }
    }

    /**
     * An id with no case leaves page null and changes nothing. The profile and settings pages
     * receive the signed-in user under the key "user", and the chosen page replaces the back-stack
     * root.
     */
    public void selectSectionById(int id) {
        Page page = null;
        switch (id) {
            case R.id.timelinePage:
                page = PageManager.getPage(this, TimelinePage.class.getName(), null);
                break;
            case R.id.peoplePage:
                page = PageManager.getPage(this, RecommendedPeoplePage.class.getName(), null);
                break;
            case R.id.explorePage:
                page = PageManager.getPage(this, ExplorePage.class.getName(), null);
                break;
            case R.id.groupsPage:
                page = PageManager.getPage(this, GroupsPage.class.getName(), null);
                break;
            case R.id.myProfile:
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", loginManager.getUser());
                page = PageManager.getUserProfile(this, bundle);
                break;
            case R.id.notificationsPage:
                page = PageManager.getNotificationsPage(this);
                break;
            case R.id.settingsPage:
                bundle = new Bundle();
                bundle.putParcelable("user", loginManager.getUser());
                page = PageManager.getSettingsMainPage(this, bundle);
                break;
        }

        if (page != null) {
            pageChanger.setContentPageAsRoot(page);
        }
    }

    public void hideYoutube() {
        // Only a visible player is hidden, and the player is paused as well, so audio stops along
        // with the video.
        if (youTubeFragmentContainer != null && youTubeFragmentContainer.isShown()) {
            youTubeFragmentContainer.setVisibility(View.GONE);
            YouTubeVideoFragment youTubeVideoFragment = (YouTubeVideoFragment) getSupportFragmentManager().findFragmentByTag("youtube_fragment");
            if (youTubeVideoFragment != null) youTubeVideoFragment.pausePlayer();
        }
    }

    @Override
    public void onBackStackChanged() {
        // Any navigation change hides the video and redraws the menu before the new current page
        // is read.
        hideYoutube();
        invalidateOptionsMenu();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // The page in R.id.page_content after the change; navigation is told only when both it and
        // the manager exist.
        currentPage = (Page) fragmentManager.findFragmentById(R.id.page_content);
        if (currentPage != null && navigationManager != null) {
            navigationManager.onPageChanged(currentPage, backStackEntryCount);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main, menu);

        // PLAYING shows only pause and PAUSED shows only play; any other state hides both.
        switch (playStateManager.getPlayState()) {
            case PLAYING:
                menu.findItem(R.id.pause).setVisible(true);
                menu.findItem(R.id.play).setVisible(false);
                break;
            case PAUSED:
                menu.findItem(R.id.play).setVisible(true);
                menu.findItem(R.id.pause).setVisible(false);
                break;
            default:
                menu.findItem(R.id.play).setVisible(false);
                menu.findItem(R.id.pause).setVisible(false);
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.notificationModeMenuItem);

        // Pinned to the action bar while there are unread notifications, moved to overflow
        // otherwise.
        if (notificationsCount > 0) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // The item appears only at back-stack depth exactly 1, and on the groups page only while
        // its root view is displayed. At depth 2 it is always hidden.
        boolean showNotificationsMenu = fragmentManager.getBackStackEntryCount() == 1;

        if (showNotificationsMenu && currentPage instanceof GroupsPage) {
            showNotificationsMenu = ((GroupsPage) currentPage).isDisplayingRootPage();
        }

        item.setVisible(showNotificationsMenu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                // Re-read here because the page may have changed since the last back-stack
                // callback.
                currentPage = (Page) fragmentManager.findFragmentById(R.id.page_content);

                navigationManager.onActionBarHomeClicked(currentPage, backStackEntryCount);

                handled = true;
                break;
            case R.id.pause:
                // Play and pause are sent as actions to the SongPlayer service; the menu is then
                // redrawn to reflect the requested state.
                Intent intentPause = new Intent("me.soundwave.soundwave.player.PAUSE");
                intentPause.setClass(this, SongPlayer.class);
                startService(intentPause);

                supportInvalidateOptionsMenu();
                handled = true;
                break;
            case R.id.play:
                Intent intentPlay = new Intent("me.soundwave.soundwave.player.PLAYPAUSE");
                intentPlay.setClass(this, SongPlayer.class);
                startService(intentPlay);

                supportInvalidateOptionsMenu();
                handled = true;
                break;
            case R.id.notificationModeMenuItem:
                pageChanger.goToNotificationsPage();
                handled = true;
                break;
        }

        if (!handled) {
            // Items not handled above go to the base class.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Signs out through the login manager first, then tears down local state, records the event
     * and shows the login screen.
     */
    public void logout(View view) {
        loginManager.logout();
        performLogoutCleanup();
        analyticsManager.sendEvent(getResources().getString(R.string.category_settings), getResources().getString(R.string.action_logout));
        showLoginPage();
    }

    /**
     * Shared by manual logout and forced logout. It ends the support session, cancels the
     * contact-sync alarm and clears its flag, cleans up the other managers and drops the real-time
     * connection.
     */
    public void performLogoutCleanup() {
        Lg.d(this, "Finishing Intercom session");
        Intercom.endSession();
        intercomPrefs.cleanUp();
        disableSyncContacts();
        parachuteManager.cleanUp();
        pubnubManager.destroy();
        currentNavigationMode = null;
    }

    @Override
    public void onLocationFound(Location location) {
        if (location != null) {
            try {
                SharedPreferences.Editor editor = getSharedPreferences(LOCATION_PROVIDER, 0).edit();
                // For latitude 51.5 and longitude -0.12 this stores "lat=51.5;lon=-0.12", plus
                // "51.5" and "-0.12" under the separate keys.
                editor.putString(LAST_KNOWN_LOCATION, "lat=" + location.getLatitude() + ";lon=" + location.getLongitude());
                editor.putString(LATITUDE, String.valueOf(location.getLatitude()));
                editor.putString(LONGITUDE, String.valueOf(location.getLongitude()));
                editor.commit();
            } catch (Exception e) {
                Lg.e(this, "Failed to set current location", e);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Lg.d(this, "Failed: Code: " + result.getErrorCode() + " Result: " + result.toString());
        // If a resolution exists, the system UI is launched and its result returns through
        // onActivityResult. If launching it fails, a plain reconnect is tried instead.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, GOOGLE_PLUS_REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                googleApiClient.connect();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Lg.d("Plus Client: onConnected");

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A post is built only when a share target was stored by createPlusClient.
        if (song != null || user != null) {
            createInteractivePost();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Lg.d("Plus Client: onConnectionSuspended");
    }

    public void setMenuEnabled(boolean enabled) {
        // Only the drawer-style manager supports enabling and disabling its menu; other managers
        // ignore the call.
        if (navigationManager instanceof DrawerNavigationManager) {
            ((DrawerNavigationManager) navigationManager).setMenuEnabled(enabled);
        }
    }

    private void createPlusClient(User user, Song song) {
        // The target is stored before connecting because onConnected reads these fields once the
        // connection completes.
        this.user = user;
        this.song = song;
        // A new client is built for every share with the Plus API and login scope; the activity
        // receives both success and failure callbacks.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

        googleApiClient.connect();
    }

    private void createInteractivePost() {
        String ctaLabel;
        String deepLinkId;
        String type;
        String text;
        String webLink;
        int requestCode = 0;

        // The user takes priority over the song. ctaLabel is appended to both the web link and the
        // deep link id, so the follow action for user 42 targets an id ending in "42?follow".
        if (user != null) {
            ctaLabel = "?follow";
            deepLinkId = "soundwave://user/" + user.getId();
            type = "FOLLOW";
            text = getString(R.string.GOOGLE_PLUS_SHARE_USER_MESSAGE);
            webLink = "http://share.app.example/users/web/" + user.getId();
        } else {
            ctaLabel = "?listen";
            deepLinkId = "soundwave://song/" + song.getId();
            type = "LISTEN";
            text = getString(R.string.GOOGLE_PLUS_SHARE_SONG_MESSAGE);
            webLink = "http://share.app.example/songs/" + song.getId();
        }

        Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText(text)
                .setContentUrl(Uri.parse(webLink))
                .setContentDeepLinkId(deepLinkId, null, null, null)
                .addCallToAction(
                        type,
                        Uri.parse(webLink + ctaLabel),
                        deepLinkId + ctaLabel)
                .getIntent();

        // Request code 0 matches no case in onActivityResult, so the share result is not acted on.
        startActivityForResult(shareIntent, requestCode);
    }

    private void setupCrashlytics() {
        User user = loginManager.getUser();

        if (user != null) {
            // Tags later crash reports with the signed-in user's identity; skipped when there is
            // no user.
            Crashlytics.setUserIdentifier(user.getId());
            Crashlytics.setUserName(user.getFullName());
            Crashlytics.setUserEmail(user.getEmail());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader = null;
        // Both ids build the same query: the id column of every group row, with no filter. Any
        // other id returns null.
        switch (id) {
            case LOADER_UNREAD_MESSAGES_COUNT:
            case LOADER_HANGOUTS_COUNT:
                String[] projection = {
                        "_id"
                };
                cursorLoader = new CursorLoader(this,
                        GroupSchema.CONTENT_URI, projection,
                        null, null,
                        null);
                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        switch (cursorLoader.getId()) {
            // Only the groups loader updates state; its row count is the number of groups, and a
            // null cursor counts as 0.
            case LOADER_HANGOUTS_COUNT:
                groupsCount = cursor == null ? 0 : cursor.getCount();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        switch (cursorLoader.getId()) {
            case LOADER_HANGOUTS_COUNT:
                // The cursor is being released, so the count falls back to 0 until the next load.
                groupsCount = 0;
                break;
        }
    }

    public int getGroupsCount() {
        return this.groupsCount;
    }

    /**
     * Lets a page report a change directly, without a back-stack change, and redraws the menu
     * either way.
     */
    public void onPageChanged(Page page) {
        invalidateOptionsMenu();

        if (navigationManager != null) {
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            navigationManager.onPageChanged(page, backStackEntryCount);
        }
    }
}
