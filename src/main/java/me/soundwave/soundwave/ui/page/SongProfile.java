/*
 * Shows a song's profile page: album art, like and share buttons, the first and most frequent
 * players, recent likes and plays, comments with an input box, and links that open the song in
 * external apps. The song in the fragment arguments fills the basic views at once in
 * onViewCreated. onActivityCreated then starts loader 0, whose SongPage result replaces the song,
 * refills the three card adapters and redraws every section through populateViews.
 * currentPageState records whether the loading, failed or content layout is shown and survives
 * recreation. Injected click listeners receive the current song before they are attached, and a
 * registered broadcast receiver reports video lookups and load failures back through
 * onSoundwaveBroadcastReceived.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.api.handler.SaveForLaterHandler;
import me.soundwave.soundwave.api.handler.SetHumdingerHandler;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.event.listener.CommentButtonListener;
import me.soundwave.soundwave.event.listener.CommentSubscribeListener;
import me.soundwave.soundwave.event.listener.ShareToGroupListener;
import me.soundwave.soundwave.event.listener.SongLikeListener;
import me.soundwave.soundwave.event.listener.YouTubeListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.listener.GoToSongHistoryLikesPageListener;
import me.soundwave.soundwave.listener.GoToSongHistoryPlaysPageListener;
import me.soundwave.soundwave.listener.GoToUserFromActionListener;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.loader.SongPageLoader;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.DeezerMeta;
import me.soundwave.soundwave.model.RdioMeta;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SongPage;
import me.soundwave.soundwave.model.SpotifyMeta;
import me.soundwave.soundwave.model.SpotifyTrack;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.ActionTransport;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.CommentCardViewHolder;
import me.soundwave.soundwave.ui.viewholder.SongProfileRecentActionCardViewHolder;
import me.soundwave.soundwave.ui.widget.ShareDialog;
import me.soundwave.soundwave.ui.widget.UserLinkTextHandler;
import me.soundwave.soundwave.ui.widget.UserLinkTextView;
import me.soundwave.soundwave.util.Image;
import me.soundwave.soundwave.util.KeyboardManager;
import me.soundwave.soundwave.util.TimeHelper;

import org.apache.commons.lang3.StringUtils;
import org.lucasr.twowayview.TwoWayView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Acts as the loader callbacks for the SongPage result, as click handler for the send and open-in
 * views, as the broadcast callback, and as the Refreshable that the like and subscribe listeners
 * call back into.
 */
