/*
 * Settings screen whose switches control which players plays are pushed from and which streaming
 * services are synced. setupState copies the stored flags from playManager and loginManager into
 * the switches, and setupListeners sends every switch change to onCheckedChanged. That method
 * stores the new value and, for sync switches, calls the API service made in onCreate. YouTube
 * sync outcomes arrive as broadcasts, heard only between onStart and onStop, and
 * resolveYouTubeSync reacts to their response code. Turning on Deezer, 8tracks or Pandora first
 * links Facebook, and onFacebookAccountLinked then sends the settings.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.api.handler.FacebookPlayerHandler;
import me.soundwave.soundwave.api.handler.SoundCloudSyncHandler;
import com.ixnonex.soundwave.old.api.handler.YouTubeSyncHandler;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.collector.PlayManager;
import me.soundwave.soundwave.external.facebook.FacebookAccountLink;
import me.soundwave.soundwave.external.facebook.FacebookAccountLinkCallback;
import me.soundwave.soundwave.external.facebook.FacebookRequest;
import me.soundwave.soundwave.external.google.GoogleAccountLink;
import com.ixnonex.soundwave.old.listener.GoToChromeConnectPageListener;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.Msg;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.SettingsPage;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

/**
 * The page is its own switch listener, broadcast callback and Facebook link callback, so switch
 * changes, YouTube sync broadcasts and link results all come back to methods of this class.
 */
