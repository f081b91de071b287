/*
 * Runs the main settings screen. It copies stored preferences and notification choices into
 * switches, writes each switch change back to the manager or server that keeps it, and opens
 * external players or web pages from tapped rows. In onCreate it caches the API service and builds
 * the feedback dialog. In onViewCreated it can scroll to a requested view and enables player rows
 * by whether each player is installed. Between onStart and onStop a broadcast receiver delivers
 * sync results to resolveYouTubeSync. The nested dialog class adds the signed-in user's details
 * and the app version to each feedback comment before sending it.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Context;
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

import com.e.a.a_2;
import com.e.a.b_2;
import com.e.a.k;
import com.google.inject.Inject;

import java.lang.ref.WeakReference;

import me.soundwave.soundwave.MainApplication;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.SoundwaveAPIService;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.api.handler.YouTubeSyncHandler;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.collector.PlayManager;
import me.soundwave.soundwave.event.listener.WebViewClickListener;
import me.soundwave.soundwave.listener.GoToChromeConnectPageListener;
import me.soundwave.soundwave.listener.GoToSettingsEditProfilePageListener;
import me.soundwave.soundwave.listener.GoToSettingsLinkedAccountsPageListener;
import me.soundwave.soundwave.model.NotificationSettings;
import me.soundwave.soundwave.model.NotificationSettings.SettingsType;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.util.ExtPlayersUtil;
import me.soundwave.soundwave.util.ExtPlayersUtil.Player;
import me.soundwave.soundwave.util.GroupMuteManager;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class SettingsMainPage extends SettingsPage implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SoundwaveBroadcastCallback {

	/**
	 * Argument key that holds a view id to scroll to. A value of 0, which is also the default when
	 * the key is absent, means no scrolling.
	 */
	public static final String SCROLL_TO = "SCROLL_TO";
	
	/**
	 * Built once in onCreate and shown whenever the feedback row is tapped.
	 */
	private b_2 feedbackDialog;
	/**
	 * Cached in onCreate and used by the sync and unsync calls, while updateNotificationSettings
	 * asks the builder for a service again on each call.
	 */
	private SoundwaveAPIService apiService;
	
	/**
	 * Registered in onStart and unregistered in onStop, so onSoundwaveBroadcastReceived only runs
	 * while the page is started.
	 */
	@Inject private SoundwaveBroadcastReceiver broadcastReceiver;
	@Inject private GoToSettingsEditProfilePageListener goToEditProfileListener;
	@Inject private GoToChromeConnectPageListener goToChromeConnectListener;
	@Inject private GoToSettingsLinkedAccountsPageListener goToLinkedAccountsListener;
	@Inject private SoundwaveBroadcastManager broadcastManager;
	@Inject private APIServiceBuilder apiServiceBuilder;
	@Inject private PlayManager playManager;
	@Inject private GroupMuteManager hangoutMuteManager;
	@Inject private ExtPlayersUtil playersUtil;
	
	/**
	 * The likes, follows and comments switches are always sent to the server together as one
	 * object; the hangouts switch maps to a local mute-all flag instead.
	 */
	@InjectView(R.id.pushNotificationsLikesToggle) private SwitchCompat pushNotificationsLikesToggle;
	@InjectView(R.id.pushNotificationsFollowsToggle) private SwitchCompat pushNotificationsFollowsToggle;
	@InjectView(R.id.pushNotificationsCommentsToggle) private SwitchCompat pushNotificationsCommentsToggle;
	/**
	 * Checked means hangout notifications are on, which is the inverse of the mute-all flag.
	 */
	@InjectView(R.id.pushNotificationsHangoutsToggle) private SwitchCompat pushNotificationsHangoutsToggle;
	@InjectView(R.id.ScrollView) ScrollView scrollView;
	
	@InjectView(R.id.feedbackField) private View feedbackField;
	@InjectView(R.id.helpField) private View helpField;
	@InjectView(R.id.termsField) private View termsField;
	@InjectView(R.id.privacyField) private View privacyField;
	@InjectView(R.id.licencesField) private View licencesField;
	@InjectView(R.id.changeProfileField) private View changeProfileField;
	@InjectView(R.id.linkedAccountsField) private View linkedAccountsField;
	@InjectView(R.id.chromeButton) private View chromeButton;
	
	/**
	 * Each container maps in onClick to exactly one Player value and is enabled only when that
	 * player is installed.
	 */
	@InjectView(R.id.nativePlayerContainer) private View nativePlayerContainer;
	@InjectView(R.id.tidalPlayerContainer) private View tidalPlayerContainer;
	@InjectView(R.id.spotifyContainer) private View spotifyContainer;
	@InjectView(R.id.deezerPlayerContainer) private View deezerPlayerContainer;
	@InjectView(R.id.soundcloudPlayerContainer) private View soundcloudPlayerContainer;
	@InjectView(R.id.walkmanPlayerContainer) private View walkmanPlayerContainer;
	@InjectView(R.id.amazonPlayerContainer) private View amazonPlayerContainer;
	@InjectView(R.id.winampPlayerContainer) private View winampPlayerContainer;
	@InjectView(R.id.rocketPlayerContainer) private View rocketPlayerContainer;
	@InjectView(R.id.playerProPlayerContainer) private View playerProPlayerContainer;
	@InjectView(R.id.rdioPlayerContainer) private View rdioPlayerContainer;
	@InjectView(R.id.googlePlayMusicPlayerContainer) private View googlePlayMusicPlayerContainer;
	
	/**
	 * Only the enabled state of these images is set; they get no click listener.
	 */
	@InjectView(R.id.nativePlayerImage) private View nativePlayerImage;
	@InjectView(R.id.tidalPlayerImage) private View tidalPlayerImage;
	@InjectView(R.id.spotifyImage) private View spotifyImage;
	@InjectView(R.id.deezerPlayerImage) private View deezerPlayerImage;
	@InjectView(R.id.soundcloudPlayerImage) private View soundcloudPlayerImage;
	@InjectView(R.id.walkmanPlayerImage) private View walkmanPlayerImage;
	@InjectView(R.id.amazonPlayerImage) private View amazonPlayerImage;
	@InjectView(R.id.winampPlayerImage) private View winampPlayerImage;
	@InjectView(R.id.rocketPlayerImage) private View rocketPlayerImage;
	@InjectView(R.id.playerProPlayerImage) private View playerProPlayerImage;
	@InjectView(R.id.rdioPlayerImage) private View rdioPlayerImage;
	@InjectView(R.id.googlePlayMusicPlayerImage) private View googlePlayMusicPlayerImage;
	
	@InjectView(R.id.pushNativetoggle) private SwitchCompat pushNativeToggle;
	@InjectView(R.id.syncYouTubeToggle) private SwitchCompat syncYouTubeToggle;
	@InjectView(R.id.hideLocationToggle) private SwitchCompat hideLocationToggle;
	@InjectView(R.id.displayToastToggle) private SwitchCompat displayToastToggle;
	
	@InjectView(R.id.versionField) private TextView versionField;	

	/**
	 * Runs after the fragment is attached, which setupFeedback needs because it passes
	 * getActivity() to the dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.apiService = apiServiceBuilder.getSoundwaveAPIService();
		setupFeedback();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A page view is sent every time the view is inflated, so recreating the view sends
		// another one.
		analyticsManager.sendPageView(getString(R.string.settings_title));
		return inflater.inflate(R.layout.fragment_settings_main, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Example: arguments holding SCROLL_TO = R.id.termsField look that view up inside
		// scrollView and scroll to it; missing arguments or a value of 0 skip the scroll.
		if (getArguments() != null) {
			int scrollTo = getArguments().getInt(SCROLL_TO, 0);
			if(scrollTo != 0) {		
				focusOnView(scrollView.findViewById(scrollTo));
			}
		}
		
		// Run on each view creation so that enabled states reflect players installed or removed
		// since the last time.
		setupPlayersImageState();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with the unregister in onStop; results that arrive while the page is stopped are
		// not delivered here.
		broadcastManager.registerSettingsMusicPlayersPage(broadcastReceiver, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		broadcastManager.unregister(broadcastReceiver);
	}
	
	private final void focusOnView(final View viewToFocus){
		// Posting defers the scroll until after the pending layout pass, so getTop returns the
		// laid-out position instead of the value it has before layout.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, viewToFocus.getTop());
			}
		});
	}
	
	@Override
    public void setupState() {
		versionField.setText("2.0.76");
		// setChecked fires onCheckedChanged when the state changes and a listener is already set.
		// If this ran after setupListeners, restoring values would write them straight back to the
		// managers and send a notification update to the server.
		pushNativeToggle.setChecked(playManager.isPushingNative());
		syncYouTubeToggle.setChecked(loginManager.isSyncingYouTube());
		hideLocationToggle.setChecked(playManager.isHidingLocation());
		displayToastToggle.setChecked(playManager.isDisplayingToast());
		NotificationSettings settings = loginManager.getNotificationSettings();
		pushNotificationsLikesToggle.setChecked(settings.isLikes());
		pushNotificationsFollowsToggle.setChecked(settings.isFollows());
		pushNotificationsCommentsToggle.setChecked(settings.isComments());
		// Inverted: a muted-all state shows the hangouts switch as off.
		pushNotificationsHangoutsToggle.setChecked(!hangoutMuteManager.isMuteAll());
    }
	
	@Override
	public void setupListeners() {
		feedbackField.setOnClickListener(this);
		// Each web row gets its own listener built from a title string id and a URL string id.
		helpField.setOnClickListener(getWebViewListener(R.string.help, R.string.help_url));
		termsField.setOnClickListener(getWebViewListener(R.string.terms, R.string.terms_url));
		privacyField.setOnClickListener(getWebViewListener(R.string.privacy, R.string.privacy_url));
		licencesField.setOnClickListener(getWebViewListener(R.string.licences, R.string.licences_url));
		changeProfileField.setOnClickListener(goToEditProfileListener);
		linkedAccountsField.setOnClickListener(goToLinkedAccountsListener);
		chromeButton.setOnClickListener(this.goToChromeConnectListener);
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
	public void onClick(View view) {
		
		// Stays null for ids that are not player containers, such as feedbackField, and
		// openExternalMusicPlayer then does nothing.
		Player player = null;
		
		switch(view.getId()) {
			// PLAYERS
			case R.id.nativePlayerContainer:  
				player = Player.DEFAULT;
				break;
			case R.id.tidalPlayerContainer: 
				player = Player.TIDAL;
				break;
			case R.id.spotifyContainer: 
				player = Player.SPOTIFY;
				break;
			case R.id.deezerPlayerContainer: 
				player = Player.DEEZER;
				break;
			case R.id.soundcloudPlayerContainer: 
				player = Player.SOUNDCLOUD;
				break;
			case R.id.walkmanPlayerContainer: 
				player = Player.WALKMAN;
				break;
			case R.id.amazonPlayerContainer: 
				player = Player.AMAZON;
				break;
			case R.id.winampPlayerContainer: 
				player = Player.WINAMP;
				break;
			case R.id.rocketPlayerContainer: 
				player = Player.ROCKET;
				break;
			case R.id.playerProPlayerContainer: 
				player = Player.PLAYER_PRO;
				break;
			case R.id.rdioPlayerContainer: 
				player = Player.RDIO;
				break;
			case R.id.googlePlayMusicPlayerContainer: 
				player = Player.GPLAY_MUSIC;
				break;
	
			// FEEDBACK
			case R.id.feedbackField: 
				sendFeedback();
				break;
		}
		
		// Example: a tap on rdioPlayerContainer sets player to Player.RDIO, which is passed to
		// playersUtil.openPlayer. Containers disabled by setupPlayersImageState do not deliver
		// clicks, so only installed players reach this call.
		openExternalMusicPlayer(player);
	}
	
	private WebViewClickListener getWebViewListener(int title, int url) {
		// Resolves both resource ids through the activity, so it needs the fragment to be
		// attached.
		return new WebViewClickListener(getActivity().getString(title), getActivity().getString(url));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.hideLocationToggle: { 
				analyticsManager.trackSettings("bottom_hidemylocn", isChecked);
				playManager.setHidingLocation(isChecked);
				break;
			}
			case R.id.displayToastToggle: { 
				analyticsManager.trackSettings("display_toast", isChecked);
				playManager.setDisplayingToast(isChecked);
				break;
			}
			case R.id.pushNativetoggle: { 
				playManager.setPushingNative(isChecked);
				break;
			}
			case R.id.syncYouTubeToggle: {
				updateYouTubeSync(isChecked);
				break;
			}			
			case R.id.pushNotificationsLikesToggle: {
				analyticsManager.trackSettings("push_likes", isChecked);
				// The same helper runs for all three notification switches and reads every switch,
				// so the whole set is sent no matter which switch changed.
				updateNotificationSettings();
				break;
			}
			case R.id.pushNotificationsFollowsToggle: {
				analyticsManager.trackSettings("push_follows", isChecked);
				updateNotificationSettings();
				break;
			}
			case R.id.pushNotificationsCommentsToggle: {
				analyticsManager.trackSettings("push_comments", isChecked);
				updateNotificationSettings();
				break;
			}
			case R.id.pushNotificationsHangoutsToggle: {
				analyticsManager.trackSettings("push_hangout", isChecked);
				// Reading the switch gives the same value as isChecked here. Turning the switch
				// off stores muteAll as true.
				hangoutMuteManager.setMuteAll(!pushNotificationsHangoutsToggle.isChecked());
			}
		}
	}
	
	private void updateNotificationSettings() {
		// A new object is built from the three switches rather than changing the stored one, and
		// it is tagged as a PUSH settings type.
		NotificationSettings newSettings = new NotificationSettings();
		newSettings.setNotificationType(SettingsType.PUSH);
		newSettings.setLikes(pushNotificationsLikesToggle.isChecked());
		newSettings.setFollows(pushNotificationsFollowsToggle.isChecked());
		newSettings.setComments(pushNotificationsCommentsToggle.isChecked());
		// The response goes to a DummyHandler, and the local copy is replaced on the next line
		// right after the request is issued, not when its response arrives.
		apiServiceBuilder.getSoundwaveAPIService().updateNotificationSettings(loginManager.getUserId(), newSettings, new DummyHandler());
		loginManager.setNotificationSettings(newSettings);
	}
	
	@Override
	public int getMainViewId() {
		return R.id.MainLayout;
	}
	
	@Override
	public String getPageTitle() {
		return getString(R.string.settings_page_title);
	}

	@Override
	public String getPageSubtitle() {
		return getString(R.string.settings_page_subtitle);
	}
	
	private void setupFeedback() {
		// Six subject strings from resources and two false flags are set on the options object,
		// which is then passed to the dialog constructor.
		k feedbackOptions = new k();
		feedbackOptions.d(getString(R.string.feedback_subject_unworking));
		feedbackOptions.e(getString(R.string.feedback_subject_inreview));
		feedbackOptions.a(getString(R.string.feedback_subject_myaddress));
		feedbackOptions.b(getString(R.string.feedback_subject_forgot));
		feedbackOptions.f(getString(R.string.feedback_subject_wrong));
		feedbackOptions.c(getString(R.string.feedback_subject_other));
		feedbackOptions.b(false);
		feedbackOptions.a(false);
		feedbackDialog = new SoundwaveFeedbackDialog(getActivity(), "FEEDBACK_APP_KEY", feedbackOptions);
	}
	
	private void sendFeedback() {
		feedbackDialog.show();
	}
	
	private void updateYouTubeSync(boolean isChecked) {
		// The preference is stored before the request is made. Only enabling sync passes a handler
		// tied to the activity; disabling sends the request with a DummyHandler.
		this.loginManager.setSyncingYouTube(isChecked);
		if(isChecked) {
			apiService.syncYouTube(loginManager.getUserId(), new YouTubeSyncHandler(this.getActivity()));
		}
		else {
			apiService.unsyncYouTube(loginManager.getUserId(), new DummyHandler());
		}
	}
	
	private void setupPlayersImageState() {

		// isPlayerInstalled is queried separately for each image and each container, so each
		// player is checked twice per call.
		nativePlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.DEFAULT));
		tidalPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.TIDAL));
		spotifyImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.SPOTIFY));
		deezerPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.DEEZER));
		soundcloudPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.SOUNDCLOUD));
		walkmanPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.WALKMAN));
		amazonPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.AMAZON));
		winampPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.WINAMP));
		rocketPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.ROCKET));
		playerProPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.PLAYER_PRO));
		rdioPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.RDIO));
		googlePlayMusicPlayerImage.setEnabled(this.playersUtil.isPlayerInstalled(Player.GPLAY_MUSIC));
		
		nativePlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.DEFAULT));
		tidalPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.TIDAL));
		spotifyContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.SPOTIFY));
		deezerPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.DEEZER));
		soundcloudPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.SOUNDCLOUD));
		walkmanPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.WALKMAN));
		amazonPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.AMAZON));
		winampPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.WINAMP));
		rocketPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.ROCKET));
		playerProPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.PLAYER_PRO));
		rdioPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.RDIO));
		googlePlayMusicPlayerContainer.setEnabled(this.playersUtil.isPlayerInstalled(Player.GPLAY_MUSIC));
		
		// Listeners are attached even to disabled containers, but those do not fire clicks while
		// disabled.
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
	
	private void openExternalMusicPlayer(Player player) {
		if(player != null) {
			this.playersUtil.openPlayer(player);
		}
	}
	
	@Override
	public void onSoundwaveBroadcastReceived(Intent intent) {
		// Any intent that does not pass matchesHandlerAction for this code is ignored.
		if(broadcastManager.matchesHandlerAction(intent, 6)) {
			// If the extra is missing, the value is -1, which falls to the default case and does
			// nothing.
			int responseCode = intent.getIntExtra("me.soundwave.soundwave.responseCode", -1);
			resolveYouTubeSync(responseCode);			
		}
	}

	/**
	 * Maps the server status of a sync request to a UI reaction. For 403 and 409 the page shows an
	 * alert and unchecks the switch. Unchecking fires onCheckedChanged, which calls
	 * updateYouTubeSync(false), so the stored preference becomes false and an unsync request is
	 * sent. For 401 the page starts account linking and leaves the switch on.
	 */
	private void resolveYouTubeSync(int responseCode) {
		switch (responseCode) {
			case 200: 
				break; // Simply return
			case 401: 
				googleAccountLink.link(this);
				break; 
			case 403: 
				Msg.alert(getActivity(), R.string.settings_youtube_sync_failed_title, R.string.settings_youtube_sync_failed_message, null);
				syncYouTubeToggle.setChecked(false);
				break; 
			case 409: 
				Msg.alert(getActivity(), R.string.settings_youtube_sync_failed_title, R.string.settings_youtube_retry_sync_failed_message, null);
				syncYouTubeToggle.setChecked(false);
				break; 
			default: 
				break;
		}
	}
	
	/**
	 * An inner class, not a static one, so it can read the enclosing page's loginManager. It holds
	 * its context only through a weak reference.
	 */
	public class SoundwaveFeedbackDialog extends b_2 {
		private WeakReference<Context> weakContext;
		
		public SoundwaveFeedbackDialog(Context context,  String APPPHI_CODE) {
			super(context, APPPHI_CODE);
			weakContext = new WeakReference<Context>(context);
		}
		
		public SoundwaveFeedbackDialog(Activity activity, String APPPHI_CODE, k types) {
	        super(activity, APPPHI_CODE, types);
	        weakContext = new WeakReference<Context>(activity);
	    }
		
		@Override
	    protected void sendFeedback(a_2 log, boolean sendNetworkDiag) {
			User user = loginManager.getUser();
			Context context = weakContext.get();
			// If the context has already been collected, the version is reported as an empty
			// string.
			String versionName = context == null ? "" : MainApplication.getAppVersion(context);
			
			// The text has the form "\nFrom: <full name> - <email>\nuserId: <id>\nApp Version:
			// <version>".
			String userInfo = "\nFrom: " + user.getFullName() + " - " + user.getEmail() + "\n" + "userId: " + user.getId() + "\nApp Version: " + versionName;
			JSONObject jsonLog = log.a();		
			// org.json's optString returns an empty string for a missing key, so a log without a
			// comment gives a new comment of a space followed by userInfo.
			String originalComment = jsonLog.optString("comment");
			String newComment = originalComment != null ? originalComment + " " + userInfo : userInfo;
			// A new log is built with every other field copied by JSON key and only the comment
			// replaced, then handed to the superclass send with the same diagnostics flag.
			a_2 newLog = new a_2(newComment, jsonLog.optString("type"), jsonLog.optString("ts"), jsonLog.optString("model"), jsonLog.optString("manufacturer"), jsonLog.optString("sdk"), jsonLog.optString("pname"), jsonLog.optString("UUID"));
	        super.sendFeedback(newLog, sendNetworkDiag);
	    }
	}
}