public class SongProfile extends RoboFragment implements LoaderManager.LoaderCallbacks<SongPage>,
		View.OnClickListener, SoundwaveBroadcastCallback, Refreshable<Song>, Page {
	public static final long serialVersionUID = 0;
	/**
	 * Package names are used both to test whether an app is installed and to build its store link
	 * in goToMarket.
	 */
	private static final String SPOTIFY_APP_ID = "com.spotify.music";
	private static final String DEEZER_APP_ID = "deezer.android.app";
	private static final String RDIO_APP_ID = "com.rdio.android.ui";
	/**
	 * Second package that isRdioAvailable accepts when RDIO_APP_ID is not installed.
	 */
	private static final String RDIO_BRAZIL_APP_ID = "com.rdio.oi.android.ui";
	/**
	 * Parts of the search URL built in buySongFromGoogle; Uri.Builder encodes the query, so artist
	 * "A" and title "B" give the parameter q=A%20B.
	 */
	private static final String PLAY_STORE_SCHEME = "https";
	private static final String PLAY_STORE_HOST = "play.google.com";
	private static final String PLAY_STORE_PATH = "store/search";
	/**
	 * Both user listeners get their user only when a SongPage arrives, in
	 * populateSongPageResponseData; until then no user has been set on them.
	 */
	@Inject
	private GoToUserPageListener firstPlayedListener;
	@Inject
	private GoToUserPageListener mostPlayedListener;
	/**
	 * setViewListeners gives this listener the song, the source user and this fragment as
	 * Refreshable; onDestroyView clears the Refreshable again.
	 */
	@Inject
	@Named("songpage")
	private SongLikeListener songLikeListener;
	@Inject
	@Named("songpage")
	private CommentButtonListener commentButtonListener;
	@Inject
	private CommentSubscribeListener commentSubscribeListener;
	@Inject
	private GoToUserFromActionListener goToUserPageListener;
	@Inject
	private ShareToGroupListener songShareListener;
	@Inject
	private GoToSongHistoryPlaysPageListener playedByMoreButtonListener;
	@Inject
	private GoToSongHistoryLikesPageListener likedByMoreButtonListener;
	/**
	 * Serves both as the play button's click listener and as the callbacks for loader 1; its
	 * auto-play flag comes from the autoPlayVideo argument.
	 */
	@Inject
	private YouTubeListener youTubeListener;
	@Inject
	private SaveForLaterHandler saveForLaterHandler;
	@Inject
	private SetHumdingerHandler setHumdingerHandler;
	/**
	 * Registered with this fragment in onActivityCreated and unregistered in onDestroyView, so
	 * broadcasts reach the page only while its views exist.
	 */
	@Inject
	private SoundwaveBroadcastReceiver broadcastReceiver;
	@Inject
	private SoundwaveBroadcastManager broadcastManager;
	@Inject
	private APIServiceBuilder apiServiceBuilder;
	@Inject
	private LoginManager loginManager;
	/**
	 * Bound to the comment input field, then later supplies the comment Action and the map of
	 * users linked in its text.
	 */
	@Inject
	private UserLinkTextHandler userLinkTextHandler;
	@Inject
	private AnalyticsManager analyticsManager;
	/**
	 * Its measured height sets where the video frame is placed in the layout listener.
	 */
	@InjectView(R.id.song_profile_page_image)
	ImageView songImage;
	@InjectView(R.id.song_profile_first_played_image)
	private ImageView firstPlayedImage;
	@InjectView(R.id.song_profile_first_played_cover_image)
	private ImageView firstPlayedCoverImage;
	@InjectView(R.id.song_profile_first_played_name)
	private TextView firstPlayedName;
	@InjectView(R.id.song_profile_first_played_time)
	private TextView firstPlayedTime;
	@InjectView(R.id.song_profile_most_played_image)
	private ImageView mostPlayedImage;
	@InjectView(R.id.song_profile_most_played_cover_image)
	private ImageView mostPlayedCoverImage;
	@InjectView(R.id.song_profile_most_played_name)
	private TextView mostPlayedName;
	@InjectView(R.id.song_profile_most_played_count)
	private TextView mostPlayedCount;
	@InjectView(R.id.song_profile_play_video)
	private ImageButton videoPlayButton;
	@InjectView(R.id.song_profile_comments_list)
	private LinearLayout commentsList;
	@InjectView(R.id.song_profile_comments_empty_view)
	private View commentsEmptyView;
	@InjectView(R.id.song_profile_comments_more_button)
	private TextView commentsMoreButton;
	@InjectView(R.id.song_profile_comments_subscribe_button)
	private ImageButton commentsSubscribeButton;
	@InjectView(R.id.song_profile_comments_input_field)
	private UserLinkTextView commentsInputField;
	@InjectView(R.id.song_profile_comments_send_button)
	ImageButton commentsSendButton;
	@InjectView(R.id.song_profile_liked_by_more_button)
	private TextView likedByMoreButton;
	@InjectView(R.id.song_profile_liked_by_title)
	private TextView likedByTitle;
	@InjectView(R.id.song_profile_liked_by_list)
	private TwoWayView likedByList;
	@InjectView(R.id.song_profile_liked_by_container)
	private View likedByContainer;
	@InjectView(R.id.song_profile_influencers_container)
	private View influencersContainer;
	@InjectView(R.id.song_profile_comments_container)
	private View commentsContainer;
	@InjectView(R.id.song_profile_played_by_more_button)
	private TextView playedByMoreButton;
	@InjectView(R.id.song_profile_played_by_title)
	private TextView playedByTitle;
	@InjectView(R.id.song_profile_played_by_list)
	private TwoWayView playedByList;
	@InjectView(R.id.song_profile_played_by_container)
	private View playedByContainer;
	/**
	 * Nullable because the layout may not contain this container.
	 */
	@Nullable
	@InjectView(R.id.song_profile_tablet_page_container) View tabletPageContainer;
	@InjectView(R.id.song_profile_stat_strip_container) private View statStripContainer;
	@InjectView(R.id.song_profile_open_in_container) private View openInContainer;
	@InjectView(R.id.loading_page) private View loadingPage;
	@InjectView(R.id.song_profile_scrollview) View scrollView;

	/**
	 * Created in onCreate so they exist before views attach; filled from each SongPage and cleared
	 * on loader reset. Their counts decide which sections state 1 shows.
	 */
	private CardAdapter<Action> playedByAdapter;
	private CardAdapter<Action> likedByAdapter;
	private CardAdapter<Action> commentsAdapter;

	@InjectView(R.id.song_profile_open_in_spotify)
	private View openInSpotify;
	@InjectView(R.id.song_profile_open_in_rdio)
	private View openInRdio;
	@InjectView(R.id.song_profile_open_in_deezer)
	private View openInDeezer;

	/**
	 * One of 1, 2 or 3 as described at refreshPageState; saved under "pageState".
	 */
	private int currentPageState;
	/**
	 * Starts as the argument parcel and is replaced by the loaded song in onLoadFinished; most
	 * view and listener code reads this field.
	 */
	private Song song;
	/**
	 * Null until the first non-null load result, which keeps populateSongPageResponseViews from
	 * running.
	 */
	private SongPage songPage;

	@InjectView(R.id.song_profile_like_button)
	private TextView likeButton;
	@InjectView(R.id.song_profile_share_button)
	private TextView shareButton;

	/**
	 * Looked up in the activity and may be null when the activity layout has no such view.
	 */
	FrameLayout youtubeFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analyticsManager.trackPageVisit("songpage_profile");
		setHasOptionsMenu(true);
		// The arguments must hold a "song" parcel; populateViews and setViewListeners read it
		// before any load finishes.
		song = getArguments().getParcelable("song");
		// The played-by and liked-by adapters share the plain card layout and holder; comments use
		// the comment card.
		playedByAdapter = new CardAdapter<Action>(getActivity(), R.layout.card, R.id.card_container,
				Action.class, SongProfileRecentActionCardViewHolder.class);
		likedByAdapter = new CardAdapter<Action>(getActivity(), R.layout.card, R.id.card_container,
				Action.class, SongProfileRecentActionCardViewHolder.class);
		commentsAdapter = new CardAdapter<Action>(getActivity(), R.layout.comment_card, R.id.comment_card_container,
				Action.class, CommentCardViewHolder.class);

		boolean autoPlayVideo = getArguments().getBoolean("autoPlayVideo");
		// Set here so the flag is in place before loader 1 is started with youTubeListener in
		// onActivityCreated.
		youTubeListener.setAutoPlay(autoPlayVideo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.song_profile, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs with the argument song only, so just the header fields fill; the songPage sections
		// wait for the load.
		populateViews();
		// Must follow the field setup in onCreate, since every listener is handed the current song
		// here.
		setViewListeners();

		playedByList.setAdapter(playedByAdapter);
		playedByList.setHorizontalScrollBarEnabled(false);
		playedByList.setOnItemClickListener(goToUserPageListener);
		likedByList.setAdapter(likedByAdapter);
		likedByList.setHorizontalScrollBarEnabled(false);
		likedByList.setOnItemClickListener(goToUserPageListener);

		userLinkTextHandler.initialise(commentsInputField);
		// Searched in the activity rather than this fragment's view; when absent, the layout
		// listener below is never added.
		youtubeFragment = (FrameLayout)getActivity().findViewById(R.id.youtube_fragment);
		openInSpotify.setOnClickListener(this);
		openInRdio.setOnClickListener(this);
		openInDeezer.setOnClickListener(this);

		if (youtubeFragment != null) {
			// Runs on every global layout pass: moves the video frame down to the image's bottom
			// edge and pads the scroll view's bottom by screen width minus 160 pixels, e.g. a
			// width of 1080 gives 920.
			songImage.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int y = songImage.getHeight();
					youtubeFragment.setY(y);
					int fragmentPadding = Image.getScreenWidth(getActivity()) - 160;
					scrollView.setPadding(0, 0, 0, fragmentPadding);
				}
			});
		}

		// Enables sending whenever the text is non-empty; whitespace-only text still enables it,
		// and sendComment then answers with a toast.
		TextWatcher commentListener = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				commentsSendButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		commentsInputField.addTextChangedListener(commentListener);
		// Starts disabled because the field begins empty and no text change has fired yet.
		commentsSendButton.setEnabled(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with the unregister in onDestroyView.
		broadcastManager.registerSongProfile(broadcastReceiver, this);

		// Loading state shows first; a saved state below overrides it, so a page saved while
		// failed (3) reopens in state 3.
		refreshPageState(2);
		// Loader 0 loads the SongPage into this fragment, loader 1 goes to youTubeListener; both
		// get the same arguments. initLoader reuses an existing loader of the same id.
		getLoaderManager().initLoader(0, getArguments(), this);
		getLoaderManager().initLoader(1, getArguments(), youTubeListener);

		if (savedInstanceState != null) {
			// Falls back to the loading state 2 when the key is missing.
			currentPageState = savedInstanceState.getInt("pageState", 2);
			refreshPageState(currentPageState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the visible state is stored; the song and page data come back from the loader.
		outState.putInt("pageState", currentPageState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the listener's reference to this fragment and the button's reference to the
		// listener as the views go away.
		songLikeListener.setRefreshable(null);
		likeButton.setOnClickListener(null);
		broadcastManager.unregister(broadcastReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides any soft keyboard, such as one opened for the comment field, when the page leaves
		// the foreground.
		KeyboardManager.hideKeyboard(getActivity());
	}

	/**
	 * Loader 1 is given youTubeListener as its callbacks, so in this class only loader 0 is
	 * created here.
	 */
	@Override
	public Loader<SongPage> onCreateLoader(int id, Bundle args) {
		return new SongPageLoader(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<SongPage> loader, SongPage data) {
		// A null result leaves the argument song and the current state untouched.
		if (data != null) {
			// songPage and song must be set first: populateSongPageResponseData fills adapters
			// from songPage, then populateViews redraws from both and switches to state 1.
			songPage = data;
			song = data.getSong();
			populateSongPageResponseData();
			populateViews();
		}
	}

	@Override
	public void onLoaderReset(Loader<SongPage> loader) {
		// Removing the comment rows lets the next populateComments rebuild them, since it only
		// builds when the list has no children.
		commentsAdapter.clear();
		likedByAdapter.clear();
		playedByAdapter.clear();
		commentsList.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		// Only the send button and the three open-in views have this fragment as click listener;
		// any other id is ignored.
		switch (v.getId()) {
		case R.id.song_profile_comments_send_button :
			sendComment();
			break;
		case R.id.song_profile_open_in_spotify :
			openSongInSpotify();
			break;
		case R.id.song_profile_open_in_rdio :
			openSongInRdio();
			break;
		case R.id.song_profile_open_in_deezer :
			openSongInDeezer();
			break;
		default :
			break;
		}
	}

	@Override
	public void refresh(Song data) {
		// Null checks let a listener call back without failing when the views are not set; the
		// values come from the song field.
		if (likeButton != null) {
			likeButton.setText(String.valueOf(song.getLikeCount()));
			likeButton.setSelected(song.isLiked());
		}
		if (commentsSubscribeButton != null) commentsSubscribeButton.setSelected(song.isSubscribedToComments());
	}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	public String getPageTitle() {
		// Falls back to the argument parcel while the field is still unset.
		if (song == null) {
			song = getArguments().getParcelable("song");
		}
		return song.getTitle();
	}

	@Override
	public String getPageSubtitle() {
		if (song == null) {
			song = getArguments().getParcelable("song");
		}
		return song.getArtist();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is added only when the "parent" argument is not true.
		if (!isParent()) {
			inflater.inflate(R.menu.song_profile, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the four handled items; any other item's result comes from the
		// superclass.
		boolean caught = true;
		switch (item.getItemId()) {
		case R.id.song_profile_save_for_later_option:
			saveForLater();
			break;
		case R.id.song_profile_set_as_humdinger_option:
			setSongAsHumdinger();
			break;
		case R.id.song_profile_share_option:
			shareSong();
			break;
		case R.id.song_profile_buy_option:
			buySongFromGoogle();
			break;
		default :
			caught = super.onOptionsItemSelected(item);
			break;
		}
		return caught;
	}

	@Override
	public void onSoundwaveBroadcastReceived(Intent intent) {
		String action = intent.getAction();
		// Shows the play button only when the broadcast carries a video id; a null id hides it.
		if ("me.soundwave.soundwave.YOUTUBE_VIDEO_FOUND".equals(action)) {
			String videoId = intent.getStringExtra("videoId");
			videoPlayButton.setVisibility(videoId == null ? View.GONE : View.VISIBLE);
		} else if ("me.soundwave.soundwave.LOADING_REQUEST_FAILURE".equals(action)) {
			// A load failure switches to state 3: sections and the loading view are hidden.
			refreshPageState(3);
		}
	}

	private void sendComment() {
		// isBlank also rejects whitespace-only text, e.g. "   " gives the no-comment toast.
		if (StringUtils.isBlank((CharSequence) commentsInputField.getText().toString())) {
			Msg.shortToast(getActivity(),  R.string.no_comment);
		} else {
			// Upload, local display and input reset happen in this order; the comment appears
			// before any server reply because the upload uses a DummyHandler.
			Action action = uploadComment();
			addCommentToList(action);
			updateStateForNewComment();
		}
	}

	/**
	 * Runs once with the argument song and again after each successful load.
	 */
	private void populateViews() {
		ImageLoader.getInstance().displayImage(song.getImageURL(), songImage, Image.getAlbumArtOptions(getActivity()));
		likeButton.setText(String.valueOf(song.getTotalLikes()));
		likeButton.setSelected(song.isLiked());
		// Fixed left and right padding of 32 pixels.
		shareButton.setPadding(32, 0, 32, 0);
		commentsSubscribeButton.setSelected(song.isSubscribedToComments());
		// Does nothing until songPage is set.
		populateSongPageResponseViews();
	}

	private void setViewListeners() {
		// May be null when no source user was passed.
		String sourceUserId = getArguments().getString("sourceUserId");
		// Each listener is locked while its fields are set so the values are written together;
		// after a load only songLikeListener receives the new song, in
		// populateSongPageResponseData.
		synchronized (likedByMoreButtonListener) {
			likedByMoreButtonListener.setSongId(song.getId());
		}
		synchronized (playedByMoreButtonListener) {
			playedByMoreButtonListener.setSongId(song.getId());
		}
		synchronized (songLikeListener) {
			songLikeListener.setSong(song);
			songLikeListener.setSourceUserId(sourceUserId);
			songLikeListener.setRefreshable(this);
		}
		synchronized (songShareListener) {
			songShareListener.setSong(song);
		}
		synchronized (commentButtonListener) {
			commentButtonListener.setSong(song);
			commentButtonListener.setSourceUserId(sourceUserId);
		}
		synchronized (commentSubscribeListener) {
			commentSubscribeListener.setSong(song);
			commentSubscribeListener.setRefreshable(this);
		}

		likeButton.setOnClickListener(songLikeListener);
		shareButton.setOnClickListener(songShareListener);
		videoPlayButton.setOnClickListener(youTubeListener);

		firstPlayedCoverImage.setOnClickListener(firstPlayedListener);
		mostPlayedCoverImage.setOnClickListener(mostPlayedListener);
		likedByMoreButton.setOnClickListener(likedByMoreButtonListener);
		playedByMoreButton.setOnClickListener(playedByMoreButtonListener);
		commentsMoreButton.setOnClickListener(commentButtonListener);
		commentsSubscribeButton.setOnClickListener(commentSubscribeListener);
		commentsSendButton.setOnClickListener(this);
	}

	// Page states: 1 = content displayed, 2 = loading, 3 = loading failed
	private void refreshPageState(int state) {
		currentPageState = state;
		switch (state) {
		case 3 :
			commentsContainer.setVisibility(View.GONE);
			influencersContainer.setVisibility(View.GONE);
			likedByContainer.setVisibility(View.GONE);
			loadingPage.setVisibility(View.GONE);
			playedByContainer.setVisibility(View.GONE);
			statStripContainer.setVisibility(View.INVISIBLE);
			openInContainer.setVisibility(View.INVISIBLE);
			break;
		case 2 :
			commentsContainer.setVisibility(View.GONE);
			influencersContainer.setVisibility(View.GONE);
			likedByContainer.setVisibility(View.GONE);
			loadingPage.setVisibility(View.VISIBLE);
			playedByContainer.setVisibility(View.GONE);
			statStripContainer.setVisibility(View.INVISIBLE);
			openInContainer.setVisibility(View.INVISIBLE);
			break;
		case 1 :
			commentsContainer.setVisibility(View.VISIBLE);
			// Needs both users, matching the test in populateInfluencers.
			if (songPage != null && songPage.getFirstPlayedUser() != null && songPage.getMostPlayedUser() != null) {
				influencersContainer.setVisibility(View.VISIBLE);
			} else {
				influencersContainer.setVisibility(View.GONE);
			}
			// Sections with no cards stay hidden, so the adapters must be filled before state 1 is
			// set.
			if (likedByAdapter.getCount() == 0) {
				likedByContainer.setVisibility(View.GONE);
			} else {
				likedByContainer.setVisibility(View.VISIBLE);
			}
			loadingPage.setVisibility(View.GONE);
			if (playedByAdapter.getCount() == 0) {
				playedByContainer.setVisibility(View.GONE);
			} else {
				playedByContainer.setVisibility(View.VISIBLE);
			}
			statStripContainer.setVisibility(View.VISIBLE);
			openInContainer.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void populateSongPageResponseData() {
		if (songPage != null) {
			synchronized (firstPlayedListener) {
				firstPlayedListener.setUser(songPage.getFirstPlayedUser());
			}
			synchronized (mostPlayedListener) {
				mostPlayedListener.setUser(songPage.getMostPlayedUser());
			}
			synchronized (songLikeListener) {
				songLikeListener.setSong(songPage.getSong());
			}
			// Clearing first means a repeated delivery replaces the cards instead of adding
			// duplicates.
			commentsAdapter.clear();
			likedByAdapter.clear();
			playedByAdapter.clear();
			for (Action comment : songPage.getComments()) {
				// Inserting at 0 reverses the order: comments [a, b, c] end up as [c, b, a].
				commentsAdapter.insert(comment, 0);
			}
			for (Action likedBy : songPage.getLikedBy()) {
				likedByAdapter.add(likedBy);
			}
			for (Action playedBy : songPage.getPlayedBy()) {
				playedByAdapter.add(playedBy);
			}
		}
	}

	private void populateSongPageResponseViews() {
		if (songPage != null) {
			populateInfluencers();
			populateComments();
			populateLikedBy();
			populatePlayedBy();
			// Set last, after every section has been filled, because refreshPageState reads the
			// adapter counts.
			refreshPageState(1);
		}
	}

	private void populateInfluencers() {
		User firstPlayed = songPage.getFirstPlayedUser();
		User mostPlayed = songPage.getMostPlayedUser();
		// With either user missing, the views keep their old content and state 1 hides the
		// container.
		if (firstPlayed != null && mostPlayed != null) {
			ImageLoader loader = ImageLoader.getInstance();
			DisplayImageOptions userOptions = Image.getUserImageOptions(getActivity());
			DisplayImageOptions coverOptions = Image.getCoverImageOptions(getActivity());
			loader.displayImage(firstPlayed.getImage(), firstPlayedImage, userOptions);
			loader.displayImage(firstPlayed.getCoverImage(), firstPlayedCoverImage, coverOptions);
			firstPlayedName.setText(firstPlayed.getFullNameAbbreviated());
			// TimeHelper receives the first-play time together with a fixed lower bound.
			firstPlayedTime.setText(TimeHelper.getLowerBoundedTime(songPage.getFirstPlayedTime(), 1352073600000L));
			loader.displayImage(mostPlayed.getImage(), mostPlayedImage, userOptions);
			loader.displayImage(mostPlayed.getCoverImage(), mostPlayedCoverImage, coverOptions);
			mostPlayedName.setText(mostPlayed.getFullNameAbbreviated());
			int count = songPage.getMostPlayedCount();
			// The count picks the plural form and is also formatted into the text, e.g. 1 selects
			// the singular form.
			mostPlayedCount.setText(getResources().getQuantityString(R.plurals.song_profile_most_played_details, count, count));
		}
	}

	private void populateComments() {
		// Rows are built only when the list is empty; existing rows are left as they are. Each
		// comment adds a row and a divider, so 3 comments give 6 children.
		if (commentsList.getChildCount() == 0) {
			for (int i = 0; i < commentsAdapter.getCount(); ++i) {
				View v = commentsAdapter.getView(i, null, commentsList);
				TextView text = (TextView) v.findViewById(R.id.comment_card_text);
				// Each comment card's text is capped at 10 lines on this page.
				text.setMaxLines(10);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View divider = inflater.inflate(R.layout.horizontal_divider, commentsList, false);
				commentsList.addView(v);
				commentsList.addView(divider);
			}
		}
		commentsEmptyView.setVisibility(commentsList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
		// Shown when the song has more comments than were loaded, e.g. 25 against 10; nothing here
		// hides it again.
		if (song.getCommentCount() > commentsAdapter.getCount()) {
			commentsMoreButton.setVisibility(View.VISIBLE);
		}
		commentsList.invalidate();
		// The subscription comes from the page and is copied into the song, where refresh reads it
		// later.
		commentsSubscribeButton.setSelected(songPage.isSubscribedToComments());
		song.setSubscribedToComments(songPage.isSubscribedToComments());
	}

	private void populateLikedBy() {
		if (likedByAdapter.getCount() != 0) {
			// With 40 likes and 10 cards the more button appears; the title takes its count from
			// the loaded song.
			if (song.getLikeCount() > likedByAdapter.getCount()) {
				likedByMoreButton.setVisibility(View.VISIBLE);
			}
			likedByTitle.setText(getString(
					R.string.generic_recent_actions,
					getString(R.string.generic_liked_by),
					songPage.getSong().getLikeCount()));
			// Redraws the list after the adds in populateSongPageResponseData.
			likedByAdapter.notifyDataSetChanged();
		}
	}

	private void populatePlayedBy() {
		if (playedByAdapter.getCount() != 0) {
			// Same rule as populateLikedBy, using the play count.
			if (song.getPlayCount() > playedByAdapter.getCount()) {
				playedByMoreButton.setVisibility(View.VISIBLE);
			}
			playedByTitle.setText(getString(
					R.string.generic_recent_actions,
					getString(R.string.generic_played_by),
					songPage.getSong().getPlayCount()));
			playedByAdapter.notifyDataSetChanged();
		}
	}

	private Action uploadComment() {
		// The Action is built from the input text by the handler and tagged with the
		// "sourceUserId" argument before posting.
		Action action = userLinkTextHandler.getCommentAction();
		action.setActionSourceUserId(getArguments().getString("sourceUserId"));
		ActionTransport transport = ActionTransport.createForCommentPost(action);
		// The reply is passed to a DummyHandler, and the Action is returned without waiting for
		// the server.
		apiServiceBuilder.getSoundwaveAPIService().sendUserComment(song.getId(), transport, new DummyHandler());
		return action;
	}

	private void addCommentToList(Action action) {
		Map<String, User> userMap = userLinkTextHandler.getUserMap();
		// Builds the displayed text from the users linked in the input.
		action.getComment().generateEditable(userMap);
		// The local copy is stamped with the logged-in user and the current time in milliseconds.
		action.setUser(loginManager.getUser());
		action.setTime(new Date().getTime());
		// Taken before add so it equals the new item's index: with 4 comments it is 4. No divider
		// row is added here, unlike populateComments.
		int position = commentsAdapter.getCount();
		commentsAdapter.add(action);
		View v = commentsAdapter.getView(position, null, commentsList);
		commentsEmptyView.setVisibility(View.GONE);
		commentsList.addView(v);
		commentsList.invalidate();
	}

	private void updateStateForNewComment() {
		// Clearing the text also disables the send button through the text watcher.
		commentsInputField.setText("");
		hideKeyboard(commentsInputField);
		analyticsManager.trackNewComment();

		// Subscribes the user to the song's comments after posting, by calling the subscribe
		// listener as if the button were clicked, but only when not yet subscribed.
		if (!commentsSubscribeButton.isSelected()) {
			commentSubscribeListener.onClick(commentsSubscribeButton);
		}
	}

	private boolean isParent() {
		// False when there are no arguments or no "parent" flag.
		return getArguments() != null && getArguments().getBoolean("parent", false);
	}

	private void setSongAsHumdinger() {
		// The handler gets the song before the request is sent.
		setHumdingerHandler.setSong(song);
		apiServiceBuilder.getSoundwaveAPIService().setHumdinger(song.getId(), setHumdingerHandler);
		analyticsManager.trackSongPageSetHumdinger();
	}

	private void saveForLater() {
		ActionTransport transport = ActionTransport.createForSaveForLater(song.getId());
		String userId = loginManager.getUserId();
		// Saved under the logged-in user's id.
		apiServiceBuilder.getSoundwaveAPIService().saveForLater(userId, transport, saveForLaterHandler);
		analyticsManager.trackSongPageSaveForLater();
	}

	private void buySongFromGoogle() {
		try {
			analyticsManager.trackSongPageBuySong("google");
			// Artist comes before title here, while the open-in searches use title then artist.
			String q = String.format("%s %s", song.getArtist(), song.getTitle());
			Uri googlePlayUri = new Uri.Builder()
					.scheme(PLAY_STORE_SCHEME)
					.authority(PLAY_STORE_HOST)
					.path(PLAY_STORE_PATH)
					.appendQueryParameter("c", "music")
					.appendQueryParameter("q", q)
					.build();
			Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, googlePlayUri);
			startActivity(googlePlayIntent);
		} catch (Exception e) {
			Msg.alert(getActivity(), R.string.no_google_play, R.string.get_google_play, null);
		}
	}

	private void shareSong() {
		Bundle args = new Bundle();
		args.putParcelable("song", song);
		// The dialog receives the song through its arguments.
		ShareDialog dialog = (ShareDialog) Fragment.instantiate(getActivity(), ShareDialog.class.getName(), args);
		dialog.show(getFragmentManager(), null);
	}

	private void hideKeyboard(TextView textView) {
		InputMethodManager imm =
				(InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
	}

	private void openSongInSpotify() {
		// Without the app installed, sends the user to its store page instead.
		if (!isAppAvailable(SPOTIFY_APP_ID)) {
			goToMarket(SPOTIFY_APP_ID);
		} else {
			String spotifyId = getSpotifyId();
			// Opens the track when an id exists for the device's country, otherwise a search for
			// title and artist.
			String spotifyUri = TextUtils.isEmpty(spotifyId) ?
					String.format("spotify:search:%s %s", song.getTitle(), song.getArtist()) :
					String.format("spotify:track:%s", spotifyId);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(spotifyUri)));
		}
	}

	private String getSpotifyId() {
		String spotifyId = null;
		// The country code of the default locale; an empty code skips the lookup and yields null.
		String locale = Locale.getDefault().getCountry();
		if (!TextUtils.isEmpty(locale)) {
			SpotifyMeta spotifyMeta = song.getSpotifyMeta();
			if (spotifyMeta != null) {
				// Returns the first track whose regions contain the country; null when there is no
				// meta or no match.
				for (SpotifyTrack track : spotifyMeta.getTracks()) {
					if (track.getRegions().contains(locale)) {
						return track.getId();
					}
				}
			}
		}
		return spotifyId;
	}

	private void openSongInRdio() {
		// Either package counts as installed, but the store link always uses RDIO_APP_ID.
		if (!isRdioAvailable()) {
			goToMarket(RDIO_APP_ID);
		} else {
			String rdioId = getRdioId();
			String rdioUri = TextUtils.isEmpty(rdioId) ?
					String.format("rdio://search/%s %s", song.getTitle(), song.getArtist()) :
					String.format("rdio://rd.io/x/%s", rdioId);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rdioUri)));
		}
	}

	private String getRdioId() {
		RdioMeta rdioMeta = song.getRdioMeta();
		// Null when the song has no meta; TextUtils.isEmpty then chooses the search URI.
		return rdioMeta == null ? null : rdioMeta.getId();
	}

	private void openSongInDeezer() {
		if (!isAppAvailable(DEEZER_APP_ID)) {
			goToMarket(DEEZER_APP_ID);
		} else {
			String deezerId = getDeezerId();
			String deezerUri = TextUtils.isEmpty(deezerId) ?
					String.format("deezer://www.deezer.com/search/%s %s", song.getTitle(), song.getArtist()) :
					String.format("deezer://www.deezer.com/track/%s", deezerId);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deezerUri)));
		}
	}

	private String getDeezerId() {
		DeezerMeta deezerMeta = song.getDeezerMeta();
		// Null when the song has no meta, which leads openSongInDeezer to a search.
		return deezerMeta == null ? null : deezerMeta.getId();
	}

	private void goToMarket(String appId) {
		// The package name becomes the id parameter of the store details URI.
		String marketUri = String.format("market://details?id=%s", appId);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(marketUri));
		startActivity(goToMarket);
	}

	private boolean isAppAvailable(String appId) {
		PackageManager manager = getActivity().getPackageManager();
		// Tested through the launch intent, so an installed package without a launcher activity
		// counts as unavailable.
		return manager.getLaunchIntentForPackage(appId) != null;
	}

	public boolean isRdioAvailable() {
		boolean available = isAppAvailable(RDIO_APP_ID);
		if (!available) {
			available = isAppAvailable(RDIO_BRAZIL_APP_ID);
		}
		return available;
	}
}
