package com.ixnonex.soundwave.old.broadcast;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import org.apache.commons.lang.ArrayUtils;

/**
 * This class is responsible for registering broadcast receivers, sending broadcasts,
 * and providing access to utility methods related to broadcasts.
 */
@Singleton
public class SoundwaveBroadcastManager {

  /**
   * Set once in the constructor and used for every register, unregister and send below.
   */
  private LocalBroadcastManager localBroadcastManager;
  /**
   * Every action and extra key below starts with this prefix, so it cannot collide with other
   * apps' action strings.
   */
  public static final String PREFIX = "me.soundwave.soundwave.";

  public static final String AB_TEST_FAILURE = "me.soundwave.soundwave.AB_TEST_FAILURE";
  public static final String AB_TEST_SUCCESS = "me.soundwave.soundwave.AB_TEST_SUCCESS";
  public static final String ACTION_ADD_TO_PLAYLIST = "me.soundwave.soundwave.ADD_TO_PLAYLIST";
  public static final String ACTION_DISMISS_NOTIFICATION = "me.soundwave.soundwave.DISMISS_NOTIFICATION";
  public static final String ACTION_DISPLAY_NOTIFICATION = "me.soundwave.soundwave.DISPLAY_NOTIFICATION";
  public static final String ACTION_FACEBOOK_LINK_NEEDED = "me.soundwave.soundwave.FACEBOOK_LINK_NEEDED";
  public static final String ACTION_FORCED_LOGOUT = "me.soundwave.soundwave.ACTION_FORCED_LOGOUT";
  public static final String ACTION_GOOGLE_PLUS_SHARE = "me.soundwave.soundwave.GOOGLE_PLUS_SHARE";
  public static final String ACTION_GROUP_HISTORY_COMPLETE = "me.soundwave.soundwave.GROUP_HISTORY_COMPLETE";
  public static final String ACTION_GROUP_HISTORY_EMPTY = "me.soundwave.soundwave.GROUP_HISTORY_EMPTY";
  public static final String ACTION_GROUP_MEMBER_REMOVED = "me.soundwave.soundwave.GROUP_MEMBER_REMOVED";
  public static final String ACTION_GROUP_SONG_SHARED = "me.soundwave.soundwave.GROUP_SONG_SHARED";
  public static final String ACTION_INFO_MESSAGE_HIDE = "me.soundwave.soundwave.HIDE_INFO_MESSAGE";
  public static final String ACTION_INFO_MESSAGE_SHOW = "me.soundwave.soundwave.SHOW_INFO_MESSAGE";
  public static final String ACTION_NOTIFICATION_COUNT_CHANGED = "me.soundwave.soundwave.NOTIFICATION_COUNT_CHANGED";
  /**
   * This action does not follow the upper-case naming of the others, so any matching code must use
   * the constant and not rebuild the string.
   */
  public static final String ACTION_PLAYER = "me.soundwave.soundwave.player.playstatechanged";
  public static final String ACTION_REQUEST_FAILURE = "me.soundwave.soundwave.ACTION_REQUEST_FAILURE";
  public static final String ACTION_REQUEST_SUCCESS = "me.soundwave.soundwave.ACTION_REQUEST_SUCCESS";
  public static final String ACTION_SHARE_IN_APP = "me.soundwave.soundwave.SHARE_IN_APP";
  public static final String ACTION_SHARE_OUT_OF_APP = "me.soundwave.soundwave.SHARE_OUT_OF_APP";
  public static final String ACTION_SOUNDCLOUD_PLAY = "me.soundwave.soundwave.SOUNDCLOUD_PLAY";
  public static final String ACTION_TWITTER_INVITE = "me.soundwave.soundwave.TWITTER_INVITE";
  public static final String ACTION_TWITTER_INVITE_COMPLETE = "me.soundwave.soundwave.TWITTER_INVITE_COMPLETE";
  public static final String ACTION_TWITTER_LINK_NEEDED = "me.soundwave.soundwave.TWITTER_LINK_NEEDED";
  public static final String ACTION_TWITTER_SHARE = "me.soundwave.soundwave.TWITTER_SHARE";
  /**
   * ACTION_TYPE, REFRESH_ID and RESPONSE_CODE are extra keys, not actions, so they must never be
   * added to an IntentFilter.
   */
  public static final String ACTION_TYPE = "me.soundwave.soundwave.actionType";
  public static final String ACTION_UPDATE_ACTION_BAR = "me.soundwave.soundwave.UPDATE_ACTION_BAR";
  public static final String ACTION_USER_PROFILE_UPDATED = "me.soundwave.soundwave.USER_PROFILE_UPDATED";
  public static final String ACTION_YOUTUBE_PLAY = "me.soundwave.soundwave.YOUTUBE_PLAY";
  public static final String ACTION_YOUTUBE_VIDEO_FOUND = "me.soundwave.soundwave.YOUTUBE_VIDEO_FOUND";
  public static final String CANCELLED_USER_SEARCH_REQUEST = "me.soundwave.soundwave.CANCELLED_USER_SEARCH_REQUEST";
  public static final String DISMISS_DIALOG = "me.soundwave.soundwave.DISMISS_DIALOG";
  public static final String FINISHED_USER_SEARCH_REQUEST = "me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST";
  public static final String LOADING_REQUEST_FAILURE = "me.soundwave.soundwave.LOADING_REQUEST_FAILURE";
  public static final String REFRESH = "me.soundwave.soundwave.REFRESH";
  public static final String REFRESH_ID = "me.soundwave.soundwave.refreshId";
  public static final String RESPONSE_CODE = "me.soundwave.soundwave.responseCode";
  public static final String SENDING_USER_SEARCH_REQUEST = "me.soundwave.soundwave.SENDING_USER_SEARCH_REQUEST";


