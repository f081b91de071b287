/*
 * Shows one song's profile page: album art, a like and share strip, the first-played and
 * most-played users, liked-by and played-by strips, a comment thread with a send box, and buttons
 * that open the song in outside music apps. The Song passed in the "song" argument fills the
 * header as soon as the view exists. Loader 0 then fetches a SongPage, whose data is copied into
 * three card adapters and the injected listeners before the views are filled again and the page
 * switches to its loaded state. A broadcast receiver, registered in onActivityCreated and dropped
 * in onDestroyView, reports YouTube lookups and load failures, while the event bus delivers
 * play-video events only between onStart and onStop. The page state (1 loaded, 2 loading, 3 error)
 * lives in currentPageState and is saved across recreation.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.handler.SaveForLaterHandler;
import com.ixnonex.soundwave.old.api.handler.SetHumdingerHandler;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.event.listener.CommentButtonListener;
import com.ixnonex.soundwave.old.event.listener.CommentSubscribeListener;
import com.ixnonex.soundwave.old.event.listener.SongLikeListener;
import com.ixnonex.soundwave.old.event.listener.YouTubeListener;
import com.ixnonex.soundwave.old.listener.GoToSongHistoryLikesPageListener;
import com.ixnonex.soundwave.old.listener.GoToSongHistoryPlaysPageListener;
import com.ixnonex.soundwave.old.listener.GoToUserFromActionListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.loader.SongPageLoader;
import com.ixnonex.soundwave.old.model.DeezerMeta;
import com.ixnonex.soundwave.old.model.RdioMeta;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SongPage;
import com.ixnonex.soundwave.old.model.SpotifyMeta;
import com.ixnonex.soundwave.old.model.SpotifyTrack;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.transport.ActionTransport;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.CommentCardViewHolder;
import com.ixnonex.soundwave.old.ui.viewholder.SongProfileRecentActionCardViewHolder;
import com.ixnonex.soundwave.old.ui.widget.UserLinkTextHandler;
import com.ixnonex.soundwave.old.ui.widget.UserLinkTextView;
import com.ixnonex.soundwave.old.ui.widget.YouTubeVideoFragment;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.old.util.TimeHelper;
import com.ixnonex.soundwave.roboguice.annotation.Nullable;
import com.ixnonex.soundwave.ui.DialogDisplayer;
import com.ixnonex.soundwave.util.FragmentUtil;
import com.ixnonex.soundwave.util.ImageLoader;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import me.soundwave.soundwave.R;

import org.lucasr.twowayview.TwoWayView;

import retrofit.RetrofitError;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Fragment that acts as the loader callback for the song page, the click target for several
 * buttons, the broadcast callback, and the Refreshable that the like and subscribe listeners call
 * back into.
 */
