/*
 * Keeps a long-running service that subscribes the device to group message channels through
 * PubnubManager, with at most 25 channels at once. Each start intent carries a userId, a list of
 * channel names and an action code. onStartCommand checks these and hands the list to
 * subscribeToGroups or unsubscribeFromGroups, and both keep the shared groupChannels field in step
 * with their PubnubManager calls. onCreate must run first, since it initialises PubnubManager and
 * creates that list. When the tracked list ends up empty the service stops itself; otherwise it
 * asks to be restarted as sticky.
 */
package me.soundwave.soundwave.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.external.pubnub.ReceiverCallback;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;

import roboguice.service.RoboService;

public class GroupConnectService extends RoboService {

    /**
     * Codes read from the "action" extra; any other value, including the default 0 when the extra
     * is absent, makes onStartCommand throw IllegalArgumentException.
     */
    public static final int ACTION_SUBSCRIBE = 1;
    public static final int ACTION_UNSUBSCRIBE = 2;
    /**
     * Upper bound on the size of groupChannels; subscribeToGroups stops adding once the list holds
     * this many.
     */
    public static final int SUBSCRIPTION_LIMIT = 25;

    @Inject
    private ReceiverCallback subscriberCallback;
    @Inject
    private PubnubManager pubnubManager;
    @Inject
    private LoginManager loginManager;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private GroupListenerChannel listenerChannel;

    /**
     * Channels this instance is currently subscribed to, used to skip duplicates, to limit
     * unsubscribes to known channels and to decide whether the service keeps running.
     */
    private List<String> groupChannels;

    @Override
    public void onCreate() {
        super.onCreate();

        pubnubManager.initialise();
        groupChannels = new ArrayList<String>();

        Lg.d(this, "GroupConnectService created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new GroupBinder();
    }

    @SuppressWarnings("unchecked")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Lg.d(this, "GroupConnectService started");
        IntentLogger.logIntent("GroupConnectService", intent);

        // A null intent does no work and returns START_NOT_STICKY.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        String userId = intent.getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            Lg.e(this, "userId cannot be empty");

            return Service.START_NOT_STICKY;
        }

        // This local list shadows the field, so the field is reached through this.groupChannels
        // from here on.
        List<String> groupChannels = (List<String>) intent.getSerializableExtra("groupChannels");
        int action = intent.getIntExtra("action", 0);

        switch (action) {
            case ACTION_SUBSCRIBE:
                subscribeToGroups(groupChannels);
                break;
            case ACTION_UNSUBSCRIBE:
                unsubscribeFromGroups(groupChannels);
                break;
            default:
                throw new IllegalArgumentException("Invalid action " + action);
        }

        // Checked after the action has run, so an unsubscribe that removes the last tracked
        // channel stops the service, while any remaining channel keeps it sticky for later
        // intents.
        if (this.groupChannels == null || (this.groupChannels != null && this.groupChannels.isEmpty())) {
            Lg.e(this, "GroupConnectService hasn't received any group. Stopping service...");
            stopSelf();

            return Service.START_NOT_STICKY;
        } else {
            return Service.START_STICKY;
        }
    }

    /**
     * Walks the requested channels in order and skips those already held; once the limit is
     * reached the loop breaks. Example: with 24 held and three new channels requested, only the
     * first is subscribed and the loop stops at the second.
     */
    private void subscribeToGroups(List<String> groupChannels) {
        for (String groupChannel : groupChannels) {
            if (this.groupChannels.size() < SUBSCRIPTION_LIMIT) {
                if (!this.groupChannels.contains(groupChannel)) {
                    pubnubManager.subscribeToChannel(groupChannel, subscriberCallback);
                    this.groupChannels.add(groupChannel);
                }
            } else {
                break;
            }

        }
    }

    /**
     * Only tracked channels are unsubscribed, so unknown or repeated names are ignored.
     */
    private void unsubscribeFromGroups(List<String> groupChannels) {
        for (String groupChannel : groupChannels) {
            if (this.groupChannels.contains(groupChannel)) {
                pubnubManager.unsubscribeFromChannel(groupChannel);
                this.groupChannels.remove(groupChannel);
            }
        }
    }

    /**
     * getService returns the outer instance, so bound callers see the same groupChannels state
     * that start intents change.
     */
    public class GroupBinder extends Binder {

        public GroupConnectService getService() {
            return GroupConnectService.this;
        }
    }
}
