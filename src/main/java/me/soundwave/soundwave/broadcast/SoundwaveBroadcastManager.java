/*
 * A singleton wrapper around the app's LocalBroadcastManager that defines the action and extra-key
 * strings, registers receivers for fixed per-screen action sets, and sends broadcasts. Registering
 * attaches a callback to a SoundwaveBroadcastReceiver and unregistering clears it, so the two
 * calls are meant to be paired for each receiver. The refresh, action-success and action-failure
 * broadcasts carry an integer id in an extra, which shouldRefresh and matchesHandlerAction test on
 * the receiving side. Since the broadcasts go through LocalBroadcastManager, they stay inside the
 * app's process.
 */
package me.soundwave.soundwave.broadcast;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import me.soundwave.soundwave.exception.BadSpecialBroadcastException;

import org.apache.commons.lang3.ArrayUtils;

@Singleton
public class SoundwaveBroadcastManager {
    /**
     * A receiver that passes 0 as its refresh id to shouldRefresh accepts every refresh broadcast,
     * whatever id was sent.
     */
    public static final Integer GLOBAL_REFRESH_ID = 0;

    public static final String PREFIX = "me.soundwave.soundwave.";
    public static final String AB_TEST_FAILURE = PREFIX + "AB_TEST_FAILURE";
    public static final String AB_TEST_SUCCESS = PREFIX + "AB_TEST_SUCCESS";
    public static final String ACTION_ADD_TO_PLAYLIST = PREFIX + "ADD_TO_PLAYLIST";
    public static final String ACTION_DISMISS_NOTIFICATION = PREFIX + "DISMISS_NOTIFICATION";
    public static final String ACTION_DISPLAY_NOTIFICATION = PREFIX + "DISPLAY_NOTIFICATION";
    public static final String ACTION_FACEBOOK_LINK_NEEDED = PREFIX + "FACEBOOK_LINK_NEEDED";
    public static final String ACTION_FORCED_LOGOUT = PREFIX + "ACTION_FORCED_LOGOUT";
    public static final String ACTION_GOOGLE_PLUS_SHARE = PREFIX + "GOOGLE_PLUS_SHARE";
    public static final String ACTION_GROUP_HISTORY_COMPLETE = PREFIX + "GROUP_HISTORY_COMPLETE";
    public static final String ACTION_GROUP_HISTORY_EMPTY = PREFIX + "GROUP_HISTORY_EMPTY";
    public static final String ACTION_GROUP_MEMBER_REMOVED = PREFIX + "GROUP_MEMBER_REMOVED";
    public static final String ACTION_GROUP_SONG_SHARED = PREFIX + "GROUP_SONG_SHARED";
    public static final String ACTION_INFO_MESSAGE_HIDE = PREFIX + "HIDE_INFO_MESSAGE";
    public static final String ACTION_INFO_MESSAGE_SHOW = PREFIX + "SHOW_INFO_MESSAGE";
    public static final String ACTION_NOTIFICATION_COUNT_CHANGED = PREFIX + "NOTIFICATION_COUNT_CHANGED";
    public static final String ACTION_PLAYER = PREFIX + "player.playstatechanged";
    public static final String ACTION_REQUEST_FAILURE = PREFIX + "ACTION_REQUEST_FAILURE";
    public static final String ACTION_REQUEST_SUCCESS = PREFIX + "ACTION_REQUEST_SUCCESS";
    public static final String ACTION_SHARE_IN_APP = PREFIX + "SHARE_IN_APP";
    public static final String ACTION_SHARE_OUT_OF_APP = PREFIX + "SHARE_OUT_OF_APP";
    public static final String ACTION_SOUNDCLOUD_PLAY = PREFIX + "SOUNDCLOUD_PLAY";
    public static final String ACTION_TWITTER_INVITE = PREFIX + "TWITTER_INVITE";
    public static final String ACTION_TWITTER_INVITE_COMPLETE = PREFIX + "TWITTER_INVITE_COMPLETE";
    public static final String ACTION_TWITTER_LINK_NEEDED = PREFIX + "TWITTER_LINK_NEEDED";
    public static final String ACTION_TWITTER_SHARE = PREFIX + "TWITTER_SHARE";
    /**
     * ACTION_TYPE, REFRESH_ID and RESPONSE_CODE are extra keys, not actions, though they share the
     * prefix.
     */
    public static final String ACTION_TYPE = PREFIX + "actionType";
    public static final String ACTION_UPDATE_ACTION_BAR = PREFIX + "UPDATE_ACTION_BAR";
    public static final String ACTION_USER_PROFILE_UPDATED = PREFIX + "USER_PROFILE_UPDATED";
    public static final String ACTION_YOUTUBE_PLAY = PREFIX + "YOUTUBE_PLAY";
    public static final String ACTION_YOUTUBE_VIDEO_FOUND = PREFIX + "YOUTUBE_VIDEO_FOUND";
    public static final String CANCELLED_USER_SEARCH_REQUEST = PREFIX + "CANCELLED_USER_SEARCH_REQUEST";
    public static final String DISMISS_DIALOG = PREFIX + "DISMISS_DIALOG";
    public static final String FINISHED_USER_SEARCH_REQUEST = PREFIX + "FINISHED_USER_SEARCH_REQUEST";
    public static final String LOADING_REQUEST_FAILURE = PREFIX + "LOADING_REQUEST_FAILURE";
    public static final String REFRESH = PREFIX + "REFRESH";
    public static final String REFRESH_ID = PREFIX + "refreshId";
    public static final String RESPONSE_CODE = PREFIX + "responseCode";
    /**
     * Written as a full literal, but equal to PREFIX + "SENDING_USER_SEARCH_REQUEST".
     */
    public static final String SENDING_USER_SEARCH_REQUEST = "me.soundwave.soundwave.SENDING_USER_SEARCH_REQUEST";

