/*
 * Shows one user's profile as a fragment: a cover and paged top card, a stat strip with follow or
 * edit controls, a featured-song box, and horizontal card lists of recent likes, recent plays,
 * saved-for-later items, shared items and top plays. The user passed in the "user" argument is
 * drawn at once; then UserProfileLoader fetches a UserProfile, and its result refills the five
 * CardAdapters and moves the page from the loading state 2 to the content state 1, while a failure
 * broadcast moves it to state 3. Whether the argument user's id matches the session user decides
 * which controls and empty-state panels appear. While the fragment is started, broadcasts keep the
 * preview button, pager and follow button current, and bus events finish the chat flow started
 * from the options menu.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events.FriendshipLoaded;
import com.ixnonex.soundwave.eventbus.Events.FriendshipsModified;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.event.listener.FollowUserListener;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.listener.GoToFollowersPageListener;
import com.ixnonex.soundwave.old.listener.GoToFollowingPageListener;
import com.ixnonex.soundwave.old.listener.GoToSavedForLaterPageListener;
import com.ixnonex.soundwave.old.listener.GoToSettingsEditProfilePageListener;
import com.ixnonex.soundwave.old.listener.GoToSongFromActionListener;
import com.ixnonex.soundwave.old.listener.GoToSongFromPlaylistItemListener;
import com.ixnonex.soundwave.old.listener.GoToSongPageListener;
import com.ixnonex.soundwave.old.listener.GoToSongSearchPageListener;
import com.ixnonex.soundwave.old.listener.GoToUserRecentLikesPageListener;
import com.ixnonex.soundwave.old.listener.GoToUserRecentPlaysPageListener;
import com.ixnonex.soundwave.old.listener.GoToUserSharedToPageListener;
import com.ixnonex.soundwave.old.listener.GoToUserTopPlaysPageListener;
import com.ixnonex.soundwave.old.loader.UserProfileLoader;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.UserProfile;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.adapter.UserProfilePagerAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.UserProfilePlaylistCardViewHolder;
import com.ixnonex.soundwave.old.ui.viewholder.UserProfileRecentActionCardViewHolder;
import com.ixnonex.soundwave.old.ui.viewholder.UserProfileSongCardViewHolder;
import com.ixnonex.soundwave.old.util.ExtPlayersUtil;
import com.ixnonex.soundwave.old.util.ExtPlayersUtil.Player;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.old.util.UserCardHelper;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.FragmentUtil;
import com.ixnonex.soundwave.util.ImageLoader;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.Validations;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import me.soundwave.soundwave.R;

import org.lucasr.twowayview.TwoWayView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * One instance serves as loader callback, click listener for the settings icons and the player
 * icons, image-loading listener, broadcast callback and Refreshable target, so all of these paths
 * end up in the same fields and views.
 */