public class SongProfile extends RoboFragment implements
        LoaderCallbacks<SongPage>,
        OnClickListener,
        SoundwaveBroadcastCallback,
        Refreshable<Song>, Page {

    /**
     * Package names serve two purposes: isAppAvailable checks that the app is installed, and
     * goToMarket builds a store link from them.
     */
    private static final String RDIO_APP_ID = "com.rdio.android.ui";
    private static final String RDIO_BRAZIL_APP_ID = "com.rdio.oi.android.ui";
    private static final String SPOTIFY_APP_ID = "com.spotify.music";
    private static final String DEEZER_APP_ID = "deezer.android.app";
    /**
     * These three parts form the Play Store search URI built in buySongFromGoogle.
     */
    private static final String PLAY_STORE_SCHEME = "https";
    private static final String PLAY_STORE_HOST = "play.google.com";
    private static final String PLAY_STORE_PATH = "store/search";

    public static final long serialVersionUID = 0L;

    @Inject private ImageLoader imageLoader;
    @Inject private Msg msg;

    /**
     * setViewListeners and populateSongPageResponseData give these listeners their song, user or
     * refreshable state before the listeners are attached to views.
     */
    @Inject @Named("songpage") private SongLikeListener songLikeListener;
    @Inject @Named("songpage") private CommentButtonListener commentButtonListener;
    @Inject private CommentSubscribeListener commentSubscribeListener;
    @Inject private GoToSongHistoryPlaysPageListener playedByMoreButtonListener;
    @Inject private GoToSongHistoryLikesPageListener likedByMoreButtonListener;
    /**
     * populateSongPageResponseData gives this listener the first-played user and this fragment
     * attaches it to the first-played cover image; mostPlayedListener does the same for the
     * most-played user and cover.
     */
    @Inject private GoToUserPageListener firstPlayedListener;
    @Inject private GoToUserPageListener mostPlayedListener;
    @Inject private YouTubeListener youTubeListener;

    @Inject private SaveForLaterHandler saveForLaterHandler;
    @Inject private SetHumdingerHandler setHumdingerHandler;

    @Inject private UserSession userSession;
    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private UserLinkTextHandler userLinkTextHandler;
    @Inject private GoToUserFromActionListener goToUserPageListener;
    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private DialogDisplayer dialogDisplayer;
    @Inject private GroupManager groupManager;

    @Inject
    private FragmentUtil fragmentUtil;

    @InjectView(R.id.song_profile_image) ImageView songImage;
    /**
     * Marked nullable because a layout without this view still lets injection succeed.
     */
    @Nullable @InjectView(R.id.tablet_page_container) View tabletPageContainer;
    /**
     * Looked up in the activity, not in this fragment's layout, inside onViewCreated. When the
     * activity has no such container it stays null: the video area is then never sized and
     * play-video events are ignored.
     */
    FrameLayout youtubeFragmentContainer;

    @InjectView(R.id.song_profile_play_button) private ImageButton videoPlayButton;

    @InjectView(R.id.song_profile_stat_strip_container) private View statStripContainer;
    @InjectView(R.id.song_profile_stat_strip_like) private TextView likeButton;
    @InjectView(R.id.song_profile_stat_strip_share) private TextView shareButton;

    @InjectView(R.id.song_profile_scroller) private View scrollView;
    @InjectView(R.id.song_profile_played_by_container) private View playedByContainer;
    @InjectView(R.id.song_profile_influencers_container) private View influencersContainer;
    @InjectView(R.id.song_profile_liked_by_container) private View likedByContainer;

    @InjectView(R.id.song_profile_open_in_container) private View openInContainer;
    @InjectView(R.id.song_profile_open_in_spotify) private View openInSpotify;
    @InjectView(R.id.song_profile_open_in_rdio) private View openInRdio;
    @InjectView(R.id.song_profile_open_in_deezer) private View openInDeezer;

    @InjectView(R.id.song_profile_comments_container) private View commentsContainer;
    @InjectView(R.id.song_profile_comments_input) private UserLinkTextView commentsInputField;
    @InjectView(R.id.song_profile_comments_more) private TextView commentsMoreButton;
    @InjectView(R.id.song_profile_comments_subscribe) private ImageButton commentsSubscribeButton;
    @InjectView(R.id.song_profile_comments_list) private LinearLayout commentsList;
    @InjectView(R.id.song_profile_comments_empty) private View commentsEmptyView;
    @InjectView(R.id.song_profile_comments_send) ImageButton commentsSendButton;

    @InjectView(R.id.progress_spinner) private View loadingPage;

    @InjectView(R.id.song_profile_played_by_title) private TextView playedByTitle;
    @InjectView(R.id.song_profile_liked_by_title) private TextView likedByTitle;
    @InjectView(R.id.song_profile_played_by_more) private TextView playedByMoreButton;
    @InjectView(R.id.song_profile_liked_by_more) private TextView likedByMoreButton;
    @InjectView(R.id.song_profile_played_by_list) private TwoWayView playedByList;
    @InjectView(R.id.song_profile_liked_by_list) private TwoWayView likedByList;

    @InjectView(R.id.song_profile_first_played_cover_image) private ImageView firstPlayedCoverImage;
    @InjectView(R.id.song_profile_first_played_image) private ImageView firstPlayedImage;
    @InjectView(R.id.song_profile_first_played_name) private TextView firstPlayedName;
    @InjectView(R.id.song_profile_first_played_time) private TextView firstPlayedTime;

    @InjectView(R.id.song_profile_most_played_cover_image) private ImageView mostPlayedCoverImage;
    @InjectView(R.id.song_profile_most_played_image) private ImageView mostPlayedImage;
    @InjectView(R.id.song_profile_most_played_name) private TextView mostPlayedName;
    @InjectView(R.id.song_profile_most_played_count) private TextView mostPlayedCount;

    /**
     * Starts as the argument song and is replaced by the loaded page's song in onLoadFinished, so
     * the views show server values once loading finishes.
     */
    private Song song;
    private SongPage songPage;
    private CardAdapter<Action> playedByAdapter;
    private CardAdapter<Action> likedByAdapter;
    private CardAdapter<Action> commentsAdapter;
    /**
     * Holds the last value passed to refreshPageState, so onSaveInstanceState can store it.
     */
    private int currentPageState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null with a "song" parcelable, because setViewListeners and
        // populateViews dereference song without a check.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        song = (Song) args.getParcelable("song");
        // The adapters are created here rather than with the view, so their contents outlive a
        // view rebuild; onLoaderReset and populateSongPageResponseData are the places that empty
        // them.
        playedByAdapter = new CardAdapter<Action>(
                getActivity(), R.layout.song_profile_recent_action_card, R.id.user_name,
                Action.class, SongProfileRecentActionCardViewHolder.class);
        likedByAdapter = new CardAdapter<Action>(
                getActivity(), R.layout.song_profile_recent_action_card, R.id.user_name,
                Action.class, SongProfileRecentActionCardViewHolder.class);
        commentsAdapter = new CardAdapter<Action>(
                getActivity(), R.layout.comment_card, R.id.comment_user,
                Action.class, CommentCardViewHolder.class);
        // The flag reaches youTubeListener before onActivityCreated starts loader 1, which that
        // listener handles.
        boolean autoPlay = args.getBoolean("autoPlayVideo");
        youTubeListener.setAutoPlay(autoPlay);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        return inflater.inflate(R.layout.song_profile_page, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // This first pass uses the argument song only, so the art and counts appear at once; the
        // response sections are skipped while songPage is still null.
        populateViews();
        // Listeners must receive the song before they are attached. Several of them are also wired
        // in setViewListeners, so this call must stay after the views are injected.
        setViewListeners();
        playedByList.setAdapter(playedByAdapter);
        playedByList.setHorizontalScrollBarEnabled(false);
        playedByList.setOnItemClickListener(goToUserPageListener);
        likedByList.setAdapter(likedByAdapter);
        likedByList.setHorizontalScrollBarEnabled(false);
        likedByList.setOnItemClickListener(goToUserPageListener);
        // From here on the handler tracks the comment input; uploadComment and addCommentToList
        // later read the comment action and the user map it has collected.
        userLinkTextHandler.initialise(commentsInputField);

        youtubeFragmentContainer = (FrameLayout) getActivity().findViewById(R.id.youtube_fragment_container);
        openInSpotify.setOnClickListener(this);
        openInRdio.setOnClickListener(this);
        openInDeezer.setOnClickListener(this);

        if (youtubeFragmentContainer != null) {
            // A one-shot layout listener: it waits for the first layout pass so songImage has a
            // measured height, then removes itself so the resize happens only once.
            songImage.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    // Before API 16 only the deprecated removeGlobalOnLayoutListener exists; later
                    // versions use the renamed method.
                    if (android.os.Build.VERSION.SDK_INT < 16) {
                        songImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        songImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Gives the video container the image's content height. For example, a
                    // measured height of 400 px with 16 px top padding and 8 px bottom padding
                    // gives 376 px.
                    int youTubeHeight = songImage.getMeasuredHeight() - songImage.getPaddingTop() - songImage.getPaddingBottom();
                    ViewGroup.LayoutParams params = youtubeFragmentContainer.getLayoutParams();
                    params.height = youTubeHeight;
                    youtubeFragmentContainer.setLayoutParams(params);

                }
            });
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while StringUtils.isBlank reports that the input
                // holds something other than blank text.
                commentsSendButton.setEnabled(!StringUtils.isBlank(s.toString()));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        commentsInputField.addTextChangedListener(textWatcher);
        // The button starts disabled because the watcher fires only when the text changes, not for
        // the initial empty input.
        commentsSendButton.setEnabled(false);

    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        // Registering here, before the loaders start, lets a failure or video-found broadcast from
        // them reach onSoundwaveBroadcastReceived.
        broadcastManager.registerSongProfile(broadcastReceiver, this);
        // 2: loading
        refreshPageState(2);
        // Loader 0 is handled by this fragment and builds a SongPageLoader from the fragment
        // arguments; loader 1 is handled by youTubeListener. After a configuration change,
        // initLoader reuses the existing loaders and can deliver a cached result right away.
        getLoaderManager().initLoader(0, getArguments(), this);
        getLoaderManager().initLoader(1, getArguments(), youTubeListener);
        // After recreation the saved state replaces the loading state set just above. For example,
        // a saved 1 shows the loaded layout again, with influencers hidden until songPage is
        // filled.
        if(b != null) {
            currentPageState = b.getInt("currentState", 2);
            refreshPageState(currentPageState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is treated as a group picked in the share dialog. The
        // current song is sent to that group in the background, and a confirmation toast is shown
        // straight away.
        if (data != null) {
            Group group = data.getParcelableExtra("group");
            groupManager.sendMessageToGroupInBackground(Song.to(song), group);

            msg.message(R.string.group_song_shared);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so onEventMainThread receives
        // play-video events only in that window.
        Bus.register(this);
    }
    @Override
    public void onStop() {
        Bus.unregister(this);
        super.onStop();
    }
    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // Read back in onActivityCreated, with 2 (loading) as the default.
        b.putInt("currentState", currentPageState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the refreshable stops the like listener from calling refresh on this fragment
        // after its views are gone. Unregistering the receiver matches the registration made in
        // onActivityCreated.
        songLikeListener.setRefreshable(null);
        likeButton.setOnClickListener(null);
        broadcastManager.unregister(broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen.
        Keyboard.hide(getActivity());
    }

    @Override
    public Loader<SongPage> onCreateLoader(int id, Bundle b) {
        // The bundle is the fragment's arguments, passed through initLoader in onActivityCreated.
        return new SongPageLoader(getActivity(), b);
    }

    @Override
    public void onLoadFinished(Loader<SongPage> loader, SongPage responseData) {
        // A null result leaves the page as it is, which means loading until a failure broadcast
        // switches it to the error state. Data is copied before populateViews because the views
        // read the adapters and songPage.
        if (responseData != null) {
            songPage = responseData;
            song = songPage.getSong();
            populateSongPageResponseData();
            populateViews();
        }
    }

    @Override
    public void onLoaderReset(Loader<SongPage> loader) {
        // commentsList holds rows built from the adapter, not rows bound to it, so those views
        // have to be removed separately.
        commentsAdapter.clear();
        likedByAdapter.clear();
        playedByAdapter.clear();
        commentsList.removeAllViews();
    }

    @Override
    public void onClick(View btn) {
        // Only the views wired to this fragment reach here: send, share, and the three open-in
        // buttons.
        switch (btn.getId()) {
            case R.id.song_profile_comments_send:
                sendComment();
                break;
            case R.id.song_profile_open_in_spotify:
                openSongInSpotify();
                break;
            case R.id.song_profile_open_in_rdio:
                openSongInRdio();
                break;
            case R.id.song_profile_open_in_deezer:
                openSongInDeezer();
                break;
            case R.id.song_profile_stat_strip_share:
                selectCommunityToShareTo();
            default:
        }
    }

    /**
     * Refreshable Methods
     **/
    @Override
    public void refresh(Song songData) {
        // Called back by the like and comment-subscribe listeners. A non-null songData copies only
        // the like count and the subscription flag onto the local song, while null just redraws
        // from the current song.
        if (songData != null) {
            song.setLikeCount(songData.getLikeCount());
            song.setSubscribedToComments(songData.isSubscribedToComments());
        }

        // With no view present, the null checks let a refresh update the song without touching any
        // views.
        if (likeButton != null) {
            likeButton.setText(String.valueOf(song.getLikeCount()));
            likeButton.setSelected(song.isLiked());
        }

        if (commentsSubscribeButton != null) {
            commentsSubscribeButton.setSelected(song.isSubscribedToComments());
        }
    }

    /**
        Page Methods
     **/
    @Override
    public int getMenuId() {
        // -1 tells the Page interface that this page supplies no menu id of its own.
        return -1;
    }
    @Override
    public String getPageTitle() {
        // The title can be requested before onCreate has set song, so it falls back to the
        // arguments.
        if (song == null) song = (Song) getArguments().getParcelable("song");
        return song.getTitle();
    }
    @Override
    public String getPageSubtitle() {
        if (song == null) song = (Song) getArguments().getParcelable("song");
        return song.getArtist();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs because onCreate called setHasOptionsMenu(true).
        inflater.inflate(R.menu.song_page, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean clicked = true;
        switch (item.getItemId()) {
            case R.id.action_bar_save_for_later:
                saveForLater();
                break;
            case R.id.action_bar_set_as_humdinger:
                setSongAsHumdinger();
                break;
            case R.id.action_bar_buy_google:
                buySongFromGoogle();
                break;
            default:
                // Items that are not on this page's menu are passed to the superclass, which
                // decides the return value.
                clicked = super.onOptionsItemSelected(item);
        }

        return clicked;
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // A null videoId hides the play button and a non-null one shows it; a load failure
        // switches to the error state, which hides the spinner and every section.
        if ("me.soundwave.soundwave.YOUTUBE_VIDEO_FOUND".equals(action)) {
            String videoId = intent.getStringExtra("videoId");
            videoPlayButton.setVisibility(videoId == null ? View.GONE : View.VISIBLE);
        } else if("me.soundwave.soundwave.LOADING_REQUEST_FAILURE".equals(action)) {
            // 3: error
            refreshPageState(3);
        }
    }

    private void selectCommunityToShareTo() {
        // The group picked in this dialog comes back through onActivityResult.
        dialogDisplayer.showGroupSelectDialog(this);
    }

    private void sendComment() {
        // The send button is disabled for blank text, but the check is repeated here and shows a
        // toast instead of posting. The steps run in order: post the comment, show it in the list
        // before the server replies, then reset the input.
        if(StringUtils.isBlank(commentsInputField.getText().toString())) {
            OldMsg.shortToast(getActivity(), R.string.comment_no_message_error);
        }
        else {
            Action commentAction = uploadComment();
            addCommentToList(commentAction);
            updateStateForNewComment();
        }
    }

    /****************
     *    Listeners
     ****************/
    private void setViewListeners() {
        // May be null when the page was opened without a source user; it is passed on as is to the
        // listeners.
        String sourceUserId = getArguments().getString("sourceUserId");

        synchronized(likedByMoreButtonListener) {likedByMoreButtonListener.setSongId(song.getId());}
        synchronized(playedByMoreButtonListener) {playedByMoreButtonListener.setSongId(song.getId());}
        synchronized (songLikeListener) {
            songLikeListener.setSong(song);
            songLikeListener.setSourceUserId(sourceUserId);
            // Makes like clicks call back into refresh on this fragment.
            songLikeListener.setRefreshable(this);
        }
        synchronized(commentButtonListener) {
            commentButtonListener.setSong(song);
            commentButtonListener.setSourceUserId(sourceUserId);
        }
        synchronized(commentSubscribeListener) {
            commentSubscribeListener.setSong(song);
            // Subscribe clicks also call back into refresh, which updates the subscribe button's
            // selected state.
            commentSubscribeListener.setRefreshable(this);
        }

        likeButton.setOnClickListener(songLikeListener);
        videoPlayButton.setOnClickListener(youTubeListener);

        firstPlayedCoverImage.setOnClickListener(firstPlayedListener);
        mostPlayedCoverImage.setOnClickListener(mostPlayedListener);
        likedByMoreButton.setOnClickListener(likedByMoreButtonListener);
        playedByMoreButton.setOnClickListener(playedByMoreButtonListener);
        commentsMoreButton.setOnClickListener(commentButtonListener);
        commentsSubscribeButton.setOnClickListener(commentSubscribeListener);
        commentsSendButton.setOnClickListener(this);
        // Send and share go to onClick, which dispatches on the view id.
        shareButton.setOnClickListener(this);

    }

    /****************
     *    Refreshes
     ****************/
    // state: 1 loaded, 2 loading, 3 error
    private void refreshPageState(int state) {
        currentPageState = state;

        switch(state) {
            case 1:
                commentsContainer.setVisibility(View.VISIBLE);

                // Influencers are shown only when both users are present, the same condition
                // populateInfluencers needs before it fills them.
                if(songPage != null && songPage.getFirstPlayedUser() != null && songPage.getMostPlayedUser() != null) {
                    influencersContainer.setVisibility(View.VISIBLE);
                } else {
                    influencersContainer.setVisibility(View.GONE);
                }

                // The liked-by and played-by sections are shown only when their adapter holds at
                // least one card.
                if(likedByAdapter.getCount() == 0) {
                    likedByContainer.setVisibility(View.GONE);
                }
                else {
                    likedByContainer.setVisibility(View.VISIBLE);
                }

                loadingPage.setVisibility(View.GONE);

                if(playedByAdapter.getCount() == 0) {
                    playedByContainer.setVisibility(View.GONE);
                }
                else {
                    playedByContainer.setVisibility(View.VISIBLE);
                }
                statStripContainer.setVisibility(View.VISIBLE);
                openInContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                commentsContainer.setVisibility(View.GONE);
                influencersContainer.setVisibility(View.GONE);
                likedByContainer.setVisibility(View.GONE);
                loadingPage.setVisibility(View.VISIBLE);
                playedByContainer.setVisibility(View.GONE);
                // INVISIBLE keeps the strip's layout space while loading, unlike the sections set
                // to GONE.
                statStripContainer.setVisibility(View.INVISIBLE);
                openInContainer.setVisibility(View.INVISIBLE);
                break;

            case 3:
                // The error state matches loading except that the spinner is hidden too.
                commentsContainer.setVisibility(View.GONE);
                influencersContainer.setVisibility(View.GONE);
                likedByContainer.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                playedByContainer.setVisibility(View.GONE);
                statStripContainer.setVisibility(View.INVISIBLE);
                openInContainer.setVisibility(View.INVISIBLE);
                break;
        }

    }

    private void populateViews() {
        // Called first with the argument song and again after each load with the page's song.
        imageLoader.displayImage(song.getImageURL(), songImage, Image.getAlbumArtOptions(getActivity()));

        likeButton.setText(String.valueOf(song.getTotalLikes()));
        likeButton.setSelected(song.isLiked());

        // The padding is in raw pixels: 32 on the left and right, 0 on the top and bottom.
        shareButton.setPadding(32, 0, 32, 0);

        commentsSubscribeButton.setSelected(song.isSubscribedToComments());

        // Does nothing until a SongPage has loaded.
        populateSongPageResponseViews();
    }

    private void populateSongPageResponseData() {
        if (songPage != null) {
            synchronized(firstPlayedListener) {
                firstPlayedListener.setUser(songPage.getFirstPlayedUser());
            }
            synchronized(mostPlayedListener) {
                mostPlayedListener.setUser(songPage.getMostPlayedUser());
            }

            synchronized (songLikeListener) {
                songLikeListener.setSong(songPage.getSong());
            }

            synchronized(commentSubscribeListener) {
                commentSubscribeListener.setSong(songPage.getSong());
            }

            // Clearing first keeps a repeated load from adding duplicate cards.
            commentsAdapter.clear();
            likedByAdapter.clear();
            playedByAdapter.clear();

            // Each comment is inserted at index 0, which reverses the server order: comments [a,
            // b, c] end up as [c, b, a]. Liked-by and played-by cards keep their order.
            for (Action comment : songPage.getComments()) {
                commentsAdapter.insert(comment, 0);
            }
            for (Action liked : songPage.getLikedBy()) {
                likedByAdapter.add(liked);
            }
            for (Action played : songPage.getPlayedBy()) {
                playedByAdapter.add(played);
            }
        }
    }

    private void populateSongPageResponseViews() {
        if (songPage != null) {
            // The sections are filled before refreshPageState(1), because that call reads the
            // adapter counts to decide which containers to show.
            populateInfluencers();
            populateComments();
            populateLikedBy();
            populatePlayedBy();

            // 1: loaded
            refreshPageState(1);
        }
    }

    private void populateInfluencers() {
        User firstPlayedUser = songPage.getFirstPlayedUser();
        User mostPlayedUser = songPage.getMostPlayedUser();

        // Nothing is filled unless both users exist; refreshPageState(1) hides the container in
        // that case.
        if(firstPlayedUser != null && mostPlayedUser != null) {
            DisplayImageOptions userImageOptions = Image.getUserImageOptions(getActivity());
            DisplayImageOptions coverImageOptions = Image.getCoverImageOptions(getActivity());

            imageLoader.displayImage(firstPlayedUser.getImage(), firstPlayedImage, userImageOptions);
            imageLoader.displayImage(firstPlayedUser.getCoverImage(), firstPlayedCoverImage, coverImageOptions);
            firstPlayedName.setText(firstPlayedUser.getFullNameAbbreviated());
            // The first-played time is formatted by TimeHelper.getLowerBoundedTime against a fixed
            // millisecond lower bound.
            firstPlayedTime.setText(TimeHelper.getLowerBoundedTime(songPage.getFirstPlayedTime().longValue(), 1352073600000L));

            imageLoader.displayImage(mostPlayedUser.getImage(), mostPlayedImage, userImageOptions);
            imageLoader.displayImage(mostPlayedUser.getCoverImage(), mostPlayedCoverImage, coverImageOptions);
            mostPlayedName.setText(mostPlayedUser.getFullNameAbbreviated());
            int mostPlayedTimesCount = songPage.getMostPlayedCount();
            // The plural form follows the count, which is also the format argument: 1 uses the
            // "one" string and 5 uses the "other" string, for example.
            mostPlayedCount.setText(getResources().getQuantityString(R.plurals.times, mostPlayedTimesCount, mostPlayedTimesCount));
        }
    }

    private void populateComments() {
        // Rows are built only into an empty list, so a repeated populateViews does not duplicate
        // them; the upload failure path empties the list first to force a rebuild.
        if (commentsList.getChildCount() == 0) {
            for (int i = 0; i < commentsAdapter.getCount(); i++) {
                // Each comment adds two children, a row with its body capped at 10 lines and a
                // divider, so a list of three comments ends with six children.
                View comment = commentsAdapter.getView(i, null, commentsList);
                TextView commentBody = (TextView) comment.findViewById(R.id.comment_body);
                commentBody.setMaxLines(10);

                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View divider = inflater.inflate(R.layout.comment_divider, commentsList, false);

                commentsList.addView(comment);
                commentsList.addView(divider);
            }
        }

        // The empty view depends on the child count, so it also hides for a list that has only
        // rows added by addCommentToList.
        commentsEmptyView.setVisibility(commentsList.getChildCount() == 0 ? View.VISIBLE : View.GONE);

        // The more button appears when the song reports more comments than were loaded, for
        // example 25 against 10. It is never hidden again here.
        if (song.getCommentCount() > commentsAdapter.getCount()) {
            commentsMoreButton.setVisibility(View.VISIBLE);
        }

        commentsList.invalidate();

        // The page's subscription flag is applied to both the button and the song, so refresh and
        // updateStateForNewComment see the same value.
        commentsSubscribeButton.setSelected(songPage.isSubscribedToComments());
        song.setSubscribedToComments(songPage.isSubscribedToComments());
    }

    private void populateLikedBy() {
        if (likedByAdapter.getCount() != 0) {
            // For example, 40 likes with 10 loaded cards shows the more button. The title uses the
            // like count from the page's song.
            if (song.getLikeCount() > likedByAdapter.getCount()) {
                likedByMoreButton.setVisibility(View.VISIBLE);
            }

            likedByTitle.setText(getString(R.string.song_profile_action,
                    getString(R.string.liked_by), songPage.getSong().getLikeCount()));

            likedByAdapter.notifyDataSetChanged();
        }
    }

    private void populatePlayedBy() {
        if (playedByAdapter.getCount() != 0) {
            // Follows the same rule as liked-by, using play counts.
            if (song.getPlayCount() > playedByAdapter.getCount()) {
                playedByMoreButton.setVisibility(View.VISIBLE);
            }

            playedByTitle.setText(getString(R.string.song_profile_action,
                    getString(R.string.played_by), songPage.getSong().getPlayCount()));

            playedByAdapter.notifyDataSetChanged();
        }
    }

    private Action uploadComment() {
        // Builds the comment from the handler's view of the input, tags it with the source user,
        // and posts it. The action is returned at once, without waiting for the reply.
        final Action commentAction = userLinkTextHandler.getCommentAction();
        String sourceUserId = getArguments().getString("sourceUserId");
        commentAction.setActionSourceUserId(sourceUserId);

        ActionTransport actionTransport = ActionTransport.createForCommentPost(commentAction);

        apiServiceBuilder.getSoundwaveAPIService().sendUserComment(song.getId(), actionTransport, new DummyHandler() {
            @Override
            public void failure(RetrofitError error) {
                // The comment is listed before the reply, so a failed send takes it out again.
                commentsAdapter.remove(commentAction);
                // The adapter entry is removed whether or not the fragment is still attached. The
                // views and the toast are touched only while isAdded() is true, because the reply
                // can arrive after detach.
                if (isAdded()) {
                    commentsList.removeAllViews();
                    populateComments();
                    OldMsg.shortToast(getActivity(), R.string.error_failed_to_load_retry);
                }
            }
        });

        return commentAction;
    }

    private void addCommentToList(Action commentAction) {
        // Fills in locally what the server would otherwise return: the display text built from the
        // mentioned-users map, the session user as author, and the current time.
        Map<String, User> userMap = userLinkTextHandler.getUserMap();
        commentAction.getComment().generateEditable(userMap);
        commentAction.setUser(User.from(userSession.getUser()));
        commentAction.setTime(new Date().getTime());

        // The count is read before add, so it is the new item's position. For example, with 3
        // comments the new one is at index 3, and getView(3) renders it.
        final int count = commentsAdapter.getCount();
        commentsAdapter.add(commentAction);
        final View newComment = commentsAdapter.getView(count, null, commentsList);
        commentsEmptyView.setVisibility(View.GONE);
        commentsList.addView(newComment);
        commentsList.invalidate();
    }

    private void updateStateForNewComment() {
        // Clearing the text also disables the send button through the text watcher.
        commentsInputField.setText("");
        hideKeyboard(commentsInputField);

        // Posting a comment subscribes the user to the thread through the subscribe listener's own
        // click path, unless they are already subscribed.
        if (!commentsSubscribeButton.isSelected()) {
            commentSubscribeListener.onClick(commentsSubscribeButton);
        }
    }

    private void setSongAsHumdinger() {
        // The handler is given the song before the call, so the response can refer to it.
        setHumdingerHandler.setSong(song);
        apiServiceBuilder.getSoundwaveAPIService().setHumdinger(song.getId(), setHumdingerHandler);
    }

    private void saveForLater() {
        ActionTransport actionTransport = ActionTransport.createForSaveForLater(song.getId());
        // The user id comes from the session, not from the page arguments.
        String userId = userSession.getUserId();

        apiServiceBuilder.getSoundwaveAPIService().saveForLater(userId, actionTransport, saveForLaterHandler);
    }

    private void buySongFromGoogle() {
        try {
            // For artist "A" and title "B" the query is "A B", giving a Play Store search with
            // c=music and q set to that text, encoded by Uri.Builder.
            String query = String.format("%s %s", song.getArtist(), song.getTitle());

            Uri uri = new Uri.Builder()
                    .scheme(PLAY_STORE_SCHEME)
                    .authority(PLAY_STORE_HOST)
                    .path(PLAY_STORE_PATH)
                    .appendQueryParameter("c", "music")
                    .appendQueryParameter("q", query)
                    .build();

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            OldMsg.alert(getActivity(), R.string.buy_song_not_available, R.string.buy_song_google_not_available_text, null);
        }
    }

    private void hideKeyboard(TextView view) {
        // Uses the view's window token, so the keyboard is hidden for the window that holds the
        // comment input.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void openSongInSpotify() {
        // If the app is missing, the user is sent to its store page. Otherwise a track URI is used
        // when a region-matched id exists, and a "title artist" search URI otherwise.
        if (!isAppAvailable(SPOTIFY_APP_ID)) {
            goToMarket(SPOTIFY_APP_ID);
        } else {
            String uri;
            String spotifyId = getSpotifyId();
            if (!TextUtils.isEmpty(spotifyId)) {
                uri = String.format("spotify:track:%s", spotifyId);
            } else {
                uri = String.format("spotify:search:%s %s", song.getTitle(), song.getArtist());
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    private String getSpotifyId() {
        String spotifyId = null;
        // Returns the id of the first track whose regions contain the default locale's country.
        // For example, with country "DE" and tracks regioned [US] then [DE, AT], the second
        // track's id is returned. An empty country or missing meta gives null, which leads to a
        // search.
        Locale defaultLocale = Locale.getDefault();
        String country = defaultLocale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            SpotifyMeta spotifyMeta = song.getSpotifyMeta();
            if (spotifyMeta != null) {
                for (SpotifyTrack spotifyTrack : spotifyMeta.getTracks()) {
                    if (spotifyTrack.getRegions().contains(country)) {
                        spotifyId = spotifyTrack.getId();
                        break;
                    }
                }
            }
        }
        return spotifyId;
    }

    private void openSongInRdio() {
        // Either Rdio package counts as installed, but the store link always targets RDIO_APP_ID.
        if (!isRdioAvailable()) {
            goToMarket(RDIO_APP_ID);
        } else {
            String uri;
            String rdioId = getRdioId();
            if (!TextUtils.isEmpty(rdioId)) {
                uri = String.format("rdio://rd.io/x/%s", rdioId);
            } else {
                uri = String.format("rdio://search/%s %s", song.getTitle(), song.getArtist());
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    private String getRdioId() {
        RdioMeta rdioMeta = song.getRdioMeta();
        // Null meta yields null, so openSongInRdio falls back to a search URI.
        return rdioMeta == null ? null : rdioMeta.getId();
    }

    private void openSongInDeezer() {
        // Follows the same pattern as Spotify, using the stored Deezer id without any region
        // check.
        if (!isAppAvailable(DEEZER_APP_ID)) {
            goToMarket(DEEZER_APP_ID);
        } else {
            String uri;
            String deezerId = getDeezerId();
            if (!TextUtils.isEmpty(deezerId)) {
                uri = String.format("deezer://www.deezer.com/track/%s", deezerId);
            } else {
                uri = String.format("deezer://www.deezer.com/search/%s %s", song.getTitle(), song.getArtist());
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    private String getDeezerId() {
        DeezerMeta deezerMeta = song.getDeezerMeta();
        return deezerMeta == null ? null : deezerMeta.getId();
    }

    private void goToMarket(String appId) {
        // Builds a market URI for the given package, which a store app on the device can open.
        String uri = String.format("market://details?id=%s", appId);
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri)));
    }

    private boolean isAppAvailable(String packageName) {
        // An app counts as available only if the package manager returns a launch intent for it.
        return getActivity().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public boolean isRdioAvailable() {
        boolean rdioAvailable = isAppAvailable(RDIO_APP_ID);
        if (!rdioAvailable) {
            rdioAvailable = isAppAvailable(RDIO_BRAZIL_APP_ID);
        }
        return rdioAvailable;
    }

    public void onEventMainThread(Events.PlayYoutubeVideo event) {
        // Without the activity's container there is nowhere to show the video, so the event is
        // dropped.
        if (youtubeFragmentContainer == null) {
            return;
        }
        String youTubeVideoFragmentTag = YouTubeVideoFragment.class.getSimpleName();
        // An existing fragment found by its tag is reused, so repeated play events do not stack
        // players.
        YouTubeVideoFragment f = (YouTubeVideoFragment) fragmentUtil.getFragmentByTag(youTubeVideoFragmentTag);
        if (f == null) {
            f = (YouTubeVideoFragment) fragmentUtil.instantiateFragment(YouTubeVideoFragment.class, null);
            fragmentUtil.attachFragmentSafely(R.id.youtube_fragment_container, f, youTubeVideoFragmentTag);
        }
        // The container is made visible and the event's video id is loaded into the fragment.
        youtubeFragmentContainer.setVisibility(View.VISIBLE);
        f.loadVideo(event.videoId);
    }
}