  /** The special refresh ID for global refreshes. An object with this refresh ID accepts
   * every refresh broadcast, whatever refresh ID the broadcast carries.
   */
  public static final Integer GLOBAL_REFRESH_ID = 0;

  /**
   * Built from the Application and not an Activity, so the singleton does not hold a short-lived
   * context.
   */
  @Inject
  public SoundwaveBroadcastManager(Application app) {
    localBroadcastManager = LocalBroadcastManager.getInstance(app);
  }

  public String[] getGroupListPageActions() {
    return new String[]{ACTION_GROUP_MEMBER_REMOVED};
  }

  public String[] getTimelineActions() {
    String[] actions = {ACTION_PLAYER, LOADING_REQUEST_FAILURE};
    return actions;
  }

  /**
   * Handles receiver registration for a card list view.
   * @param receiver
   * @param callback
   */
  public void registerCardList(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_PLAYER, LOADING_REQUEST_FAILURE, REFRESH);
  }

  /**
   * Handles receiver registration for the group chat card tab
   * @param receiver
   * @param callback
   */
  public void registerGroupChatTab(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_PLAYER, ACTION_GROUP_HISTORY_EMPTY);
  }

  /**
   * Handles receiver registration for the group members tab
   * @param receiver
   * @param callback
   */
  public void registerGroupMembersTab(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_GROUP_MEMBER_REMOVED, LOADING_REQUEST_FAILURE);
  }

  /**
   * Handles receiver registration for the main activity
   * @param receiver
   * @param callback
   */
  public void registerMainActivity(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback,
        ACTION_DISMISS_NOTIFICATION,
        ACTION_DISPLAY_NOTIFICATION,
        ACTION_FORCED_LOGOUT,
        ACTION_GOOGLE_PLUS_SHARE,
        ACTION_INFO_MESSAGE_HIDE,
        ACTION_INFO_MESSAGE_SHOW,
        ACTION_SHARE_IN_APP,
        ACTION_UPDATE_ACTION_BAR,
        ACTION_USER_PROFILE_UPDATED,
        ACTION_YOUTUBE_PLAY,
        BroadcastConstants.ACTION_MAP_VISIBILITY_RESOLVED
    );
  }

  /**
   * Handles receiver registration for the playlists dialog
   * @param receiver
   * @param callback
   */
  public void registerPlaylistsDialog(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_ADD_TO_PLAYLIST);
  }

  /**
   * Handles receiver registration for the settings music players page
   * @param receiver
   * @param callback
   */
  public void registerSettingsMusicPlayersPage(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_REQUEST_FAILURE, ACTION_REQUEST_SUCCESS);
  }

  /**
   * Handles receiver registration for the share dialog
   * @param receiver
   * @param callback
   */
  public void registerShareDialog(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_SHARE_IN_APP, ACTION_GOOGLE_PLUS_SHARE,
        ACTION_SHARE_OUT_OF_APP, ACTION_TWITTER_SHARE);
  }

  /**
   * Handles receiver registration for the song player
   * @param receiver
   * @param callback
   */
  public void registerSongPlayer(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_PLAYER);
  }

  /**
   * Handles receiver registration for the song profile view
   * @param receiver
   * @param callback
   */
  public void registerSongProfile(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_YOUTUBE_VIDEO_FOUND,
        ACTION_SOUNDCLOUD_PLAY, LOADING_REQUEST_FAILURE);
  }

  /**
   * Handles receiver registration for the user profile view
   * @param receiver
   * @param callback
   */
  public void registerUserProfile(
      SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_PLAYER, ACTION_USER_PROFILE_UPDATED,
            LOADING_REQUEST_FAILURE, REFRESH);
  }

  /**
   * Handles receiver registration for the timeline view
   * @param receiver
   * @param callback
   */
  public void registerTimeline(
          SoundwaveBroadcastReceiver receiver, SoundwaveBroadcastCallback callback) {
    registerByActions(receiver, callback, ACTION_PLAYER);
  }

  /**
   * Registers a receiver to catch broadcasts with any one of the provided actions
   * @param receiver The receiver
   * @param callback The callback for the receiver
   * @param actions The broadcast actions to catch
   */
  public void registerByActions(SoundwaveBroadcastReceiver receiver,
                                SoundwaveBroadcastCallback callback, String... actions) {
    // Duplicate actions in the list are passed to the filter as given.
    IntentFilter intentFilter = new IntentFilter();
    for (String ac : actions) {
      intentFilter.addAction(ac);
    }
    // The callback is set before registration so a receiver never starts receiving while its
    // callback is still unset. Registering the same receiver again replaces its earlier callback.
    receiver.setCallback(callback);
    localBroadcastManager.registerReceiver(receiver, intentFilter);
  }

  /**
   * Unregisters the given receiver and clears its callback
   * @param receiver
   */
  public void unregister(SoundwaveBroadcastReceiver receiver) {
    // The callback is cleared first, so a broadcast already on its way to the receiver is dropped
    // in handleReceive and not passed to the old callback.
    receiver.setCallback(null);
    localBroadcastManager.unregisterReceiver(receiver);
  }

  /**
   * Convenience method for determining if a broadcast intent is a refresh broadcast relevant to
   * an object with the given refresh id.
   * @param intent
   * @param refreshId May be null
   * @return
   */
  public boolean shouldRefresh(Intent intent, Integer refreshId) {
    // A null intent or null refresh id never refreshes.
    if (intent == null || refreshId == null) {
      return false;
    } else {
      // Only REFRESH broadcasts qualify. A holder with id 0 accepts any refresh, even one with no
      // REFRESH_ID extra. A holder with id 5 accepts only broadcasts carrying 5. A missing extra
      // reads as -1.
      return REFRESH.equals(intent.getAction()) &&
              (refreshId.equals(GLOBAL_REFRESH_ID) ||
                      refreshId.equals(intent.getIntExtra(REFRESH_ID, -1)));
    }
  }

  /**
   * Helper method to send a "refresh" broadcast for a given refresh id
   * @param refreshId The id needed. Must not be null.
   * @param customData Additional data to add to the broadcast. Can be null.
   */
  public void sendRefreshBroadcast(Integer refreshId, Bundle customData) {
    // A null refreshId makes getSpecialBroadcast throw BadSpecialBroadcastException. If customData
    // is given, REFRESH_ID is written into that same bundle.
    Intent intent = getSpecialBroadcast(REFRESH, REFRESH_ID, refreshId, customData);
    localBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Helper method to send a broadcast with the action set to request success for the given
   * action type.
   * @param actionType The type of the action that succeeded
   * @param customData Additional data to add to the broadcast. This may contain information
   *                   needed for action-specific follow-up processing.
   */
  public void sendActionSuccessBroadcast(int actionType, Bundle customData) {
    // actionType is boxed from an int and the action is a constant, so the null check in
    // getSpecialBroadcast cannot fail here.
    Intent intent = getSpecialBroadcast(
        ACTION_REQUEST_SUCCESS, ACTION_TYPE, actionType, customData);
    localBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Helper method to send a broadcast with the action set to request failure for the given
   * action type.
   * @param actionType The type of the action that failed
   * @param customData Additional data to add to the broadcast. This may contain information
   *                   needed for action-specific follow-up processing.
   */
  public void sendActionFailureBroadcast(int actionType, int responseCode, Bundle customData) {
    Intent intent = getSpecialBroadcast(
            ACTION_REQUEST_FAILURE, ACTION_TYPE, actionType, customData);
    // Added after the bundle is copied into the intent, so this value overrides any RESPONSE_CODE
    // in customData.
    intent.putExtra(RESPONSE_CODE, responseCode);
    localBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Simple utility method for sending a broadcast that contains only a given action.
   * @param action
   */
  public void sendBroadcast(String action) {
    // Equivalent to sending with no extras.
    sendBroadcast(action, null);
  }

  /**
   * Simple utility method for sending a broadcast that contains only a given action and some
   * additional data.
   * @param action
   * @param customData
   */
  public void sendBroadcast(String action, Bundle customData) {
    Intent intent = new Intent(action);
    // Without extras, receivers reading REFRESH_ID or ACTION_TYPE get their -1 default.
    if (customData != null) {
      intent.putExtras(customData);
    }
    localBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Utility method for determining if the given intent passes the ACTION_REQUEST_SUCCESS and
   * ACTION_REQUEST_FAILURE action checks of a handler, as well as the action type check.
   * @param intent
   * @param values
   * @return
   */
  public boolean matchesHandlerAction(Intent intent, Integer... values) {
    // Success and failure both pass, so the handler must still check getAction to tell them apart.
    // A null or empty values array never matches. A missing ACTION_TYPE reads as -1.
    return intent != null
        && (ACTION_REQUEST_SUCCESS.equals(intent.getAction()) ||
          ACTION_REQUEST_FAILURE.equals(intent.getAction()))
        && ArrayUtils.contains(values, intent.getIntExtra(ACTION_TYPE, -1));
  }

  /**
   * Builds a custom broadcast for certain types of broadcasts. This requires for given fields
   * to be set, and any custom data to be added.
   * @param action Must be supplied for all broadcasts
   * @param specialFieldKey The key under which the special field value is stored.
   * @param specialFieldValue Must be supplied for all broadcasts.
   * @param customData Additional information to add for broadcasts requiring additional data.
   *                   May be null for broadcasts that do not require additional data.
   * @return
   */
  private Intent getSpecialBroadcast(String action, String specialFieldKey, Integer
      specialFieldValue, Bundle customData) {
    // Only the action and the value are checked. specialFieldKey is used as given.
    if (action == null || specialFieldValue == null) {
      throw new BadSpecialBroadcastException(action);
    } else {
      // customData itself is reused rather than copied, so the caller's bundle keeps the special
      // key afterwards. The special key also overwrites any entry with the same key, e.g. a
      // REFRESH_ID of 3 in customData gives way to refreshId 7.
      Bundle broadcastData = customData != null ? customData : new Bundle();
      broadcastData.putInt(specialFieldKey, specialFieldValue);
      Intent intent = new Intent(action);
      intent.putExtras(broadcastData);
      return intent;
    }
  }

}
