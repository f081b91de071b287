/*
 * Shows a user's profile screen as a fragment. It first fills the header from the User parcelable
 * in the fragment arguments. It then runs a loader whose UserProfile result fills five horizontal
 * card lists and the humdinger card. One int, currentPageState, decides which sections are visible
 * (2 loading, 3 failed, 1 loaded); it is saved across recreation and keeps a running load from
 * being restarted. Broadcasts received between onStart and onStop refresh the preview button, the
 * top card, the failure state and the follow button. Whether the argument user's id matches the
 * login manager's id decides which controls and empty-state views appear.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.viewpagerindicator.CirclePageIndicator;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.event.listener.FollowUserListener;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.listener.GoToFollowersPageListener;
import me.soundwave.soundwave.listener.GoToFollowingPageListener;
import me.soundwave.soundwave.listener.GoToSavedForLaterPageListener;
import me.soundwave.soundwave.listener.GoToSettingsEditProfilePageListener;
import me.soundwave.soundwave.listener.GoToSongFromActionListener;
import me.soundwave.soundwave.listener.GoToSongFromPlaylistItemListener;
import me.soundwave.soundwave.listener.GoToSongPageListener;
import me.soundwave.soundwave.listener.GoToSongSearchPageListener;
import me.soundwave.soundwave.listener.GoToUserRecentLikesPageListener;
import me.soundwave.soundwave.listener.GoToUserRecentPlaysPageListener;
import me.soundwave.soundwave.listener.GoToUserSharedToPageListener;
import me.soundwave.soundwave.listener.GoToUserTopPlaysPageListener;
import me.soundwave.soundwave.loader.UserProfileLoader;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.UserProfile;
import me.soundwave.soundwave.player.PlayStateManager;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.adapter.UserProfilePagerAdapter;
import me.soundwave.soundwave.ui.viewholder.UserProfilePlaylistCardViewHolder;
import me.soundwave.soundwave.ui.viewholder.UserProfileRecentActionCardViewHolder;
import me.soundwave.soundwave.ui.viewholder.UserProfileSongCardViewHolder;
import me.soundwave.soundwave.ui.widget.GroupAddUserDialog;
import me.soundwave.soundwave.util.ExtPlayersUtil;
import me.soundwave.soundwave.util.ExtPlayersUtil.Player;
import me.soundwave.soundwave.util.Image;
import me.soundwave.soundwave.util.UserCardHelper;

import org.lucasr.twowayview.TwoWayView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * One instance serves as loader callbacks, click listener for the external player icons, image
 * loading listener, broadcast callback and Refreshable of User, so all these sources drive the
 * same fields and views.
 */