public class SettingsMusicPlayersPage extends SettingsPage
                                      implements CompoundButton.OnCheckedChangeListener,
                                                 SoundwaveBroadcastCallback,
                                                 FacebookAccountLinkCallback {

    @Inject
    protected AnalyticsManager analyticsManager;
    @Inject
    protected LoginManager loginManager;
    @InjectView(R.id.settings_music_players_push_native_switch)
    private SwitchCompat pushNativeToggle;
    @InjectView(R.id.settings_music_players_push_spotify_switch)
    private SwitchCompat pushSpotifyToggle;
    @InjectView(R.id.settings_music_players_push_rdio_switch)
    private SwitchCompat pushRdioToggle;

    @InjectView(R.id.settings_music_players_youtube_switch)
    private SwitchCompat syncYouTubeToggle;
    @InjectView(R.id.settings_music_players_deezer_switch)
    private SwitchCompat syncDeezerToggle;
    @InjectView(R.id.settings_music_players_8tracks_switch)
    private SwitchCompat syncEightTracksToggle;
    @InjectView(R.id.settings_music_players_pandora_switch)
    private SwitchCompat syncPandoraToggle;
    @InjectView(R.id.settings_music_players_soundcloud_switch)
    private SwitchCompat syncSoundCloudToggle;

    @InjectView(R.id.settings_music_players_chrome_button)
    private View chromeButton;

    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private FacebookAccountLink facebookAccountLink;
    @Inject
    private FacebookRequest facebookRequest;
    @Inject
    private GoogleAccountLink googleAccountLink;
    @Inject
    private PlayManager playManager;
    @Inject
    private GoToChromeConnectPageListener goToChromeConnectListener;
    @Inject
    private SoundwaveBroadcastManager broadcastManager;
    @Inject
    private SoundwaveBroadcastReceiver broadcastReceiver;

    /**
     * Set only in onCreate, so every method that sends a request depends on onCreate having run
     * first.
     */
    private SoundwaveAPIService apiService;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiService = apiServiceBuilder.getSoundwaveAPIService();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page view is reported each time the view is inflated, so recreating the view reports
        // it again.
        analyticsManager.sendPageView(getString(R.string.gaPageSettingsMusicPlayers));
        return inflater.inflate(R.layout.settings_music_players_page, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so broadcasts that arrive while the page is
        // stopped never reach onSoundwaveBroadcastReceived.
        broadcastManager.registerSettingsMusicPlayersPage(broadcastReceiver, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        broadcastManager.unregister(broadcastReceiver);
    }
	
	// Ensures that the toggle switches' states are in sync with their
    // corresponding settings.
    @Override
    public void setupState() {

        // Set up local settings toggle switches.
        pushNativeToggle.setChecked(playManager.isPushingNative());
        // If listeners are already attached when this runs, a switch whose state changes here also
        // fires onCheckedChanged, which stores the value again and, for sync switches, sends a
        // request.
        pushSpotifyToggle.setChecked(playManager.isPushingSpotify());
        pushRdioToggle.setChecked(playManager.isPushingRdio());

        syncYouTubeToggle.setChecked(loginManager.isSyncingYouTube());
        syncDeezerToggle.setChecked(loginManager.isSyncingDeezer());
        syncEightTracksToggle.setChecked(loginManager.isSyncingEightTracks());
        syncPandoraToggle.setChecked(loginManager.isSyncingPandora());
        syncSoundCloudToggle.setChecked(loginManager.isSyncingSoundCloud());
    }

    // Ensures that user has defined listeners for the various settings
    // toggle switches. 
    @Override
    public void setupListeners() {

        // Local access settings.
        pushNativeToggle.setOnCheckedChangeListener(this);
        pushSpotifyToggle.setOnCheckedChangeListener(this);
        pushRdioToggle.setOnCheckedChangeListener(this);

        syncYouTubeToggle.setOnCheckedChangeListener(this);
        syncDeezerToggle.setOnCheckedChangeListener(this);
        syncEightTracksToggle.setOnCheckedChangeListener(this);
        syncPandoraToggle.setOnCheckedChangeListener(this);
        syncSoundCloudToggle.setOnCheckedChangeListener(this);

        // Button to link Chrome App.
        chromeButton.setOnClickListener(goToChromeConnectListener);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Change in status of settings toggle switch.
        switch(buttonView.getId()) {
            case R.id.settings_music_players_push_native_switch:
                playManager.setPushingNative(isChecked);
                break;
            case R.id.settings_music_players_push_spotify_switch:
                playManager.setPushingSpotify(isChecked);
                break;
            case R.id.settings_music_players_push_rdio_switch:
                playManager.setPushingRdio(isChecked);
                break;
            case R.id.settings_music_players_youtube_switch:
                updateYouTubeSync(isChecked);
                break;
            case R.id.settings_music_players_deezer_switch:
            // Deezer, 8tracks and Pandora share one path, and updateFacebookPlayers tells them
            // apart by id a second time.
            case R.id.settings_music_players_8tracks_switch:
            case R.id.settings_music_players_pandora_switch:	
            	updateFacebookPlayers(buttonView, isChecked);
                break;
            case R.id.settings_music_players_soundcloud_switch:
                updateSoundCloudSync(isChecked);
                break;
        }
        // Runs for every switch, even ids no case matches, and right after a request is started
        // rather than when it finishes.
        analyticsManager.trackMusicPlayerSwitch(buttonView.getId(), isChecked);
    }
	
	@Override
    public int getMainViewId() {
        return R.id.settings_music_players_container;
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.settingsActivityTitleMusicPlayers);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }
    
    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        // Only broadcasts matching handler action 6 are handled; a missing response code extra
        // becomes -1, which no case in resolveYouTubeSync handles, so nothing happens.
        if (broadcastManager.matchesHandlerAction(intent, 6)) {
            // Respond appropriately to status of YouTube syncing request.
            int responseCode = intent.getIntExtra("me.soundwave.soundwave.responseCode", -1);
            resolveYouTubeSync(responseCode);
        }
    }

    @Override
    public void onFacebookAccountLinked() {
        // -1 is passed as the button id because no single switch triggered this request; it sends
        // the user's streaming-service settings as a whole.
        updateSyncSettings(-1, true);
    }

    @Override
    public void onFacebookAccountLinkFailed(int errorCode) {
    }

    @Override
    public void onFacebookAccountUnlinked() {
    }

    @Override
    public void onFacebookAccountUnlinkFailed(int errorCode) {
    }
    
    @Override
    public void onGoogleAccountLinked() {
        // The switch is checked after the super call; if it was off and listeners are attached,
        // onCheckedChanged stores the flag and requests YouTube sync again.
        super.onGoogleAccountLinked();
        // Set the YouTube syncing toggle based on new account status.
        syncYouTubeToggle.setChecked(true);
    }

    @Override
    public void onGoogleAccountUnlinked() {
        // Likewise, unchecking a switch that was on fires onCheckedChanged, which stores false and
        // calls unsyncYouTube.
        super.onGoogleAccountUnlinked();
        // Set the YouTube syncing toggle based on new account status.
        syncYouTubeToggle.setChecked(false);
    }
    
    /**
     * The setting is always stored. Switching off sends the settings to the server here; switching
     * on links Facebook first, and onFacebookAccountLinked sends them.
     */
    private void updateFacebookPlayers(CompoundButton toggle, boolean isChecked) {

        // The flag is stored before any network step, so it stays set whatever the request or the
        // Facebook link later does.
        switch(toggle.getId()) {
            case R.id.settings_music_players_deezer_switch:
                loginManager.setSyncingDeezer(isChecked);
                break;
            case R.id.settings_music_players_8tracks_switch:
                loginManager.setSyncingEightTracks(isChecked);
                break;
            case R.id.settings_music_players_pandora_switch:
                loginManager.setSyncingPandora(isChecked);
                break;
            default:
                break;
        }

        if (!isChecked) {
            updateSyncSettings(toggle.getId(), isChecked);
        } else {
            // This page is passed both as the fragment that links and as the callback, so a
            // successful link lands in onFacebookAccountLinked.
            facebookAccountLink.link(this, this);
        }
    }

    private void updateSyncSettings(int buttonId, boolean isChecked) {

        User user = loginManager.getUser();

        // A detached fragment has no activity for the handler, so no request is sent; the flag the
        // caller already stored stays as it is.
        if (getActivity() == null) {
            return;
        }

        // The switch id and new state go with the handler so the response can be matched to the
        // switch; the id is -1 when called from the Facebook link callback.
        FacebookPlayerHandler handler = new FacebookPlayerHandler(getActivity(), buttonId, isChecked);
        apiService.updateUserSyncSettings(user.getId(), user.getStreamingServicesSettings(), handler);
    }

    private void updateSoundCloudSync(boolean isChecked) {

        // Stored before the request, so the local flag reflects the switch even if the server call
        // fails.
        loginManager.setSyncingSoundCloud(isChecked);

        // One handler serves both sync and unsync and carries the new state.
        final SoundCloudSyncHandler handler = new SoundCloudSyncHandler(getActivity(), isChecked);

        if (isChecked) {
            apiService.syncSoundCloud(loginManager.getUserId(), handler);
        } else {
            apiService.unsyncSoundCloud(loginManager.getUserId(), handler);
        }
    }

    /**
     * Responds based on the switch status that was changed.
     */
    private void updateYouTubeSync(boolean shouldAccessYouTube) {

        // Stored at once; if the server later rejects the sync, resolveYouTubeSync turns the
        // switch off, which stores false again.
        loginManager.setSyncingYouTube(shouldAccessYouTube);

        if (shouldAccessYouTube) {
            apiService.syncYouTube(
                loginManager.getUserId(),
                new YouTubeSyncHandler(getActivity())
            );
        } else {
            // Unsync gets a DummyHandler and no activity, while sync gets a YouTubeSyncHandler.
            apiService.unsyncYouTube(loginManager.getUserId(), new DummyHandler());
        }
    }

    private void resolveYouTubeSync(int responseCode) {

        // Only 401, 403 and 409 are handled; any other code, including the -1 default, leaves the
        // switch and the settings unchanged.
        switch (responseCode) {
            case 401:
                // Server did not accept the YouTube token; link the Google account again.
                googleAccountLink.link(this);
                break;
            case 403:
                // User doesn't have access to any YouTube channel.
                Msg.alert(
                    getActivity(),
                    R.string.settings_youtube_sync_error_title,
                    R.string.settings_youtube_sync_error_no_youtube_channel_accessible,
                    null
                );
                // Unchecking a switch that was on fires onCheckedChanged, which stores false and
                // calls unsyncYouTube, so the local setting follows the rejection.
                syncYouTubeToggle.setChecked(false);
                break;
            case 409:
                // Conflict with an already linked account.
                Msg.alert(
                    getActivity(),
                    R.string.settings_youtube_sync_error_title,
                    R.string.settings_youtube_sync_error_already_jammed,
                    null
                );
                // Same rollback as the 403 case, through onCheckedChanged.
                syncYouTubeToggle.setChecked(false);
                break;
        }
    }
}