public class UserProfilePage extends RoboFragment implements LoaderCallbacks<UserProfile>, OnClickListener,
                                                             ImageLoadingListener, SoundwaveBroadcastCallback,
                                                             Refreshable<User>, Page {

    /**
     * Threshold for the "more" buttons: isMore is true when an adapter holds at least this many
     * items, so a list of 7 cards hides its button and a list of 8 shows it.
     */
    private static final int LIST_SIZE_LIMIT = 8;
    public static final long serialVersionUID = 0L;

    /**
     * Used only to send a newly picked featured song to the server in onActivityResult.
     */
    @Inject private APIServiceBuilder apiServiceBuilder;
    /**
     * Shared by the follow button; setupFollowButton gives it the current user and this page's
     * hashCode each time a user is drawn or refreshed.
     */
    @Inject private FollowUserListener followUserListener;
    @Inject private FragmentUtil fragmentUtil;
    @Inject private FriendshipManager friendshipManager;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;
    @Inject private GoToFollowersPageListener goToFollowersListener;
    @Inject private GoToFollowingPageListener goToFollowingListener;
    /**
     * Opens the featured song when its box is tapped; updateHumdingerState sets its song each time
     * a featured song is shown.
     */
    @Inject private GoToSongPageListener goToHumdingerListener;
    @Inject private GoToSavedForLaterPageListener goToSavedForLaterListener;
    @Inject private GoToSongFromActionListener goToSongFromActionListener;
    @Inject private GoToSongFromPlaylistItemListener goToSongFromPlaylistItemListener;
    @Inject private GoToSongPageListener goToSongPageListener;
    /**
     * Opens song search with this fragment as target and request code 1 (see setUserListeners), so
     * the chosen song comes back through onActivityResult.
     */
    @Inject private GoToSongSearchPageListener goToSongSearchListener;
    @Inject private GoToUserRecentLikesPageListener goToUserRecentLikesListener;
    @Inject private GoToUserRecentPlaysPageListener goToUserRecentPlaysListener;
    @Inject private GoToUserSharedToPageListener goToUserSharedToListener;
    @Inject private GoToUserTopPlaysPageListener goToUserTopPlaysListener;
    @Inject private GoToSettingsEditProfilePageListener goToEditProfileListener;
    @Inject private ImageLoader imageLoader;
    /**
     * Used only to open the friend chat page once a friendship has loaded.
     */
    @Inject private PageChanger pageChanger;
    /**
     * Handles the notifications and settings icons in onClick.
     */
    @Inject private PageChangerLegacy pageChangerLegacy;
    /**
     * Queried with the featured song id to pick the preview button's playing and pending look.
     */
    @Inject private PlayStateManager playStateManager;
    @Inject private ExtPlayersUtil playersUtil;
    @Inject private SongPreviewListener songPreviewListener;
    @Inject private UserCardHelper userCardHelper;
    /**
     * Its user id decides isOwnProfile, and its user rebuilds the pager when the own profile is
     * updated.
     */
    @Inject private UserSession userSession;

    // North Panel
    @InjectView(R.id.user_profile_image_wrapper) private View topCardImageWrapper;
    /**
     * Filled by imageLoader in updateUserViews and replaced by onLoadingComplete when a bitmap
     * arrives there.
     */
    @InjectView(R.id.user_profile_image_cover) private ImageView coverImage;
    // Stat Strip
    @InjectView(R.id.user_profile_stat_strip_container) private View statStripContainer;
    @InjectView(R.id.user_profile_stat_strip_plays_count) private TextView statStripPlayCount;
    @InjectView(R.id.user_profile_stat_strip_plays_label) private TextView statStripPlaysLabelTextView;
    @InjectView(R.id.user_profile_stat_strip_followers_count_wrapper) private View statStripFollowersWrapper;
    @InjectView(R.id.user_profile_stat_strip_followers_count) private TextView statStripFollowerCount;
    @InjectView(R.id.user_profile_stat_strip_followers_label) private TextView statStripFollowersLabelTextView;
    @InjectView(R.id.user_profile_stat_strip_following_count_wrapper) private View statStripFollowingWrapper;
    @InjectView(R.id.user_profile_stat_strip_following_count) private TextView statStripFollowingCount;
    @InjectView(R.id.user_profile_stat_strip_following_label) private TextView statStripFollowingLabelTextView;
    /**
     * Shown only on the own profile, where statStripFollowButton is hidden; for other users the
     * two swap.
     */
    @InjectView(R.id.user_profile_stat_strip_edit_profile_button) private TextView statStripEditProfile;
    @InjectView(R.id.user_profile_stat_strip_follow_button) private TextView statStripFollowButton;
    // Top Card
    @InjectView(R.id.user_profile_image_indicator) private CirclePageIndicator topCardIndicator;
    @InjectView(R.id.user_profile_image_view_pager) private ViewPager topCardViewPager;
    //Humdinger
    @InjectView(R.id.user_profile_humdinger_change) private View humdingerChangeButton;
    @InjectView(R.id.user_profile_humdinger_container) private View humdingerContainer;
    @InjectView(R.id.user_profile_humdinger_details) private View humdingerDetails;
    @InjectView(R.id.user_profile_humdinger_image) private ImageView humdingerImage;
    @InjectView(R.id.user_profile_humdinger_song_artist) private TextView humdingerArtist;
    @InjectView(R.id.user_profile_humdinger_song_title) private TextView humdingerTitle;
    /**
     * Empty-state panel of the featured-song box, shown only on the own profile when no featured
     * song is set; its action button opens song search.
     */
    @InjectView(R.id.user_profile_humdinger_sad_path) private View humdingerSadPath;
    @InjectView(R.id.user_profile_humdinger_sad_path_action) private Button humdingerSadPathAction;
    @InjectView(R.id.preview_button) private ImageView humdingerPreviewButton;
    @InjectView(R.id.preview_button_pending) private View humdingerPreviewButtonPending;
    // Settings
    @InjectView(R.id.notifications_icon) private View notificationsIcon;
    @InjectView(R.id.settings_icon) private View settingsIcon;
    // Recent Likes
    @InjectView(R.id.user_profile_recent_likes_container) private View recentLikesContainer;
    @InjectView(R.id.user_profile_recent_likes_list) private TwoWayView recentLikesList;
    @InjectView(R.id.user_profile_recent_likes_more) private View recentLikesMoreButton;
    @InjectView(R.id.user_profile_recent_likes_sad_path) private View recentLikesSadPath;
    // Recent plays
    @InjectView(R.id.user_profile_recent_plays_container) private View recentPlaysContainer;
    @InjectView(R.id.user_profile_recent_plays_list) private TwoWayView recentPlaysList;
    @InjectView(R.id.user_profile_recent_plays_more) private View recentPlaysMoreButton;
    @InjectView(R.id.user_profile_recent_plays_sad_path) private View recentPlaysSadPath;
    //Saved For Later
    @InjectView(R.id.user_profile_saved_for_later_container) private View savedForLaterContainer;
    @InjectView(R.id.user_profile_saved_for_later_list) private TwoWayView savedForLaterList;
    @InjectView(R.id.user_profile_saved_for_later_more) private View savedForLaterMoreButton;
    // Top Plays
    @InjectView(R.id.user_profile_top_plays_container) private View topPlaysContainer;
    @InjectView(R.id.user_profile_top_plays_list) private TwoWayView topPlaysList;
    @InjectView(R.id.user_profile_top_plays_more) private View topPlaysMoreButton;
    @InjectView(R.id.user_profile_top_plays_sad_path) private View topPlaysSadPath;
    /**
     * These twelve player icons sit in the recent plays empty panel; setupSadPathPlayerImageState
     * enables each one by whether that player is installed, and onClick maps each id to its Player
     * value.
     */
    @InjectView(R.id.user_profile_recent_plays_sad_path_native_image) private View topPlaysSadPathNativeImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_tidal_image) private View topPlaysSadPathTidalImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_spotify_image) private View topPlaysSadPathSpotifyImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_deezer_image) private View topPlaysSadPathDeezerImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_soundcloud_image) private View topPlaysSadPathSoundcloudImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_walkman_image) private View topPlaysSadPathWalkmanImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_amazon) private View topPlaysSadPathAmazonImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_winamp) private View topPlaysSadPathWinampImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_rocket) private View topPlaysSadPathRocketImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_playerpro) private View topPlaysSadPathPlayerProImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_gplaymusic) private View topPlaysSadPathPlayMusicImage;
    @InjectView(R.id.user_profile_recent_plays_sad_path_rdio) private View topPlaysSadPathRdioImage;

    /**
     * Its text depends on the loaded profile's top plays period (see updateTopPlaysState).
     */
    @InjectView(R.id.user_profile_top_plays_title) private TextView topPlaysTitle;
    // Shared To
    @InjectView(R.id.user_profile_shared_to_container) private View sharedToContainer;
    @InjectView(R.id.user_profile_shared_to_list) private TwoWayView sharedToList;
    @InjectView(R.id.user_profile_shared_to_more) private View sharedToMoreButton;
    @InjectView(R.id.user_profile_shared_to_title) private TextView sharedToTitle;

    /**
     * Its scroll offset is read in onPause and written back after onResume.
     */
    @InjectView(R.id.user_profile_scroller) ScrollView scrollContainer;
    /**
     * Spinner shown only while the page is in state 2.
     */
    @InjectView(R.id.progress_spinner) private View loadingPage;

    // ActionBar
    @InjectView(R.id.action_bar_placeholder) private View actionBarPlaceholder;
    /**
     * Mirrors actionBarPlaceholder: whenever one is visible the other is gone, as set at the end
     * of onViewCreated.
     */
    @InjectView(R.id.shadow) private View actionBarShadow;

    // Adapters
    private CardAdapter<Action> recentLikesAdapter;
    /**
     * Adapters are built in onCreate, bound to their lists in setupAdaptersAndLists and refilled
     * in loadProfileData; whether each is empty decides its section's visibility in state 1.
     */
    private CardAdapter<Action> recentPlaysAdapter;
    private CardAdapter<PlaylistItem> savedForLaterAdapter;
    private CardAdapter<PlaylistItem> sharedToAdapter;
    private CardAdapter<Song> topPlaysAdapter;
    /**
     * Feeds the top card ViewPager; its fragments are created from the arguments, then updated
     * with the loaded or session user.
     */
    private UserProfilePagerAdapter topCardPagerAdapter;

    // Data
    private int currentPageState;
    /**
     * Scroll offset saved in onPause and restored in onResume; it lives only in this instance and
     * is not written to the saved-state bundle, unlike the page state.
     */
    int currentScrollPosition;
    /**
     * Last loaded profile; null before the first load and after a loader reset, so readers either
     * check it or fall back to the argument user through resolvePreferredUser.
     */
    private UserProfile userProfile;

    /**
     * Adapters are created once per fragment instance, before any view exists, so they outlive
     * view recreation; all five share one card layout and title id and differ only in item type
     * and view holder. setHasOptionsMenu makes the menu callbacks below run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        topCardPagerAdapter = new UserProfilePagerAdapter(getChildFragmentManager());
        recentLikesAdapter = new CardAdapter<Action>(getActivity(),
                                                     R.layout.user_profile_box_song_card,
                                                     R.id.user_profile_box_song_card_title,
                                                     Action.class,
                                                     UserProfileRecentActionCardViewHolder.class);
        recentPlaysAdapter = new CardAdapter<Action>(getActivity(),
                                                     R.layout.user_profile_box_song_card,
                                                     R.id.user_profile_box_song_card_title,
                                                     Action.class,
                                                     UserProfileRecentActionCardViewHolder.class);
        savedForLaterAdapter = new CardAdapter<PlaylistItem>(getActivity(),
                                                             R.layout.user_profile_box_song_card,
                                                             R.id.user_profile_box_song_card_title,
                                                             PlaylistItem.class,
                                                             UserProfilePlaylistCardViewHolder.class);
        sharedToAdapter = new CardAdapter<PlaylistItem>(getActivity(),
                                                        R.layout.user_profile_box_song_card,
                                                        R.id.user_profile_box_song_card_title,
                                                        PlaylistItem.class,
                                                        UserProfilePlaylistCardViewHolder.class);
        topPlaysAdapter = new CardAdapter<Song>(getActivity(),
                                                R.layout.user_profile_box_song_card,
                                                R.id.user_profile_box_song_card_title,
                                                Song.class,
                                                UserProfileSongCardViewHolder.class);
    }

    /**
     * Inflates without attaching to the container, which the fragment manager attaches itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_profile_page, container, false);
    }

    /**
     * The pager adapter must have its fragments before setupAdaptersAndLists binds it to the
     * ViewPager; the argument user is then drawn and wired right away, so the header shows data
     * before the loader returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topCardPagerAdapter.createFragments(getActivity(), getArguments());

        setupAdaptersAndLists();

        User user = getArguments().getParcelable("user");
        updateUserViews(user);
        setUserListeners(user);

        // Notifications and settings icons work only on the own profile and route to onClick; on
        // other profiles they are removed from layout.
        if (isOwnProfile()) {
            notificationsIcon.setOnClickListener(this);
            settingsIcon.setOnClickListener(this);
        } else {
            notificationsIcon.setVisibility(View.GONE);
            settingsIcon.setVisibility(View.GONE);
        }

        // At the bottom of the stack (empty back stack or root page) the placeholder is removed
        // and the shadow shown; on deeper pages the placeholder takes its space and the shadow is
        // hidden.
        boolean shouldShowActionBar = fragmentUtil.isBackStackEmpty() || fragmentUtil.isShowingRootPage();

        actionBarPlaceholder.setVisibility(shouldShowActionBar ? View.GONE : View.VISIBLE);
        actionBarShadow.setVisibility(shouldShowActionBar ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the load first and only then restores the saved state, defaulting to 2 if the key is
     * missing; a saved 1 redraws the sections from the adapters' current contents, and
     * onLoadFinished redraws them again later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadUserProfile();

        if (null != savedInstanceState) {
            currentPageState = savedInstanceState.getInt("currentState", 2);
            refreshPageState(currentPageState);
        }
    }

    /**
     * Skips a new load while one is already in state 2, so onActivityCreated followed by onResume
     * restarts the loader once; from any other state, including the initial 0, 1 or 3, it shows
     * the spinner and restarts loader 0 with the fragment arguments.
     */
    private void loadUserProfile() {
        if (currentPageState != 2) {
            refreshPageState(2);
            getLoaderManager().restartLoader(0, getArguments(), this);
        }
    }

    /**
     * Stores the page state under the key that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentState", currentPageState);
    }

    /**
     * Registration is paired with onStop, so bus events and profile broadcasts reach this page
     * only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bus.registerSticky(this);

        broadcastManager.registerUserProfile(broadcastReceiver, this);
    }

    /**
     * Undoes both registrations from onStart; a friendship loaded after this point is not
     * delivered to onEventMainThread here.
     */
    @Override
    public void onStop() {
        Bus.unregister(this);
        super.onStop();
        
        broadcastManager.unregister(broadcastReceiver);
    }

    /**
     * Every resume reloads the profile unless a load is already running, then restores the scroll
     * offset saved in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserProfile();

        // The delay lets the lists lay out before scrolling; ScrollView.scrollTo clamps to the
        // content size, so scrolling too early could land short of the saved offset.
        scrollContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContainer.scrollTo(0, currentScrollPosition);
            }
        }, 400L);
    }

    /**
     * Captured here because the view may be rebuilt before the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        currentScrollPosition = scrollContainer.getScrollY();
    }

    /**
     * Handles only request code 1 with RESULT_OK, the song search started from the featured-song
     * controls; any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            Song updatedHumdinger = (Song) data.getExtras().get("song");
            if (null != updatedHumdinger) {
                // The local profile and box are updated on the next lines whatever the server
                // replies, since the handler passed here is a DummyHandler.
                apiServiceBuilder.getSoundwaveAPIService().setHumdinger(updatedHumdinger.getId(), new DummyHandler());
                updateHumdinger(updatedHumdinger);
                // If no profile has loaded yet, updateHumdinger stored nothing and this call does
                // nothing either.
                updateHumdingerState(userProfile);
            }
        }
    }

    /**
     * args is the fragment's argument bundle, as passed by restartLoader in loadUserProfile.
     */
    @Override
    public Loader<UserProfile> onCreateLoader(int id, Bundle args) {
        return new UserProfileLoader(getActivity(), args);
    }

    /**
     * A null result leaves the page in its current state, for example still showing the spinner of
     * state 2.
     */
    @Override
    public void onLoadFinished(Loader<UserProfile> loader, UserProfile profile) {
        if (null != profile) {
            userProfile = profile;
            topCardPagerAdapter.updatePagerFragments(userProfile.getUser());
            updateUserViews(profile.getUser());
            // Must run before refreshPageState(1), because the section visibilities computed there
            // depend on whether each adapter is empty.
            loadProfileData();
            refreshPageState(1);
            // Makes onPrepareOptionsMenu run again so the chat item reflects the loaded user's
            // follow status.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Dropping the profile makes resolvePreferredUser fall back to the argument user.
     */
    @Override
    public void onLoaderReset(Loader<UserProfile> loader) {
        userProfile = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.user_profile, menu);
    }

    /**
     * The chat item is visible only when isFriend holds, which is recomputed whenever the menu is
     * invalidated.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_bar_start_chat).setVisible(isFriend());
    }

    /**
     * Only the chat item is handled here; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumedEvent;

        switch (item.getItemId()) {
            case R.id.action_bar_start_chat:
                startConversation();
                consumedEvent = true;
                break;

            default:
                consumedEvent = super.onOptionsItemSelected(item);
                break;
        }

        return consumedEvent;
    }

    /**
     * Empty callbacks required by ImageLoadingListener; the cover keeps its current image on
     * start, cancel and failure.
     */
    @Override
    public void onLoadingStarted(String s, View view) {

    }

    /**
     * Sets the loaded bitmap as the cover drawable only when a bitmap arrived and the view still
     * exists.
     */
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (!isDetached() && !isDetached() && null != bitmap && null != topCardImageWrapper) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            coverImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    /**
     * Dispatches on the broadcast action; actions not named below reach
     * broadcastManager.shouldRefresh, which decides from the intent and this page's hashCode
     * whether the follow button should be redrawn.
     */
    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction())) {
            // Only a loaded humdinger with a clip has a preview button to update.
            if (userProfile != null && userProfile.getHumdinger() != null
                    && !TextUtils.isEmpty(userProfile.getHumdinger().getClipURL())) {
                adjustPreviewButtonState(userProfile.getHumdinger().getId());
            }
        } else if ("me.soundwave.soundwave.USER_PROFILE_UPDATED".equals(intent.getAction())) {
            // Only the own profile rebuilds its pager, using the session user converted with
            // User.from.
            if (isOwnProfile()) {
                topCardPagerAdapter.updatePagerFragments(User.from(userSession.getUser()));
            }
        } else if ("me.soundwave.soundwave.LOADING_REQUEST_FAILURE".equals(intent.getAction())) {
            // Switches to the failure state, which hides the spinner and every section.
            refreshPageState(3);
        } else if (broadcastManager.shouldRefresh(intent, this.hashCode())) {
            setupFollowButton((User) intent.getParcelableExtra("user"));
        }
    }

    /**
     * The profile menu button is tied to this page only on the own profile; otherwise -1 is
     * returned.
     */
    @Override
    public int getMenuId() {
        return isOwnProfile() ? R.id.profile_button : -1;
    }

    /**
     * Uses the loaded user when present, otherwise the argument user, and falls back to the
     * generic profile string when neither exists.
     */
    @Override
    public String getPageTitle() {
        User user = resolvePreferredUser();
        return null != user ? user.getFullNameAbbreviated() : getString(R.string.profile);
    }

    /**
     * This page has no subtitle.
     */
    @Override
    public String getPageSubtitle() {
        return null;
    }

    /**
     * Refreshing with a user only redraws the follow button; other views keep their data.
     */
    @Override
    public void refresh(User user) {
        setupFollowButton(user);
    }

    /**
     * Records the state first so loadUserProfile and onSaveInstanceState see it; values other than
     * 1, 2 and 3 are stored but change no views.
     */
    private void refreshPageState(int state) {
        this.currentPageState = state;

        switch (state) {
            // Loading: spinner on, stat strip INVISIBLE so it keeps its space, and every section
            // removed from layout.
            case 2: {
                loadingPage.setVisibility(View.VISIBLE);

                statStripContainer.setVisibility(View.INVISIBLE);
                humdingerContainer.setVisibility(View.GONE);
                recentLikesContainer.setVisibility(View.GONE);
                recentPlaysContainer.setVisibility(View.GONE);
                sharedToContainer.setVisibility(View.GONE);
                savedForLaterContainer.setVisibility(View.GONE);
                topPlaysContainer.setVisibility(View.GONE);

                break;
            }

            // Content: each section decides its own visibility from its adapter and the
            // own-profile check.
            case 1: {
                loadingPage.setVisibility(View.GONE);

                statStripContainer.setVisibility(View.VISIBLE);
                updateHumdingerState(userProfile);
                updateRecentLikesState();
                updateRecentPlaysState();
                updateSharedToState();
                updateSavedForLaterState();
                updateTopPlaysState();

                break;
            }

            // Failure: same hidden sections as loading but with no spinner.
            case 3: {
                loadingPage.setVisibility(View.GONE);

                statStripContainer.setVisibility(View.INVISIBLE);
                humdingerContainer.setVisibility(View.GONE);
                recentLikesContainer.setVisibility(View.GONE);
                recentPlaysContainer.setVisibility(View.GONE);
                sharedToContainer.setVisibility(View.GONE);
                savedForLaterContainer.setVisibility(View.GONE);
                topPlaysContainer.setVisibility(View.GONE);

                break;
            }
        }
    }

    /**
     * Called twice per load: with the argument user from onViewCreated and with the loaded user
     * from onLoadFinished; a null user leaves every view as it was.
     */
    private void updateUserViews(User user) {
        if (null != user) {
            imageLoader.displayImage(user.getCoverImage(), coverImage, Image.getCoverImageOptions(getActivity()));

            // The "%,d" pattern adds grouping separators in the default locale, so 12345 plays
            // shows as "12,345" in an English locale.
            statStripPlayCount.setText(String.format("%,d", user.getPlayCount()));
            statStripPlaysLabelTextView.setText(getString(R.string.plays).toUpperCase());
            statStripFollowerCount.setText(String.format("%,d", user.getFollowerCount()));
            statStripFollowersLabelTextView.setText(getString(R.string.followers).toUpperCase());
            statStripFollowingCount.setText(String.format("%,d", user.getFollowingCount()));
            statStripFollowingLabelTextView.setText(getString(R.string.following).toUpperCase());

            // The own profile gets the fixed "shared with me" title, while other profiles get a
            // title built from the user's first name.
            sharedToTitle.setText(isOwnProfile() ? getString(R.string.playlist_shared_me)
                                                 : getString(R.string.playlist_shared, user.getFirstName()));

            boolean isOwnProfile = isOwnProfile();
            statStripEditProfile.setVisibility(isOwnProfile
                                               ? View.VISIBLE
                                               : View.GONE);
            statStripFollowButton.setVisibility(isOwnProfile
                                                ? View.GONE
                                                : View.VISIBLE);
            humdingerChangeButton.setVisibility(isOwnProfile
                                               ? View.VISIBLE
                                               : View.GONE);

            // The follow button is configured only when it is visible, that is for other users.
            if (!isOwnProfile) {
                setupFollowButton(user);
            }
        }
    }

    /**
     * Sets the click listener, draws the button text from the user's follow status, then hands the
     * listener the user and this page's hashCode for matching broadcasts later.
     */
    private void setupFollowButton(User user) {
        statStripFollowButton.setOnClickListener(followUserListener);
        userCardHelper.updateFollowButtonWithText(statStripFollowButton, user);
        userCardHelper.updateFollowListener(followUserListener, user, this.hashCode());
    }

    /**
     * Runs once with the argument user, so the injected navigation listeners keep that user's id
     * even after a reload; a null user wires nothing.
     */
    private void setUserListeners(User user) {
        if (null != user) {
            goToFollowersListener.setUserId(user.getId());
            goToFollowingListener.setUserId(user.getId());
            goToSavedForLaterListener.setUserId(user.getId());
            goToSongSearchListener.setTarget(this);
            // Must match the request code checked in onActivityResult, or the chosen song is
            // dropped.
            goToSongSearchListener.setRequestCode(1);
            goToUserRecentLikesListener.setUserId(user.getId());
            goToUserRecentPlaysListener.setUserId(user.getId());
            goToUserSharedToListener.setUser(user);
            goToUserTopPlaysListener.setUserId(user.getId());

            statStripFollowersWrapper.setOnClickListener(goToFollowersListener);
            statStripFollowingWrapper.setOnClickListener(goToFollowingListener);
            savedForLaterMoreButton.setOnClickListener(goToSavedForLaterListener);
            humdingerContainer.setOnClickListener(goToHumdingerListener);
            recentLikesMoreButton.setOnClickListener(goToUserRecentLikesListener);
            recentPlaysMoreButton.setOnClickListener(goToUserRecentPlaysListener);
            sharedToMoreButton.setOnClickListener(goToUserSharedToListener);
            topPlaysMoreButton.setOnClickListener(goToUserTopPlaysListener);
            // Edit and featured-song change controls are wired only on the own profile, matching
            // the visibility set in updateUserViews.
            if (isOwnProfile()) {
                humdingerChangeButton.setOnClickListener(goToSongSearchListener);
                humdingerSadPathAction.setOnClickListener(goToSongSearchListener);
                statStripEditProfile.setOnClickListener(goToEditProfileListener);
            }
        }
    }

    /**
     * A null profile leaves the box unchanged; it is called from state 1 and after a new featured
     * song is chosen.
     */
    private void updateHumdingerState(UserProfile profile) {
        if (null != profile) {
            Song humdinger = profile.getHumdinger();

            if (null == humdinger) {
                // With no featured song, the own profile shows the empty panel and hides the
                // image, details and change button; other profiles hide the whole box.
                if (isOwnProfile()) {
                    humdingerContainer.setVisibility(View.VISIBLE);
                    humdingerImage.setVisibility(View.GONE);
                    humdingerDetails.setVisibility(View.GONE);
                    humdingerChangeButton.setVisibility(View.GONE);
                    humdingerSadPath.setVisibility(View.VISIBLE);
                } else {
                    humdingerContainer.setVisibility(View.GONE);
                }
            } else {
                imageLoader.displayImage(humdinger.getImageURL(), humdingerImage, Image.getAlbumArtOptions(getActivity()));
                goToHumdingerListener.setSong(humdinger);
                humdingerArtist.setText(humdinger.getArtist());
                humdingerTitle.setText(humdinger.getTitle());
                humdingerContainer.setVisibility(View.VISIBLE);
                humdingerImage.setVisibility(View.VISIBLE);
                humdingerDetails.setVisibility(View.VISIBLE);
                humdingerChangeButton.setVisibility(isOwnProfile() ? View.VISIBLE : View.GONE);
                humdingerSadPath.setVisibility(View.GONE);

                // Without a clip URL there is nothing to preview, so both the button and its
                // pending overlay are hidden.
                if (TextUtils.isEmpty(humdinger.getClipURL())) {
                    humdingerPreviewButton.setVisibility(View.GONE);
                    humdingerPreviewButtonPending.setVisibility(View.GONE);
                } else {
                    songPreviewListener.setSong(humdinger);
                    // The same -1 row is used in adjustPreviewButtonState, so the listener and the
                    // play-state queries refer to the same entry.
                    songPreviewListener.setListRow(-1);
                    humdingerPreviewButton.setOnClickListener(songPreviewListener);

                    adjustPreviewButtonState(humdinger.getId());
                }
            }
        }
    }

    /**
     * Non-empty likes show the list; when empty, the own profile shows the empty panel in its
     * place and other profiles hide the section.
     */
    private void updateRecentLikesState() {
        if (!recentLikesAdapter.isEmpty()) {
            recentLikesContainer.setVisibility(View.VISIBLE);
            recentLikesList.setVisibility(View.VISIBLE);
            recentLikesSadPath.setVisibility(View.GONE);
        } else {
            if (isOwnProfile()) {
                recentLikesContainer.setVisibility(View.VISIBLE);
                recentLikesSadPath.setVisibility(View.VISIBLE);
                recentLikesList.setVisibility(View.GONE);
            } else {
                recentLikesContainer.setVisibility(View.GONE);
            }
        }

        // INVISIBLE rather than GONE keeps the header's layout stable when there are fewer than
        // LIST_SIZE_LIMIT items.
        recentLikesMoreButton.setVisibility(isMore(recentLikesAdapter) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same pattern as recent likes, except that the own profile's empty panel also offers the
     * external player icons.
     */
    private void updateRecentPlaysState() {
        if (!recentPlaysAdapter.isEmpty()) {
            recentPlaysContainer.setVisibility(View.VISIBLE);
            recentPlaysList.setVisibility(View.VISIBLE);
            recentPlaysSadPath.setVisibility(View.GONE);
        } else {
            if (isOwnProfile()) {
                recentPlaysContainer.setVisibility(View.VISIBLE);
                recentPlaysSadPath.setVisibility(View.VISIBLE);
                // Refreshes which player icons are enabled each time the empty panel is shown, and
                // sets their click listeners.
                setupSadPathPlayerImageState();
                recentPlaysList.setVisibility(View.GONE);
            } else {
                recentPlaysContainer.setVisibility(View.GONE);
            }
        }

        recentPlaysMoreButton.setVisibility(isMore(recentPlaysAdapter) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shown for any profile that has shared items; there is no empty panel.
     */
    private void updateSharedToState() {
        sharedToContainer.setVisibility(sharedToAdapter.isEmpty()
                                        ? View.GONE
                                        : View.VISIBLE);
        sharedToMoreButton.setVisibility(isMore(sharedToAdapter) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Saved-for-later items appear only on the own profile, and only when there is at least one.
     */
    private void updateSavedForLaterState() {
        savedForLaterContainer.setVisibility(isOwnProfile() && !savedForLaterAdapter.isEmpty()
                                        ? View.VISIBLE
                                        : View.GONE);
        savedForLaterMoreButton.setVisibility(isMore(savedForLaterAdapter) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Top plays has no empty panel for any profile: an empty adapter removes the section.
     */
    private void updateTopPlaysState() {
        if (!topPlaysAdapter.isEmpty()) {
            topPlaysContainer.setVisibility(View.VISIBLE);
            topPlaysList.setVisibility(View.VISIBLE);
            topPlaysSadPath.setVisibility(View.GONE);

            // The title needs the loaded profile; without one it keeps whatever text it had.
            if (userProfile != null) {
                String period = userProfile.getTopPlaysPeriod();
                int titleId = R.string.v2_user_profile_box_top_plays_title;
                // Maps the period string to a title; any other value, or null, keeps the generic
                // title.
                if ("WEEK".equals(period)) {
                    titleId = R.string.v2_user_profile_box_top_plays_title_week;
                } else if ("MONTH".equals(period)) {
                    titleId = R.string.v2_user_profile_box_top_plays_title_month;
                } else if ("ALL_TIME".equals(period)) {
                    titleId = R.string.v2_user_profile_box_top_plays_title_all_time;
                }

                topPlaysTitle.setText(titleId);
            }

        } else {
            topPlaysContainer.setVisibility(View.GONE);
        }

        // The "more" button appears only when the section itself is visible and holds at least
        // LIST_SIZE_LIMIT songs.
        boolean canShowMoreButton = topPlaysContainer.getVisibility() == View.VISIBLE && isMore(topPlaysAdapter);
        int expectedVisibility = canShowMoreButton ? View.VISIBLE : View.INVISIBLE;
        topPlaysMoreButton.setVisibility(expectedVisibility);
    }

    /**
     * Compares the argument user's id with the session user id, not the loaded user's id; a
     * missing user or id counts as not own.
     */
    private boolean isOwnProfile() {
        User user = getArguments().getParcelable("user");
        return null != user && null != user.getId() && user.getId().equals(userSession.getUserId());
    }

    /**
     * The ternary applies to the whole && chain, so this returns the preferred user's following
     * flag only when it has an id and is not the own profile, and false otherwise.
     */
    private boolean isFriend() {
        User user = resolvePreferredUser();
        return null != user && null != user.getId() && !isOwnProfile() ? user.isFollowing() : false;
    }

    /**
     * The indicator must be given the pager after the pager has its adapter; item taps on action
     * lists, playlist lists and song lists go to three different song-opening listeners.
     */
    private void setupAdaptersAndLists() {
        topCardViewPager.setAdapter(topCardPagerAdapter);
        topCardIndicator.setViewPager(topCardViewPager);

        recentLikesList.setAdapter(recentLikesAdapter);
        recentLikesList.setHorizontalScrollBarEnabled(false);
        recentLikesList.setOnItemClickListener(goToSongFromActionListener);

        recentPlaysList.setAdapter(recentPlaysAdapter);
        recentPlaysList.setHorizontalScrollBarEnabled(false);
        recentPlaysList.setOnItemClickListener(goToSongFromActionListener);

        savedForLaterList.setAdapter(savedForLaterAdapter);
        savedForLaterList.setHorizontalScrollBarEnabled(false);
        savedForLaterList.setOnItemClickListener(goToSongFromPlaylistItemListener);

        sharedToList.setAdapter(sharedToAdapter);
        sharedToList.setHorizontalScrollBarEnabled(false);
        sharedToList.setOnItemClickListener(goToSongFromPlaylistItemListener);

        topPlaysList.setAdapter(topPlaysAdapter);
        topPlaysList.setHorizontalScrollBarEnabled(false);
        topPlaysList.setOnItemClickListener(goToSongPageListener);
    }

    /**
     * Clears then refills every adapter from the loaded profile, so a reload replaces the lists
     * rather than appending to them.
     */
    private void loadProfileData() {
        if (null != userProfile) {
            recentLikesAdapter.clear();
            recentPlaysAdapter.clear();
            savedForLaterAdapter.clear();
            sharedToAdapter.clear();
            topPlaysAdapter.clear();

            for (Action recentLike : userProfile.getRecentLikes()) {
                recentLikesAdapter.add(recentLike);
            }
            for (Action recentPlay : userProfile.getRecentPlays()) {
                recentPlaysAdapter.add(recentPlay);
            }
            for (PlaylistItem savedForLater : userProfile.getSavedForLater()) {
                savedForLaterAdapter.add(savedForLater);
            }
            for (PlaylistItem sharedTo : userProfile.getSharedTo()) {
                sharedToAdapter.add(sharedTo);
            }
            // Top plays may be null and then leave the adapter empty; the other lists are iterated
            // without a null check.
            if (userProfile.getTopPlays() != null) {
                for (Song topPlay : userProfile.getTopPlays()) {
                    topPlaysAdapter.add(topPlay);
                }
            }
        }
    }

    /**
     * Prefers the loaded user, which carries fresher counts and follow status, and falls back to
     * the argument user before a load or after a reset.
     */
    private User resolvePreferredUser() {
        return (null == userProfile || null == userProfile.getUser())
                ? (User) getArguments().getParcelable("user")
                : userProfile.getUser();
    }

    /**
     * Image level 1 draws the playing look and 0 the idle one; the pending overlay uses INVISIBLE
     * so the button does not shift when it toggles.
     */
    private void adjustPreviewButtonState(String trackId) {
        boolean isPlaying = playStateManager.isPlaying(trackId, -1);
        boolean isPending = playStateManager.isPending(trackId, -1);

        humdingerPreviewButton.setImageLevel(isPlaying ? 1 : 0);
        humdingerPreviewButton.setVisibility(View.VISIBLE);
        humdingerPreviewButtonPending.setVisibility(isPending ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Keeps the loaded profile in step with the new featured song so later redraws show it; does
     * nothing before a profile has loaded.
     */
    private void updateHumdinger(Song song) {
        if (null != userProfile && null != song) {
            userProfile.setHumdinger(song);
        }
    }

    /**
     * Shows a progress message, then asks FriendshipManager for the friendship in the background;
     * the answer arrives as a FriendshipLoaded event in onEventMainThread, so the page must still
     * be started to open the chat.
     */
    private void startConversation() {
        Msg.snackBar(getActivity(), R.string.friendships_opening_conversation);

        User user = resolvePreferredUser();
        if (null == user) {
            onStartConversationFailed();
        } else {
            friendshipManager.getFriendshipInBackground(user.getId());
        }
    }

    /**
     * Shared failure message for a missing user and for an invalid friendship.
     */
    private void onStartConversationFailed() {
        Msg.snackBar(getActivity(), R.string.that_didnt_work);
    }

    /**
     * A null adapter counts as having no more items.
     */
    private boolean isMore(ListAdapter adapter) {
        return null != adapter && adapter.getCount() >= LIST_SIZE_LIMIT;
    }

    /**
     * An icon is enabled only when its player is installed, but all twelve get this page as their
     * click listener, so onClick handles every tap.
     */
    private void setupSadPathPlayerImageState() {
        topPlaysSadPathNativeImage.setEnabled(playersUtil.isPlayerInstalled(Player.DEFAULT));
        topPlaysSadPathTidalImage.setEnabled(playersUtil.isPlayerInstalled(Player.TIDAL));
        topPlaysSadPathSpotifyImage.setEnabled(playersUtil.isPlayerInstalled(Player.SPOTIFY));
        topPlaysSadPathDeezerImage.setEnabled(playersUtil.isPlayerInstalled(Player.DEEZER));
        topPlaysSadPathSoundcloudImage.setEnabled(playersUtil.isPlayerInstalled(Player.SOUNDCLOUD));
        topPlaysSadPathWalkmanImage.setEnabled(playersUtil.isPlayerInstalled(Player.WALKMAN));
        topPlaysSadPathAmazonImage.setEnabled(playersUtil.isPlayerInstalled(Player.AMAZON));
        topPlaysSadPathWinampImage.setEnabled(playersUtil.isPlayerInstalled(Player.WINAMP));
        topPlaysSadPathRocketImage.setEnabled(playersUtil.isPlayerInstalled(Player.ROCKET));
        topPlaysSadPathPlayerProImage.setEnabled(playersUtil.isPlayerInstalled(Player.PLAYER_PRO));
        topPlaysSadPathPlayMusicImage.setEnabled(playersUtil.isPlayerInstalled(Player.GPLAY_MUSIC));
        topPlaysSadPathRdioImage.setEnabled(playersUtil.isPlayerInstalled(Player.RDIO));

        topPlaysSadPathNativeImage.setOnClickListener(this);
        topPlaysSadPathTidalImage.setOnClickListener(this);
        topPlaysSadPathSpotifyImage.setOnClickListener(this);
        topPlaysSadPathDeezerImage.setOnClickListener(this);
        topPlaysSadPathSoundcloudImage.setOnClickListener(this);
        topPlaysSadPathWalkmanImage.setOnClickListener(this);
        topPlaysSadPathAmazonImage.setOnClickListener(this);
        topPlaysSadPathWinampImage.setOnClickListener(this);
        topPlaysSadPathRocketImage.setOnClickListener(this);
        topPlaysSadPathPlayerProImage.setOnClickListener(this);
        topPlaysSadPathPlayMusicImage.setOnClickListener(this);
        topPlaysSadPathRdioImage.setOnClickListener(this);
    }

    /**
     * Maps the tapped icon to a Player value; the notifications and settings icons navigate and
     * leave player null, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        Player player = null;

        switch (v.getId()) {
            case R.id.user_profile_recent_plays_sad_path_native_image:
                player = Player.DEFAULT;
                break;
            case R.id.user_profile_recent_plays_sad_path_tidal_image:
                player = Player.TIDAL;
                break;
            case R.id.user_profile_recent_plays_sad_path_spotify_image:
                player = Player.SPOTIFY;
                break;
            case R.id.user_profile_recent_plays_sad_path_deezer_image:
                player = Player.DEEZER;
                break;
            case R.id.user_profile_recent_plays_sad_path_soundcloud_image:
                player = Player.SOUNDCLOUD;
                break;
            case R.id.user_profile_recent_plays_sad_path_walkman_image:
                player = Player.WALKMAN;
                break;
            case R.id.user_profile_recent_plays_sad_path_amazon:
                player = Player.AMAZON;
                break;
            case R.id.user_profile_recent_plays_sad_path_winamp:
                player = Player.WINAMP;
                break;
            case R.id.user_profile_recent_plays_sad_path_rocket:
                player = Player.ROCKET;
                break;
            case R.id.user_profile_recent_plays_sad_path_playerpro:
                player = Player.PLAYER_PRO;
                break;
            case R.id.user_profile_recent_plays_sad_path_rdio:
                player = Player.RDIO;
                break;
            case R.id.user_profile_recent_plays_sad_path_gplaymusic:
                player = Player.GPLAY_MUSIC;
                break;
            case R.id.notifications_icon:
                pageChangerLegacy.goToNotificationsPage();
                break;
            case R.id.settings_icon:
                pageChangerLegacy.goToSettingsPage();
                break;
            default: break;
        }

        // Runs for every click, but only a player icon produces a non-null player.
        openExternalMusicPlayer(player);
    }

    /**
     * A null player is ignored, which is how non-player clicks end without opening anything.
     */
    private void openExternalMusicPlayer(Player player) {
        if (null != player) { playersUtil.openPlayer(player); }
    }

    /**
     * Completes startConversation: an invalid friendship shows the failure message, a valid one
     * opens the friend chat page.
     */
    public void onEventMainThread(FriendshipLoaded event) {
        Friendship friendship = event.friendship;

        if (Validations.isNotValid(friendship)) {
            onStartConversationFailed();
        } else {
            pageChanger.goToFriendChatPage(friendship);
        }
    }

    /**
     * Any change to friendships may change the follow status, so the menu is rebuilt and the chat
     * item's visibility recomputed.
     */
    public void onEventMainThread(FriendshipsModified event) {
        getActivity().invalidateOptionsMenu();
    }
}