public class UserProfilePage extends RoboFragment implements LoaderManager.LoaderCallbacks<UserProfile>, View.OnClickListener,
        ImageLoadingListener, SoundwaveBroadcastCallback, Refreshable<User>, Page {

    /**
     * Threshold used by isMore: a list holding 8 or more cards shows its more button, while a list
     * of 7 leaves it invisible.
     */
    private static final int LIST_SIZE_LIMIT = 8;

    public static final long serialVersionUID = 0;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private FollowUserListener followUserListener;

    @Inject
    private GoToFollowersPageListener goToFollowersListener;

    @Inject
    private GoToFollowingPageListener goToFollowingListener;


    /**
     * Given the current humdinger song in updateHumdingerState and attached to the whole humdinger
     * container in setUserListeners.
     */
    @Inject
    private GoToSongPageListener goToHumdingerListener;

    @Inject
    private GoToSavedForLaterPageListener goToSavedForLaterListener;

    @Inject
    private GoToSongFromActionListener goToSongFromActionListener;

    @Inject
    private GoToSongFromPlaylistItemListener goToSongFromPlaylistItemListener;

    /**
     * Item click listener for the top plays list, whose cards are Song objects rather than actions
     * or playlist items.
     */
    @Inject
    private GoToSongPageListener goToSongPageListener;

    /**
     * Configured in setUserListeners with this fragment as target and request code 1, so the
     * chosen song comes back through onActivityResult case 1.
     */
    @Inject
    private GoToSongSearchPageListener goToSongSearchListener;

    @Inject
    private GoToUserRecentLikesPageListener goToUserRecentLikesListener;

    @Inject
    private GoToUserRecentPlaysPageListener goToUserRecentPlaysListener;

    @Inject
    private GoToUserSharedToPageListener goToUserSharedToListener;

    @Inject
    private GoToUserTopPlaysPageListener goToUserTopPlaysListener;


    @Inject
    private GoToSettingsEditProfilePageListener goToEditProfileListener;

    @Inject
    private LoginManager loginManager;

    @Inject
    private PageChanger pageChanger;

    @Inject
    private PlayStateManager playStateManager;

    /**
     * Bound to the humdinger song with list row -1 only when that song has a clip URL.
     */
    @Inject
    private SongPreviewListener songPreviewListener;

    @Inject
    private UserCardHelper userCardHelper;

    @Inject
    private SoundwaveBroadcastManager broadcastManager;
    
    @Inject
    private ExtPlayersUtil playersUtil;

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts only reach this page while
     * it is started.
     */
    @Inject
    private SoundwaveBroadcastReceiver broadcastReceiver;

    /**
     * Starts at 0, which matches none of the three states, so the first loadUserProfile call
     * always starts the loader. Values follow the comments in refreshPageState: 2 loading, 3
     * request failed, 1 data loaded.
     */
    private int currentPageState;
    
    @InjectView(R.id.fragment_user_profile_loading_page)
    private View loadingPage;

    private UserProfilePagerAdapter topCardPagerAdapter;

    @InjectView(R.id.fragment_user_profile_top_card_view_pager)
    private ViewPager topCardViewPager;

    @InjectView(R.id.fragment_user_profile_top_card_view_pager_indicator)
    private CirclePageIndicator topCardIndicator;


    @InjectView(R.id.fragment_user_profile_top_card_image_wrapper)
    private View topCardImageWrapper;

    @InjectView(R.id.fragment_user_profile_top_card_background_image)
    private ImageView coverImage;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip)
    private View statStripContainer;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_play_count)
    private TextView statStripPlayCount;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_plays_label)
    private TextView statStripPlaysLabelTextView;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_follower_count_wrapper)
    private View statStripFollowersWrapper;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_follower_count)
    private TextView statStripFollowerCount;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_followers_label)
    private TextView statStripFollowersLabelTextView;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_following_count_wrapper)
    private View statStripFollowingWrapper;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_following_count)
    private TextView statStripFollowingCount;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_following_label)
    private TextView statStripFollowingLabelTextView;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_edit_profile)
    private TextView statStripEditProfile;

    @InjectView(R.id.fragment_user_profile_top_card_status_strip_follow_button)
    private TextView statStripFollowButton;


    @InjectView(R.id.fragment_user_profile_current_humdinger_wrapper)
    private View humdingerContainer;

    @InjectView(R.id.fragment_user_profile_current_humdinger_image)
    private ImageView humdingerImage;

    @InjectView(R.id.fragment_user_profile_current_humdinger_album)
    private TextView humdingerArtist;

    @InjectView(R.id.fragment_user_profile_current_humdinger_song)
    private TextView humdingerTitle;

    @InjectView(R.id.fragment_user_profile_current_humdinger_details)
    private View humdingerDetails;

    @InjectView(R.id.fragment_user_profile_current_humdinger_change_button)
    private View humdingerChangeButton;

    @InjectView(R.id.fragment_user_profile_current_humdinger_preview_button)
    private ImageView humdingerPreviewButton;

    @InjectView(R.id.fragment_user_profile_current_humdinger_preview_button_pending)
    private View humdingerPreviewButtonPending;

    @InjectView(R.id.fragment_user_profile_current_humdinger_sad_path)
    private View humdingerSadPath;

    @InjectView(R.id.fragment_user_profile_current_humdinger_sad_path_action)
    private Button humdingerSadPathAction;


    @InjectView(R.id.fragment_user_profile_top_plays_container)
    private View topPlaysContainer;

    @InjectView(R.id.fragment_user_profile_top_plays_list)
    private TwoWayView topPlaysList;

    @InjectView(R.id.fragment_user_profile_top_plays_title)
    private TextView topPlaysTitle;

    @InjectView(R.id.fragment_user_profile_top_plays_more_button)
    private View topPlaysMoreButton;

    @InjectView(R.id.fragment_user_profile_top_plays_sad_path)
    private View topPlaysSadPath;

    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_native_image)
    private View topPlaysSadPathNativeImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_tidal_image)
    private View topPlaysSadPathTidalImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_spotify_image)
    private View topPlaysSadPathSpotifyImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_deezer_image)
    private View topPlaysSadPathDeezerImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_soundcloud_image)
    private View topPlaysSadPathSoundcloudImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_walkman_image)
    private View topPlaysSadPathWalkmanImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_amazon_image)
    private View topPlaysSadPathAmazonImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_winamp_image)
    private View topPlaysSadPathWinampImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_rocket_image)
    private View topPlaysSadPathRocketImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_pp_image)
    private View topPlaysSadPathPlayerProImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_gp_image)
    private View topPlaysSadPathPlayMusicImage;
    
    @InjectView(R.id.fragment_user_profile_top_plays_sad_path_rdio_image)
    private View topPlaysSadPathRdioImage;

    @InjectView(R.id.fragment_user_profile_recently_liked_container)
    private View recentLikesContainer;

    @InjectView(R.id.fragment_user_profile_recently_liked_list)
    private TwoWayView recentLikesList;

    @InjectView(R.id.fragment_user_profile_recently_liked_more_button)
    private View recentLikesMoreButton;

    @InjectView(R.id.fragment_user_profile_recently_liked_sad_path)
    private View recentLikesSadPath;

    @InjectView(R.id.fragment_user_profile_recently_played_container)
    private View recentPlaysContainer;

    @InjectView(R.id.fragment_user_profile_recently_played_list)
    private TwoWayView recentPlaysList;

    @InjectView(R.id.fragment_user_profile_recently_played_more_button)
    private View recentPlaysMoreButton;

    @InjectView(R.id.fragment_user_profile_recently_played_sad_path)
    private View recentPlaysSadPath;

    @InjectView(R.id.fragment_user_profile_saved_for_later_container)
    private View savedForLaterContainer;

    @InjectView(R.id.fragment_user_profile_saved_for_later_list)
    private TwoWayView savedForLaterList;

    @InjectView(R.id.fragment_user_profile_saved_for_later_more_button)
    private View savedForLaterMoreButton;

    @InjectView(R.id.fragment_user_profile_recently_shared_container)
    private View sharedToContainer;

    @InjectView(R.id.fragment_user_profile_recently_shared_list)
    private TwoWayView sharedToList;

    @InjectView(R.id.fragment_user_profile_recently_shared_more_button)
    private View sharedToMoreButton;

    @InjectView(R.id.fragment_user_profile_recently_shared_title)
    private TextView sharedToTitle;

    /**
     * Set only by onLoadFinished with non-null data and cleared by onLoaderReset, which is why the
     * methods reading it check for null first.
     */
    private UserProfile userProfile;

    /**
     * Each of the five adapters is built once in onCreate, attached in setupAdaptersAndLists and
     * refilled by loadProfileData on every load.
     */
    private CardAdapter<Action> recentLikesAdapter;

    private CardAdapter<Action> recentPlaysAdapter;

    private CardAdapter<PlaylistItem> savedForLaterAdapter;

    private CardAdapter<PlaylistItem> sharedToAdapter;

    private CardAdapter<Song> topPlaysAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment must be created before the adapters below are built from getActivity and
        // before the child fragment manager is requested.
        super.onCreate(savedInstanceState);

        // Recorded once per fragment creation, not on every resume or reload.
        analyticsManager.trackPageVisit("userprofile_profile");
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true);

        // The pager's pages are fragments nested inside this one, so they are managed by the child
        // fragment manager rather than the activity's.
        topCardPagerAdapter = new UserProfilePagerAdapter(getChildFragmentManager());

        // The two action lists share one view holder class, and the saved-for-later and shared-to
        // lists share another, because their item types match.
        recentLikesAdapter = new CardAdapter<Action>(getActivity(), R.layout.view_card,
                R.id.view_card_contents, Action.class, UserProfileRecentActionCardViewHolder.class);

        recentPlaysAdapter = new CardAdapter<Action>(getActivity(), R.layout.view_card,
                R.id.view_card_contents, Action.class, UserProfileRecentActionCardViewHolder.class);

        savedForLaterAdapter = new CardAdapter<PlaylistItem>(getActivity(), R.layout.view_card,
                R.id.view_card_contents, PlaylistItem.class, UserProfilePlaylistCardViewHolder.class);

        sharedToAdapter = new CardAdapter<PlaylistItem>(getActivity(), R.layout.view_card,
                R.id.view_card_contents, PlaylistItem.class, UserProfilePlaylistCardViewHolder.class);


        topPlaysAdapter = new CardAdapter<Song>(getActivity(), R.layout.view_card,
                R.id.view_card_contents, Song.class, UserProfileSongCardViewHolder.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attaching is left to the fragment manager, so the inflated view is not added to the
        // container here.
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // RoboFragment injects the @InjectView fields in its onViewCreated, so this call must come
        // before any bound view is touched below.
        super.onViewCreated(view, savedInstanceState);

        // The pager fragments are built from the arguments before setupAdaptersAndLists hands the
        // adapter to the ViewPager.
        topCardPagerAdapter.createFragments(getActivity(), getArguments());

        setupAdaptersAndLists();

        // The header is filled from the argument user at once, before the loader returns, so
        // counts appear immediately; onLoadFinished later redraws them from the loaded user.
        final User user = getArguments().getParcelable("user");

        updateUserViews(user);
        setUserListeners(user);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadUserProfile runs first, so a recreated fragment (state 0) still starts the loader.
        // The saved value then overwrites currentPageState and redraws the sections, falling back
        // to 2 if the key is missing.
        loadUserProfile();

        if (savedInstanceState != null) {
            currentPageState = savedInstanceState.getInt("pageState", 2);

            refreshPageState(currentPageState);
        }
    }
    
    /**
     * Called from both onActivityCreated and onResume. The check on 2 stops the onResume call that
     * follows onActivityCreated from restarting a load already in progress. Once a load has
     * finished (state 1) or failed (state 3), each resume reloads the profile.
     */
    private void loadUserProfile() {
    	if ( currentPageState != 2 ) {
    		refreshPageState(2);

            // restartLoader with id 0 discards any earlier loader for that id, so every call
            // fetches fresh data using the fragment arguments.
            getLoaderManager().restartLoader(0, getArguments(), this);
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onActivityCreated with the same key so a recreated page redraws the state
        // it was showing.
        outState.putInt("pageState", currentPageState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with unregister in onStop; the broadcast manager is asked for user profile
        // broadcasts only.
        broadcastManager.registerUserProfile(broadcastReceiver, this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	loadUserProfile();
    }

    @Override
    public void onStop() {
        super.onStop();

        broadcastManager.unregister(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; it is the code set on the song search listener in
        // setUserListeners.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Song search started from the humdinger change buttons
                case 1:
                    Song song = (Song) data.getExtras().get("song");

                    if (song != null) {
                        // The DummyHandler means the server response is not used here, so the
                        // screen updates locally without waiting for the request.
                        apiServiceBuilder.getSoundwaveAPIService()
                                .setHumdinger(song.getId(), new DummyHandler());

                        // updateHumdinger must run first because updateHumdingerState reads the
                        // new song back from userProfile. If userProfile is still null, both calls
                        // do nothing.
                        updateHumdinger(song);
                        updateHumdingerState(userProfile);
                    }

                    break;
            }
        }
    }

    @Override
    public Loader<UserProfile> onCreateLoader(int id, Bundle args) {
        // args are the fragment arguments passed by restartLoader in loadUserProfile.
        return new UserProfileLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<UserProfile> loader, UserProfile data) {
        // A null result leaves the page in whatever state it is in, so the loading view stays up
        // until another load or a failure broadcast.
        if (null != data) {
            // Stored before the calls below because loadProfileData and refreshPageState(1) both
            // read the field.
            userProfile = data;

            topCardPagerAdapter.updatePagerFragments(data.getUser());

            updateUserViews(data.getUser());

            loadProfileData();

            refreshPageState(1);
        }
    }

    @Override
    public void onLoaderReset(Loader<UserProfile> loader) {
        // Dropping the reference makes later null checks skip the profile-based updates.
        userProfile = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Pages whose arguments carry "parent" = true get no menu, and onPrepareOptionsMenu skips
        // them for the same reason.
        if (!isParent()) {
            inflater.inflate(R.menu.menu_user_profile, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!isParent()) {
            // The group invite item is shown only on other users' profiles, and settings only on
            // the viewer's own.
            boolean isMine = isOwnProfile();

            menu.findItem(R.id.user_profile_menu_item_group_invite).setVisible(!isMine);
            menu.findItem(R.id.user_profile_menu_item_settings).setVisible(isMine);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two handled items; any other item is passed to super, and its answer
        // is returned.
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.user_profile_menu_item_group_invite:
                inviteToGroup();
                break;

            case R.id.user_profile_menu_item_settings:
                pageChanger.goToSettingsPage();
                break;

            default:
                consumed = super.onOptionsItemSelected(item);

                break;
        }

        return consumed;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Sets the cover only when a bitmap actually arrived and the wrapper view is bound. The
        // bitmap is wrapped with the fragment's Resources so it is scaled for the screen density.
        if (!isDetached() && !isDetached() && null != loadedImage && null != topCardImageWrapper) {
            BitmapDrawable background = new BitmapDrawable(getResources(), loadedImage);
            coverImage.setImageDrawable(background);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked player icon to a Player constant. An id not listed leaves player null,
        // which openExternalMusicPlayer ignores.
        Player player = null;
        
        switch ( v.getId() ) {        
	        case R.id.fragment_user_profile_top_plays_sad_path_native_image:
	        	player = Player.DEFAULT;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_tidal_image:
	        	player = Player.TIDAL;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_spotify_image:
	        	player = Player.SPOTIFY;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_deezer_image:
	        	player = Player.DEEZER;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_soundcloud_image:
	        	player = Player.SOUNDCLOUD;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_walkman_image:
	        	player = Player.WALKMAN;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_amazon_image:
	        	player = Player.AMAZON;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_winamp_image:
	        	player = Player.WINAMP;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_rocket_image:
	        	player = Player.ROCKET;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_pp_image:
	        	player = Player.PLAYER_PRO;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_gp_image:
	        	player = Player.GPLAY_MUSIC;
	    		break;
	    		
	        case R.id.fragment_user_profile_top_plays_sad_path_rdio_image:
	        	player = Player.RDIO;
	    		break;
        }
        
        openExternalMusicPlayer(player);
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        // Only acts when the humdinger has a clip URL, the same condition under which
        // updateHumdingerState shows and wires the preview button.
        if ("me.soundwave.soundwave.player.playstatechanged".equals(intent.getAction())) {
            if ((userProfile != null) && (userProfile.getHumdinger() != null)
                    && !TextUtils.isEmpty(userProfile.getHumdinger().getClipURL())) {
                adjustPreviewButtonState(userProfile.getHumdinger().getId());
            }
        } else if ("me.soundwave.soundwave.USER_PROFILE_UPDATED"
                .equals(intent.getAction())) {
            // Only the viewer's own profile reflects a profile update, since the login manager
            // holds only the current user's data.
            if (isOwnProfile()) {
                // For the current user, refresh the top card from the login manager's user data
                topCardPagerAdapter.updatePagerFragments(loginManager.getUser());
            }
        } else if ("me.soundwave.soundwave.LOADING_REQUEST_FAILURE"
                .equals(intent.getAction())) {
            // Unlike state 2, the failure state hides the loading view as well, leaving only the
            // top card area.
            refreshPageState(3);
        } else if (broadcastManager.shouldRefresh(intent, hashCode())) {
            // Refresh for other UserProfilePage for the same User.
            final User user = intent.getParcelableExtra("user");
            // The follow button is redrawn from the user carried in the broadcast. The hashCode
            // passed to shouldRefresh is the same value setupFollowButton gives to
            // updateFollowListener.
            setupFollowButton(user);
        }
    }

    @Override
    public int getMenuId() {
        // Returns this raw id only for the viewer's own profile and -1 for anyone else.
        return isOwnProfile() ? 2131493258 : -1;
    }

    @Override
    public String getPageTitle() {
        // Prefers the loaded user, then the argument user, and falls back to a generic title
        // string when both are null.
        final User user = resolvePreferredUser();

        return null != user ? user.getFullName() : getString(R.string.page_user_profile_title);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    public void refresh(final User user) {
        // Refreshing from a User only touches the follow button; counts and lists are left as they
        // are.
        setupFollowButton(user);
    }

    private void refreshPageState(int pageState) {
        // Stored before any view changes, so onSaveInstanceState records what is being shown. A
        // value other than 1, 2 or 3 is stored but changes no view.
        currentPageState = pageState;

        switch (pageState) {
            // Loading
            case 2:
                loadingPage.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the stat strip's space in the layout, so the
                // header does not shift when it appears.
                statStripContainer.setVisibility(View.INVISIBLE);
                humdingerContainer.setVisibility(View.GONE);
                recentLikesContainer.setVisibility(View.GONE);
                recentPlaysContainer.setVisibility(View.GONE);
                savedForLaterContainer.setVisibility(View.GONE);
                sharedToContainer.setVisibility(View.GONE);
                topPlaysContainer.setVisibility(View.GONE);

                break;

            // Request failed
            case 3:
                loadingPage.setVisibility(View.GONE);
                statStripContainer.setVisibility(View.INVISIBLE);
                humdingerContainer.setVisibility(View.GONE);
                recentLikesContainer.setVisibility(View.GONE);
                recentPlaysContainer.setVisibility(View.GONE);
                savedForLaterContainer.setVisibility(View.GONE);
                sharedToContainer.setVisibility(View.GONE);
                topPlaysContainer.setVisibility(View.GONE);

                break;

            // Data loaded
            case 1:
                loadingPage.setVisibility(View.GONE);
                statStripContainer.setVisibility(View.VISIBLE);

                // Each update method decides its own section's visibility from adapter contents
                // and ownership, so the adapters must already be filled by loadProfileData.
                updateHumdingerState(userProfile);
                updateRecentLikesState();
                updateRecentPlaysState();
                updateSharedToState();
                updateSavedForLaterState();
                updateTopPlaysState();

                break;
        }
    }

    /**
     * A null user leaves every view untouched.
     */
    private void updateUserViews(final User user) {
        if (null != user) {
            ImageLoader.getInstance().displayImage(user.getCoverImage(), coverImage, Image.getCoverImageOptions(getActivity()));

            // "%,d" adds grouping separators for the default locale, so a play count of 12345
            // shows as "12,345".
            statStripPlayCount.setText(String.format("%,d", user.getPlayCount()));
            statStripPlaysLabelTextView.setText(getString(2131165815).toUpperCase());

            statStripFollowerCount.setText(String.format("%,d", user.getFollowerCount()));
            statStripFollowersLabelTextView.setText(getString(2131165563).toUpperCase());

            statStripFollowingCount.setText(String.format("%,d", user.getFollowingCount()));
            statStripFollowingLabelTextView.setText(getString(2131165565).toUpperCase());

            // The own profile gets a fixed string, while other profiles get a format string filled
            // with the user's first name.
            sharedToTitle.setText(isOwnProfile() ? getString(2131165814)
                    : getString(2131165813, user.getFirstName()));

            boolean isMine = isOwnProfile();

            statStripEditProfile.setVisibility(isMine ? View.VISIBLE : View.GONE);
            statStripFollowButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
            humdingerChangeButton.setVisibility(isMine ? View.VISIBLE : View.GONE);

            // The follow button is wired only for other users, matching its visibility set just
            // above.
            if (!isMine) {
                setupFollowButton(user);
            }
        }
    }

    /**
     * Missing arguments count as not being a parent page.
     */
    private boolean isParent() {
        return (null != getArguments())
                && getArguments().getBoolean("parent", false);
    }

    /**
     * Determines whether the <code>User</code> passed in the arguments is the logged-in user.
     *
     * @return True if the argument <code>User</code> is the same as the current user; false 
     *         otherwise.
     */
    private boolean isOwnProfile() {
        // Compares the argument user, not the loaded one, with the logged-in user id. A missing
        // user or id returns false, so the page then acts as someone else's profile.
        final User currentUser = getArguments().getParcelable("user");

        return (null != currentUser) && (null != currentUser.getId())
                ? currentUser.getId().equals(loginManager.getUserId()) : false;
    }

    private void adjustPreviewButtonState(String songId) {
        // -1 matches the list row given to songPreviewListener, so the state queried is the one
        // the preview button started.
        boolean isPlaying = playStateManager.isPlaying(songId, -1);
        boolean isPending = playStateManager.isPending(songId, -1);

        // The drawable picks its image by level: 1 while this song plays, 0 otherwise.
        humdingerPreviewButton.setImageLevel(isPlaying ? 1 : 0);
        humdingerPreviewButton.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the pending spinner's slot, so the layout does not jump
        // as it toggles.
        humdingerPreviewButtonPending.setVisibility(isPending ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupAdaptersAndLists() {
        // The pager gets its adapter before the indicator is attached, because the indicator reads
        // the pager's adapter.
        topCardViewPager.setAdapter(topCardPagerAdapter);
        topCardIndicator.setViewPager(topCardViewPager);

        recentLikesList.setAdapter(recentLikesAdapter);
        recentLikesList.setHorizontalScrollBarEnabled(false);
        // Both action lists use the same song-from-action listener, and the two playlist lists
        // below share the playlist-item listener, matching each adapter's item type.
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
     * A null user leaves every listener unwired. User ids are pushed into the shared listeners
     * first, so each click opens pages for this user.
     */
    private void setUserListeners(final User user) {
        if (null != user) {
            goToFollowersListener.setUserId(user.getId());
            goToFollowingListener.setUserId(user.getId());
            goToSavedForLaterListener.setUserId(user.getId());
            goToSongSearchListener.setTarget(this);
            // Request code 1 is what onActivityResult checks to apply the chosen humdinger.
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

            // The change, empty-state and edit-profile controls get listeners only on the viewer's
            // own profile; on others they stay without click handlers.
            if (isOwnProfile()) {
                humdingerChangeButton.setOnClickListener(goToSongSearchListener);
                humdingerSadPathAction.setOnClickListener(goToSongSearchListener);
                statStripEditProfile.setOnClickListener(goToEditProfileListener);
            }
        }
    }

    /**
     * Does nothing until a profile has loaded.
     */
    private void loadProfileData() {
        if (null != userProfile) {
            // Clearing first keeps cards from piling up, since every resume after a finished load
            // reloads the profile and calls this again.
            recentLikesAdapter.clear();
            recentPlaysAdapter.clear();
            savedForLaterAdapter.clear();
            sharedToAdapter.clear();
            topPlaysAdapter.clear();

            for (final Action action : userProfile.getRecentLikes()) {
                recentLikesAdapter.add(action);
            }

            for (final Action action : userProfile.getRecentPlays()) {
                recentPlaysAdapter.add(action);
            }

            for (final PlaylistItem song : userProfile.getSavedForLater()) {
                savedForLaterAdapter.add(song);
            }

            for (final PlaylistItem song : userProfile.getSharedTo()) {
                sharedToAdapter.add(song);
            }

            // Top plays may be absent, so only this list is null-checked before iterating; the
            // other four are iterated directly.
            if (null != userProfile.getTopPlays()) {
                for (final Song song : userProfile.getTopPlays()) {
                    topPlaysAdapter.add(song);
                }
            }
        }
    }

    /**
     * Falls back to the argument user when no profile has loaded or the loaded profile has no
     * user.
     */
    private User resolvePreferredUser() {
        if ((userProfile != null) && (userProfile.getUser() != null)) {
            return userProfile.getUser();
        }

        return getArguments().getParcelable("user");
    }

    private void setupFollowButton(final User user) {
        // The listener is attached before the helper updates it, and it receives this fragment's
        // hashCode, the value later given to shouldRefresh in onSoundwaveBroadcastReceived.
        statStripFollowButton.setOnClickListener(followUserListener);

        userCardHelper.updateFollowButtonWithText(statStripFollowButton, user);
        userCardHelper.updateFollowListener(followUserListener, user, this.hashCode());
    }

    /**
     * Stores the song on the logged-in user as "title - artist" (for example "Song - Band") and
     * saves that user back to the login manager. It also puts the song on userProfile so
     * updateHumdingerState shows it.
     */
    private void updateHumdinger(Song humdinger) {
        if ((null != userProfile) && (null != humdinger)) {
            final User user = loginManager.getUser();

            user.setHumdinger(String.format("%s - %s", humdinger.getTitle(), humdinger.getArtist()));

            userProfile.setHumdinger(humdinger);

            loginManager.setUser(user);
        }
    }

    /**
     * The parameter shadows the field; callers pass the field itself.
     */
    private void updateHumdingerState(final UserProfile userProfile) {
        if (null != userProfile) {
            final Song currentHumdinger = userProfile.getHumdinger();

            if (null != currentHumdinger) {
                ImageLoader.getInstance().displayImage(currentHumdinger.getImageURL(), humdingerImage,
                        Image.getAlbumArtOptions(getActivity()));

                goToHumdingerListener.setSong(currentHumdinger);

                humdingerArtist.setText(currentHumdinger.getArtist());
                humdingerTitle.setText(currentHumdinger.getTitle());

                humdingerContainer.setVisibility(View.VISIBLE);
                humdingerImage.setVisibility(View.VISIBLE);
                humdingerDetails.setVisibility(View.VISIBLE);
                // Even with a humdinger set, only the owner sees the change button.
                humdingerChangeButton.setVisibility(isOwnProfile() ? View.VISIBLE : View.GONE);
                humdingerSadPath.setVisibility(View.GONE);

                // Without a clip URL there is nothing to preview, so both preview views are
                // removed. Otherwise the preview listener is bound and the button reflects the
                // current play state.
                if (TextUtils.isEmpty(currentHumdinger.getClipURL())) {
                    humdingerPreviewButton.setVisibility(View.GONE);
                    humdingerPreviewButtonPending.setVisibility(View.GONE);
                } else {
                    songPreviewListener.setSong(currentHumdinger);
                    songPreviewListener.setListRow(-1);

                    humdingerPreviewButton.setOnClickListener(songPreviewListener);

                    adjustPreviewButtonState(currentHumdinger.getId());
                }
            } else {
                // With no humdinger, the owner sees an empty-state prompt whose action opens the
                // song search, and other viewers see no humdinger card at all.
                if (isOwnProfile()) {
                    humdingerContainer.setVisibility(View.VISIBLE);
                    humdingerImage.setVisibility(View.GONE);
                    humdingerDetails.setVisibility(View.GONE);
                    humdingerChangeButton.setVisibility(View.GONE);
                    humdingerSadPath.setVisibility(View.VISIBLE);
                } else {
                    humdingerContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Non-empty lists are shown. An empty list shows the empty-state view to the owner and hides
     * the whole section from other viewers.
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

        // INVISIBLE rather than GONE keeps the header layout fixed whether or not the list reaches
        // the size limit.
        recentLikesMoreButton.setVisibility(isMore(recentLikesAdapter)
                ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateRecentPlaysState() {
        if (!recentPlaysAdapter.isEmpty()) {
            recentPlaysContainer.setVisibility(View.VISIBLE);
            recentPlaysList.setVisibility(View.VISIBLE);
            recentPlaysSadPath.setVisibility(View.GONE);
        } else {
            if (isOwnProfile()) {
                recentPlaysContainer.setVisibility(View.VISIBLE);
                recentPlaysSadPath.setVisibility(View.VISIBLE);
                // The owner's empty recent plays section also shows the external player icons,
                // enabled by install state and wired to onClick.
                setupSadPathPlayerImageState();
                recentPlaysList.setVisibility(View.GONE);
            } else {
                recentPlaysContainer.setVisibility(View.GONE);
            }
        }

        recentPlaysMoreButton.setVisibility(isMore(recentPlaysAdapter)
                ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateSavedForLaterState() {
        // Saved for later is shown only on the viewer's own profile and only when it has items;
        // there is no empty-state view.
        savedForLaterContainer
                .setVisibility(isOwnProfile() && !savedForLaterAdapter.isEmpty() ? View.VISIBLE : View.GONE);

        savedForLaterMoreButton.setVisibility(isMore(savedForLaterAdapter)
                ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateSharedToState() {
        // Shared-to is shown to any viewer whenever it has items.
        sharedToContainer.setVisibility(sharedToAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        sharedToMoreButton.setVisibility(isMore(sharedToAdapter) ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateTopPlaysState() {
        // The title is set only when the list has items and a profile has loaded.
        if (!topPlaysAdapter.isEmpty()) {
            topPlaysContainer.setVisibility(View.VISIBLE);
            topPlaysList.setVisibility(View.VISIBLE);
            topPlaysSadPath.setVisibility(View.GONE);

            if (userProfile != null) {
                final String topPlaysPeriod = userProfile.getTopPlaysPeriod();

                int titleStringResource;

                // Maps the period string to a title resource. Any other value, including null,
                // uses the year title, so "MONTH" gives the month title and "DAY" gives the year
                // title.
                if ("WEEK".equals(topPlaysPeriod)) {
                    titleStringResource = R.string.user_profile_card_section_title_top_plays_week;
                } else if ("MONTH".equals(topPlaysPeriod)) {
                    titleStringResource = R.string.user_profile_card_section_title_top_plays_month;
                } else if ("ALL_TIME".equals(topPlaysPeriod)) {
                    titleStringResource = R.string.user_profile_card_section_title_top_plays_all_time;
                } else {
                    titleStringResource = R.string.user_profile_card_section_title_top_plays_year;
                }

                topPlaysTitle.setText(titleStringResource);
            }
        } else {
            topPlaysContainer.setVisibility(View.GONE);
        }

        // The more button shows only when the section itself is visible and the list reaches the
        // size limit.
        topPlaysMoreButton.setVisibility(topPlaysContainer.getVisibility() == View.VISIBLE
                && isMore(topPlaysAdapter) ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isMore(ListAdapter adapter) {
        // A null adapter counts as no more. The adapters keep every item the profile returned, so
        // 8 cards give true and 7 give false.
        return adapter != null && adapter.getCount() >= LIST_SIZE_LIMIT;
    }

    private void inviteToGroup() {
        // Uses the loaded user when available, so the dialog receives the freshest copy of the
        // profile's user.
        final User user = resolvePreferredUser();

        final Bundle args = new Bundle();
        args.putParcelable("user", user);

        // Fragment.instantiate attaches args as the dialog's arguments; the dialog is then shown
        // with an empty tag.
        final GroupAddUserDialog dialog =
                (GroupAddUserDialog) Fragment.instantiate(
                        getActivity(), GroupAddUserDialog.class.getName(), args);

        dialog.show(getFragmentManager(), "");
    }

	/**
	 * Each player icon is enabled only when ExtPlayersUtil reports that player installed, and
	 * every icon routes its click to onClick.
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
	 * A null player, from an id onClick does not recognise, opens nothing.
	 */
	private void openExternalMusicPlayer(Player player) {
		if ( player != null ) {
	        playersUtil.openPlayer(player);
		}
	}
}
