/*
 * Runs the settings screen: it inflates the layout, copies stored preferences and the session
 * user's notification flags into switches, and sends every click and switch change through onClick
 * and onCheckedChanged, which tell views apart by id. Switch changes go to PlayManager, to
 * notification settings sent through the API service and copied onto the session user, or to sync
 * and unsync requests. Player rows are enabled by whether each player is installed, and a tap
 * opens that player. Between onStart and onStop the page listens on the event bus for sync
 * progress and through the broadcast manager for sync responses, and keeps logoutCallback enabled.
 * Logout shows a progress dialog that LogoutCallback later closes.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d.a.b;
import com.d.a.k;
import com.google.inject.Inject;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events;
import com.ixnonex.soundwave.init.AppInitializer;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.api.handler.YouTubeSyncHandler;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.collector.PlayManager;
import com.ixnonex.soundwave.old.listener.GoToChromeConnectPageListener;
import com.ixnonex.soundwave.old.listener.GoToSettingsEditProfilePageListener;
import com.ixnonex.soundwave.old.listener.GoToSettingsLinkedAccountsPageListener;
import com.ixnonex.soundwave.old.listener.WebViewClickListener;
import com.ixnonex.soundwave.old.model.NotificationSettings;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.old.util.ExtPlayersUtil;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class SettingsMainPage extends SettingsPage implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SoundwaveBroadcastCallback
{
	/**
	 * Argument key for a view id inside scrollView; onViewCreated reads it with the same literal,
	 * and a missing key or 0 means no scrolling.
	 */
	public static final String SCROLL_TO = "SCROLL_TO";
	@Inject
	private PlayManager playManager;
	@Inject
	private APIServiceBuilder apiServiceBuilder;
	@Inject
	private GoToSettingsEditProfilePageListener goToEditProfileListener;
	@Inject
	private GoToSettingsLinkedAccountsPageListener goToLinkedAccountsListener;
	@Inject
	private SyncManager syncManager;
	@Inject
	private UserManager userManager;
	@Inject
	private SoundwaveBroadcastReceiver broadcastReceiver;
	@Inject
	private SoundwaveBroadcastManager broadcastManager;
	@Inject
	private ExtPlayersUtil playersUtil;
	@Inject
	private GoToChromeConnectPageListener goToChromeConnectListener;
	/**
	 * These three are package-private because LogoutCallback, in the same package, reads them
	 * directly.
	 */
	@Inject
	AppInitializer       appInitializer;
	@Inject
	PageChanger          pageChanger;
	@Inject
	Msg                  msg;
	/**
	 * Set by each logout so that dismissProgressDialog can close that same dialog; null until the
	 * first logout.
	 */
	private       ProgressDialog             progressDialog;
	/**
	 * One callback serves the whole page, built with this page at field initialisation; onStart
	 * enables it, onStop disables it, and every logout reuses it.
	 */
	private final Callback<Object>           logoutCallback        = new LogoutCallback(this);
	@InjectView(R.id.settings_change_profile)
	private View                             changeProfileField;
	@InjectView(R.id.rocket_player_item_container)
	private View                             rocketPlayerContainer;
	@InjectView(R.id.players_chrome)
	private View                             chromeButton;
	@InjectView(R.id.player_pro_item_container)
	private View                             playerProPlayerContainer;
	@InjectView(R.id.rdio_player_item_container)
	private View                             rdioPlayerContainer;
	@InjectView(R.id.tidal_player_icon)
	private View                             tidalPlayerImage;
	@InjectView(R.id.spotify_player_item_container)
	private View                             spotifyContainer;
	@InjectView(R.id.deezer_player_item_container)
	private View                             deezerPlayerContainer;
	@InjectView(R.id.soundcloud_player_item_container)
	private View                             soundcloudPlayerContainer;
	@InjectView(R.id.walkman_player_item_container)
	private View                             walkmanPlayerContainer;
	@InjectView(R.id.walkman_player_icon)
	private View                             walkmanPlayerImage;
	@InjectView(R.id.amazon_player_item_container)
	private View                             amazonPlayerContainer;
	@InjectView(R.id.amazon_player_icon)
	private View                             amazonPlayerImage;
	@InjectView(R.id.winamp_player_icon)
	private View                             winampPlayerImage;
	@InjectView(R.id.rdio_player_icon)
	private View                             rdioPlayerImage;
	@InjectView(R.id.gplay_player_icon)
	private View                             googlePlayMusicPlayerImage;
	@InjectView(R.id.player_pro_player_icon)
	private View                             playerProPlayerImage;
	@InjectView(R.id.rocket_player_icon)
	private View                             rocketPlayerImage;
	@InjectView(R.id.winamp_player_item_container)
	private View                             winampPlayerContainer;
	@InjectView(R.id.gplay_music_player_item_container)
	private View                             googlePlayMusicPlayerContainer;
	@InjectView(R.id.soundcloud_player_icon)
	private View                             soundcloudPlayerImage;
	@InjectView(R.id.deezer_player_icon)
	private View                             deezerPlayerImage;
	@InjectView(R.id.spotify_player_icon)
	private View                             spotifyImage;
	@InjectView(R.id.android_player_icon)
	private View                             nativePlayerImage;
	@InjectView(R.id.android_player_item_container)
	private View                             nativePlayerContainer;
	@InjectView(R.id.tidal_player_item_container)
	private View                             tidalPlayerContainer;
	@InjectView(R.id.settings_linked_accounts)
	private View                             linkedAccountsField;
	@InjectView(R.id.settings_feedback)
	private View                             feedbackField;
	@InjectView(R.id.help)
	private View                             helpField;
	@InjectView(R.id.terms)
	private View                             termsField;
	@InjectView(R.id.privacy_statement)
	private View                             privacyField;
	@InjectView(R.id.licences)
	private View                             licencesField;
	@InjectView(R.id.sync_data)
	private View                             syncDataField;
	@InjectView(R.id.sync_data_text)
	private TextView                         syncDataTextField;
	@InjectView(R.id.version)
	private TextView                         versionField;
	@InjectView(R.id.logout_button)
	private View                             logoutButton;
	@InjectView(R.id.settings_page_scroller)
	ScrollView                               scrollView;
	@InjectView(R.id.players_native)
	private SwitchCompat                     pushNativeToggle;
	@InjectView(R.id.privacy_hide_location_toggle)
	private SwitchCompat                     hideLocationToggle;
	@InjectView(R.id.display_toast_toggle)
	private SwitchCompat                     displayToastToggle;
	@InjectView(R.id.players_youtube)
	private SwitchCompat                     syncYouTubeToggle;
	@InjectView(R.id.push_notifications_likes)
	private SwitchCompat                     pushNotificationsLikesToggle;
	@InjectView(R.id.push_notifications_follows)
	private SwitchCompat                     pushNotificationsFollowsToggle;
	@InjectView(R.id.push_notifications_comments)
	private SwitchCompat                     pushNotificationsCommentsToggle;
	@InjectView(R.id.push_notifications_hangout)
	private SwitchCompat                     pushNotificationsHangoutsToggle;
	/**
	 * Fetched from apiServiceBuilder once in onCreate and used for the sync and unsync calls.
	 */
	private SoundwaveAPIService              apiService;
	/**
	 * Built once by setupFeedback during onCreate; sendFeedback only shows this instance.
	 */
	private b                                feedbackDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before updateYouTubeSync can run, since that method uses this field and not
		// the builder.
		apiService = apiServiceBuilder.getSoundwaveAPIService();
		setupFeedback();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.settings_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Arguments are optional; with none, or with a SCROLL_TO value of 0, the page opens
		// unscrolled.
		if (getArguments() != null)
		{
			int scrollToId = getArguments().getInt("SCROLL_TO", 0);
			if (scrollToId != 0)
			{
				// The id must name a descendant of scrollView, because findViewById returns null
				// otherwise and the posted Runnable would then fail on childView.getTop().
				focusOnView(scrollView.findViewById(scrollToId));
			}
		}

		// This runs on every view creation, so installed-player state is read again each time the
		// view is rebuilt.
		setupPlayersImageState();
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Each registration here is undone in onStop, so sync events and broadcasts reach this
		// page only while it is started.
		Bus.registerSticky(this);
		broadcastManager.registerSettingsMusicPlayersPage(broadcastReceiver, this);
		// Paired with disable() in onStop, so the callback follows the same started span as the
		// bus and broadcast registrations.
		logoutCallback.enable();
	}

	@Override
	public void onStop()
	{
		Bus.unregister(this);
		super.onStop();
		broadcastManager.unregister(broadcastReceiver);
		logoutCallback.disable();
	}

	/**
	 * Posting puts the scroll in a later main-looper message rather than reading
	 * childView.getTop() during onViewCreated, before the views have been given their laid-out
	 * positions.
	 */
	private void focusOnView(final View childView)
	{
		(new Handler()).post(new Runnable()
		{
			public void run()
			{
				// Only the vertical position changes. getTop is measured from the child's direct
				// parent, so the alignment is exact only when that parent is the scroller's
				// content view.
				scrollView.scrollTo(0, childView.getTop());
			}
		});
	}

	@Override
	public void setupState()
	{
		// The same version literal is appended to each feedback report in
		// SoundwaveFeedbackDialog.sendFeedback, so the two must change together.
		versionField.setText("4.10.16");
		pushNativeToggle.setChecked(playManager.isPushingNative());
		hideLocationToggle.setChecked(playManager.isHidingLocation());
		displayToastToggle.setChecked(playManager.isDisplayingToast());
		// The notification switches come from the session user, and updateNotificationSettings
		// updates that user whenever it sends new values.
		User user = userSession.getUser();
		pushNotificationsCommentsToggle.setChecked(user.isNotifyComments());
		pushNotificationsFollowsToggle.setChecked(user.isNotifyFollows());
		pushNotificationsLikesToggle.setChecked(user.isNotifyLikes());
	}

	@Override
	public void setupListeners()
	{
		// feedbackField and syncDataField go to onClick, along with the player rows and the logout
		// button; the profile, linked-accounts and connect rows use their own injected listeners.
		feedbackField.setOnClickListener(this);
		// Each web-view listener resolves its URL and title strings now, through getActivity(), so
		// the page must be attached when this runs.
		helpField.setOnClickListener(this.getWebViewListener(R.string.help_url, R.string.help));
		termsField.setOnClickListener(this.getWebViewListener(R.string.terms_url, R.string.terms));
		privacyField.setOnClickListener(this.getWebViewListener(R.string.privacy_statement_url, R.string.privacy_statement));
		licencesField.setOnClickListener(this.getWebViewListener(R.string.licences_url, R.string.licences));
		syncDataField.setOnClickListener(this);
		changeProfileField.setOnClickListener(goToEditProfileListener);
		linkedAccountsField.setOnClickListener(goToLinkedAccountsListener);
		chromeButton.setOnClickListener(goToChromeConnectListener);
		hideLocationToggle.setOnCheckedChangeListener(this);
		displayToastToggle.setOnCheckedChangeListener(this);
		pushNativeToggle.setOnCheckedChangeListener(this);
		pushNotificationsLikesToggle.setOnCheckedChangeListener(this);
		pushNotificationsFollowsToggle.setOnCheckedChangeListener(this);
		pushNotificationsCommentsToggle.setOnCheckedChangeListener(this);
		pushNotificationsHangoutsToggle.setOnCheckedChangeListener(this);
		syncYouTubeToggle.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View view)
	{

		// Stays null for the feedback, sync and logout cases, so the closing
		// openExternalMusicPlayer call does nothing for them. For example, a tap on sync_data runs
		// startSync and then passes null.
		ExtPlayersUtil.Player player = null;

		switch(view.getId())
		{
			case R.id.android_player_item_container:
				player = ExtPlayersUtil.Player.DEFAULT;
				break;
			case R.id.tidal_player_item_container:
				player = ExtPlayersUtil.Player.TIDAL;
				break;
			case R.id.spotify_player_item_container:
				player = ExtPlayersUtil.Player.SPOTIFY;
				break;
			case R.id.deezer_player_item_container:
				player = ExtPlayersUtil.Player.DEEZER;
				break;
			case R.id.soundcloud_player_item_container:
				player = ExtPlayersUtil.Player.SOUNDCLOUD;
				break;
			case R.id.walkman_player_item_container:
				player = ExtPlayersUtil.Player.WALKMAN;
				break;
			case R.id.amazon_player_item_container:
				player = ExtPlayersUtil.Player.AMAZON;
				break;
			case R.id.winamp_player_item_container:
				player = ExtPlayersUtil.Player.WINAMP;
				break;
			case R.id.rocket_player_item_container:
				player = ExtPlayersUtil.Player.ROCKET;
				break;
			case R.id.player_pro_item_container:
				player = ExtPlayersUtil.Player.PLAYER_PRO;
				break;
			case R.id.rdio_player_item_container:
				player = ExtPlayersUtil.Player.RDIO;
				break;
			case R.id.gplay_music_player_item_container:
				player = ExtPlayersUtil.Player.GPLAY_MUSIC;
				break;
			case R.id.settings_feedback:
				this.sendFeedback();
				break;
			case R.id.sync_data:
				this.startSync();
				break;
			case R.id.logout_button:
				this.logout();
		}

		this.openExternalMusicPlayer(player);
	}

	/**
	 * The row is marked busy as soon as the sync is requested, without waiting for a
	 * SyncInProgress event; only onSyncFinished, reached through SyncFinished, enables it again.
	 */
	private void startSync()
	{
		syncManager.requestImmediateFullSync();
		onSyncStarted();
	}

	private void onSyncStarted() {
		// A disabled view delivers no clicks, so repeated taps cannot request more syncs while
		// this state holds.
		syncDataField.setEnabled(false);
		syncDataTextField.setText(R.string.sync_data_in_progress);
	}

	private void onSyncFinished() {
		syncDataField.setEnabled(true);
		syncDataTextField.setText(R.string.sync_data);
	}

	private WebViewClickListener getWebViewListener(int urlResId, int titleResId)
	{
		return new WebViewClickListener(this.getActivity().getString(urlResId), this.getActivity().getString(titleResId));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		switch(button.getId())
		{
			case R.id.players_native:
				// Local preferences go straight to PlayManager; only the notification and sync
				// switches contact the server.
				playManager.setPushingNative(isChecked);
				break;
			case R.id.players_youtube:
				this.updateYouTubeSync(isChecked);
				break;
			// Likes, follows and comments share one method that reads all three switches, so each
			// request carries the full current set and not only the changed flag.
			case R.id.push_notifications_likes:
				this.updateNotificationSettings();
				break;
			case R.id.push_notifications_follows:
				this.updateNotificationSettings();
				break;
			case R.id.push_notifications_comments:
				this.updateNotificationSettings();
				break;
			case R.id.privacy_hide_location_toggle:
				playManager.setHidingLocation(isChecked);
				break;
			case R.id.display_toast_toggle:
				playManager.setDisplayingToast(isChecked);
		}

	}

	/**
	 * Builds a PUSH settings object from the three switches, sends it under the session user's id,
	 * then copies the same flags onto the session user at once without waiting for the response.
	 * That is why setupState shows the last values sent.
	 */
	private void updateNotificationSettings()
	{
		NotificationSettings settings = new NotificationSettings();
		settings.setNotificationType(NotificationSettings.SettingsType.PUSH);
		settings.setLikes(this.pushNotificationsLikesToggle.isChecked());
		settings.setFollows(this.pushNotificationsFollowsToggle.isChecked());
		settings.setComments(this.pushNotificationsCommentsToggle.isChecked());
		// This takes a fresh service from the builder rather than using apiService, and the
		// response goes to a DummyHandler.
		this.apiServiceBuilder.getSoundwaveAPIService().updateNotificationSettings(userSession.getUserId(), settings, new DummyHandler());
		User user = userSession.getUser();
		user.setNotifyComments(settings.isComments());
		user.setNotifyFollows(settings.isFollows());
		user.setNotifyLikes(settings.isLikes());
	}

	@Override
	public int getMainViewId()
	{
		return R.id.settings_page;
	}

	@Override
	public String getPageTitle()
	{
		return this.getString(R.string.settings);
	}

	@Override
	public String getPageSubtitle()
	{
		return this.getString(R.string.settings_text);
	}

	/**
	 * Fills a k with six string resources and two false flags, then builds the single dialog that
	 * sendFeedback shows. It runs from onCreate, so getString and getActivity have an attached
	 * activity.
	 */
	private void setupFeedback()
	{
		k feedbackOptions = new k();
		feedbackOptions.d(this.getString(R.string.feedback_btn_send));
		feedbackOptions.e(this.getString(R.string.feedback_btn_cancel));
		feedbackOptions.a(this.getString(R.string.feedback_title));
		feedbackOptions.b(this.getString(R.string.feedback_message));
		feedbackOptions.f(this.getString(R.string.feedback_hint));
		feedbackOptions.c(this.getString(R.string.feedback_success));
		feedbackOptions.b(false);
		feedbackOptions.a(false);
		// The page passes itself so that the dialog's sendFeedback can read userSession when a
		// report is sent.
		feedbackDialog = new SoundwaveFeedbackDialog(this, this.getActivity(), "YOUR_FEEDBACK_APP_KEY", feedbackOptions);
	}

	private void sendFeedback()
	{
		feedbackDialog.show();
	}

	/**
	 * Checking the switch sends the link request with a YouTubeSyncHandler bound to the activity;
	 * unchecking sends the unsync request with a DummyHandler.
	 */
	private void updateYouTubeSync(boolean enabled)
	{
		if(enabled)
		{
			this.apiService.syncYouTube(userSession.getUserId(), new YouTubeSyncHandler(this.getActivity()));
		}
		else
		{
			this.apiService.unsyncYouTube(userSession.getUserId(), new DummyHandler());
		}

	}

	private void setupPlayersImageState()
	{
		// Each player is queried twice, once for its icon and once for its row, and all twelve
		// follow the same pattern.
		nativePlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.DEFAULT));
		tidalPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.TIDAL));
		spotifyImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.SPOTIFY));
		deezerPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.DEEZER));
		soundcloudPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.SOUNDCLOUD));
		walkmanPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.WALKMAN));
		amazonPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.AMAZON));
		winampPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.WINAMP));
		rocketPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.ROCKET));
		playerProPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.PLAYER_PRO));
		rdioPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.RDIO));
		googlePlayMusicPlayerImage.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.GPLAY_MUSIC));
		nativePlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.DEFAULT));
		tidalPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.TIDAL));
		spotifyContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.SPOTIFY));
		deezerPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.DEEZER));
		soundcloudPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.SOUNDCLOUD));
		walkmanPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.WALKMAN));
		amazonPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.AMAZON));
		winampPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.WINAMP));
		rocketPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.ROCKET));
		playerProPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.PLAYER_PRO));
		rdioPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.RDIO));
		googlePlayMusicPlayerContainer.setEnabled(playersUtil.isPlayerInstalled(ExtPlayersUtil.Player.GPLAY_MUSIC));

		// Every row gets this listener, but disabled rows deliver no clicks, so only installed
		// players reach onClick and openPlayer.
		nativePlayerContainer.setOnClickListener(this);
		tidalPlayerContainer.setOnClickListener(this);
		spotifyContainer.setOnClickListener(this);
		deezerPlayerContainer.setOnClickListener(this);
		soundcloudPlayerContainer.setOnClickListener(this);
		walkmanPlayerContainer.setOnClickListener(this);
		amazonPlayerContainer.setOnClickListener(this);
		winampPlayerContainer.setOnClickListener(this);
		rocketPlayerContainer.setOnClickListener(this);
		playerProPlayerContainer.setOnClickListener(this);
		rdioPlayerContainer.setOnClickListener(this);
		googlePlayMusicPlayerContainer.setOnClickListener(this);
	}

	private void openExternalMusicPlayer(ExtPlayersUtil.Player player)
	{
		// null means the click did not come from a player row.
		if(player != null)
		{
			playersUtil.openPlayer(player);
		}

	}

	@Override
	public void onSoundwaveBroadcastReceived(Intent intent)
	{
		// Only broadcasts that match handler action 6 are handled; all others are ignored.
		if(broadcastManager.matchesHandlerAction(intent, 6))
		{
			// A missing extra yields -1, which matches no case in resolveYouTubeSync and so
			// changes nothing.
			this.resolveYouTubeSync(intent.getIntExtra("me.soundwave.soundwave.responseCode", -1));
		}

	}

	/**
	 * Codes 403 and 409 each show their alert and uncheck the switch; any other code, including
	 * the -1 default, leaves the page unchanged. When this page is the switch's listener,
	 * unchecking it also runs onCheckedChanged, which sends the unsync request.
	 */
	private void resolveYouTubeSync(int responseCode)
	{
		switch(responseCode)
		{
			case 403:
				OldMsg.alert(this.getActivity(), R.string.google_link_failed_title, R.string.google_account_already_linked, null);
				this.syncYouTubeToggle.setChecked(false);
				return;
			case 409:
				OldMsg.alert(this.getActivity(), R.string.google_link_failed_title, R.string.google_user_already_linked, null);
				this.syncYouTubeToggle.setChecked(false);
			default:
		}
	}

	private void logout()
	{
		// The dialog is shown before the background call starts, so progressDialog is already set
		// whenever LogoutCallback calls dismissProgressDialog.
		showProgressDialog();
		userManager.logoutInBackground(logoutCallback);
	}

	private void showProgressDialog()
	{
		progressDialog = msg.progress(R.string.dialog_progress_please_wait, R.string.dialog_progress_logging_out);
	}

	/**
	 * Package-private for LogoutCallback. The null check covers a call before any logout has
	 * created a dialog, and isShowing skips a dialog that is already closed.
	 */
	final void dismissProgressDialog()
	{
		if((progressDialog != null) && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Bus handlers, reached only between onStart and onStop. They do not check who started the
	 * sync, so the row follows every SyncInProgress and SyncFinished event the page receives.
	 */
	public void onEventMainThread(Events.SyncInProgress progress) {
		onSyncStarted();
	}

	public void onEventMainThread(Events.SyncFinished finished) {
		onSyncFinished();
	}
}