    private LocalBroadcastManager localBroadcastManager;

    @Inject
    public SoundwaveBroadcastManager(final Application application) {
        localBroadcastManager = LocalBroadcastManager.getInstance(application);
    }

    /**
     * Each call returns a new array with the same actions that registerGroupChatTab registers.
     */
    public String[] getGroupChatTabActions() {
        return new String[]{ACTION_PLAYER, ACTION_GROUP_HISTORY_COMPLETE,
                ACTION_GROUP_HISTORY_EMPTY};
    }

    public String[] getGroupListPageActions() {
        return new String[]{ACTION_GROUP_MEMBER_REMOVED};
    }

    /**
     * Unlike registerTimeline, which listens to ACTION_PLAYER alone, this set also includes
     * LOADING_REQUEST_FAILURE.
     */
    public String[] getTimelineActions() {
        return new String[]{ACTION_PLAYER, LOADING_REQUEST_FAILURE};
    }

    public void registerCardList(final SoundwaveBroadcastReceiver receiver,
                                 final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback,
                ACTION_PLAYER, LOADING_REQUEST_FAILURE, REFRESH);
    }

    public void registerGroupChatTab(final SoundwaveBroadcastReceiver receiver,
                                     final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback,
                ACTION_PLAYER, ACTION_GROUP_HISTORY_COMPLETE, ACTION_GROUP_HISTORY_EMPTY);
    }

    public void registerGroupMembersTab(final SoundwaveBroadcastReceiver receiver,
                                        final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback,
                ACTION_GROUP_MEMBER_REMOVED, LOADING_REQUEST_FAILURE);
    }

    public void registerMainActivity(final SoundwaveBroadcastReceiver receiver,
                                     final SoundwaveBroadcastCallback callback) {
        // The last entry is the bare "mapVisibilityResolved" name without PREFIX, so it matches
        // the map-visibility broadcast sent by SoundwaveBroadcaster rather than a prefixed action.
        this.registerByActions(receiver, callback,
                ACTION_DISMISS_NOTIFICATION, ACTION_DISPLAY_NOTIFICATION, ACTION_FORCED_LOGOUT,
                ACTION_GOOGLE_PLUS_SHARE, ACTION_INFO_MESSAGE_HIDE, ACTION_INFO_MESSAGE_SHOW,
                ACTION_SHARE_IN_APP, ACTION_UPDATE_ACTION_BAR, ACTION_USER_PROFILE_UPDATED,
                ACTION_YOUTUBE_PLAY, "mapVisibilityResolved");
    }

    public void registerPlaylistsDialog(final SoundwaveBroadcastReceiver receiver,
                                        final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback, ACTION_ADD_TO_PLAYLIST);
    }

    public void registerSettingsMusicPlayersPage(final SoundwaveBroadcastReceiver receiver,
                                                 final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback, ACTION_REQUEST_FAILURE, ACTION_REQUEST_SUCCESS);
    }

    public void registerShareDialog(
            final SoundwaveBroadcastReceiver receiver, final SoundwaveBroadcastCallback callback) {

        this.registerByActions(receiver, callback,
                ACTION_SHARE_IN_APP, ACTION_GOOGLE_PLUS_SHARE, ACTION_SHARE_OUT_OF_APP,
                ACTION_TWITTER_SHARE);
    }

    public void registerSongPlayer(final SoundwaveBroadcastReceiver receiver,
                                   final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback, ACTION_PLAYER);
    }

    public void registerSongProfile(final SoundwaveBroadcastReceiver receiver,
                                    final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback,
                ACTION_YOUTUBE_VIDEO_FOUND, ACTION_SOUNDCLOUD_PLAY, LOADING_REQUEST_FAILURE);
    }

    public void registerUserProfile(final SoundwaveBroadcastReceiver receiver,
                                    final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback,
                ACTION_PLAYER, ACTION_USER_PROFILE_UPDATED, LOADING_REQUEST_FAILURE, REFRESH);
    }

    public void registerTimeline(final SoundwaveBroadcastReceiver receiver,
                                 final SoundwaveBroadcastCallback callback) {
        this.registerByActions(receiver, callback, ACTION_PLAYER);
    }

    /**
     * Builds one filter from all given actions; with no actions the filter matches nothing, and a
     * null receiver throws at setCallback. A receiver holds only one callback, so registering the
     * same receiver twice sends every matched action to the most recent callback.
     */
    public void registerByActions(final SoundwaveBroadcastReceiver receiver,
                                  final SoundwaveBroadcastCallback callback,
                                  final String... actions) {
        final IntentFilter filter = new IntentFilter();
        for (final String action : actions) {
            filter.addAction(action);
        }

        // The callback is set before registering, so the callback is already in place as soon as
        // the receiver is registered.
        receiver.setCallback(callback);
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    public void unregister(final SoundwaveBroadcastReceiver receiver) {
        // Clearing the callback first makes handleReceive ignore any intent that still reaches
        // this receiver.
        receiver.setCallback(null);
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * True only for a REFRESH intent whose receiver id is GLOBAL_REFRESH_ID or equals the
     * REFRESH_ID extra. For example, receiver id 5 matches a broadcast carrying 5 but not one
     * carrying 3, while receiver id 0 matches both. A missing extra reads as -1, and a null intent
     * or id gives false.
     */
    public boolean shouldRefresh(final Intent intent, final Integer refreshId) {
        return (intent != null) && (refreshId != null) && REFRESH.equals(intent.getAction()) &&
                (refreshId.equals(GLOBAL_REFRESH_ID) ||
                refreshId.equals(intent.getIntExtra(REFRESH_ID, -1)));
    }

    /**
     * A null refreshId makes getSpecialBroadcast throw BadSpecialBroadcastException; a non-null
     * data bundle gets the id written into it.
     */
    public void sendRefreshBroadcast(final Integer refreshId, final Bundle data) {
        final Intent specialBroadcast = getSpecialBroadcast(REFRESH, REFRESH_ID, refreshId, data);

        localBroadcastManager.sendBroadcast(specialBroadcast);
    }

    public void sendActionSuccessBroadcast(final int actionType, final Bundle data) {
        final Intent specialBroadcast = getSpecialBroadcast(ACTION_REQUEST_SUCCESS, ACTION_TYPE, actionType, data);

        localBroadcastManager.sendBroadcast(specialBroadcast);
    }

    /**
     * The response code is added to the intent after the action type, so receivers read both from
     * the same failure broadcast.
     */
    public void sendActionFailureBroadcast(final int actionType, final int responseCode, final Bundle data) {
        final Intent specialBroadcast = getSpecialBroadcast(ACTION_REQUEST_FAILURE, ACTION_TYPE, actionType, data);
        specialBroadcast.putExtra(RESPONSE_CODE, responseCode);

        localBroadcastManager.sendBroadcast(specialBroadcast);
    }

    public void sendBroadcast(final String action) {
        sendBroadcast(action, null);
    }

    /**
     * The data is optional; its entries are copied into the intent's extras when it is present.
     */
    public void sendBroadcast(final String action, final Bundle data) {
        final Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtras(data);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * True for a success or failure broadcast whose action-type extra is one of the given codes.
     * For example, a broadcast sent with type 3 matches (3, 4) but not (5). A missing extra reads
     * as -1, and ArrayUtils.contains returns false for a null array.
     */
    public boolean matchesHandlerAction(final Intent intent, final Integer... actionTypes) {
        return (intent != null) &&
                (ACTION_REQUEST_SUCCESS.equals(intent.getAction()) || ACTION_REQUEST_FAILURE.equals(intent.getAction())) &&
                ArrayUtils.contains(actionTypes, intent.getIntExtra(ACTION_TYPE, -1));
    }

    /**
     * Throws on a null action or target. When data is null, a fresh bundle is used; otherwise the
     * caller's bundle is changed in place, and any earlier value under the same key is replaced.
     */
    private Intent getSpecialBroadcast(final String action, final String key, final Integer target, Bundle data) {
        if ((action == null) || (target == null)) {
            throw new BadSpecialBroadcastException(action);
        }
        if (data == null) {
            data = new Bundle();
        }

        // target is unboxed here, which the null check above keeps from failing.
        data.putInt(key, target);

        final Intent intent = new Intent(action);
        intent.putExtras(data);

        return intent;
    }
}
