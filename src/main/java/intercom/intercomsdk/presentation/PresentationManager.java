/*
 * Tracks which of the host app's activities are in the foreground. From that it starts and stops
 * the chathead service, pings the server when the app comes forward, and opens the conversations
 * screen. The context-taking getInstance builds the single shared instance and must run before the
 * no-argument one. On API 14 and up it registers application lifecycle callbacks; older versions
 * rely on the host calling the public activity* methods. Each created, started or resumed activity
 * becomes hostActivity and context, and state changes reach Observable subscribers as true.
 */
package intercom.intercomsdk.presentation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import intercom.intercomsdk.Intercom.IntercomEventListener;
import intercom.intercomsdk.activities.ConversationsActivity;
import intercom.intercomsdk.api.RequestManager;
import intercom.intercomsdk.credentialstore.CredentialStore;
import intercom.intercomsdk.enums.IntercomPresentationMode;
import intercom.intercomsdk.interfaces.ChatheadManagerListener;
import intercom.intercomsdk.interfaces.ConversationsServiceListener;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.utilities.Prefs;
import intercom.intercomsdk.utilities.Utils;

import java.util.HashMap;
import java.util.Observable;

public class PresentationManager extends Observable implements ChatheadManagerListener, ConversationsServiceListener {

    /**
     * Preference key for the interaction flag, kept in the "INTERCOM_SDK_INTERACTION" preferences
     * file.
     */
    private static String ALLOW_SDK__INTERACTION = "sdk_interaction";
    /**
     * Built once by getInstance(Context) and shared by every caller; both getInstance methods are
     * synchronized, so two racing first calls cannot build two instances.
     */
    private static PresentationManager instance = null;
    //activities currently attached to this application, keyed by class name
    private HashMap<String, Activity> mAttachedActivities = new HashMap<String, Activity>();
    /**
     * Cache only: isAllowSDKInteraction reloads it from preferences on every call, so the stored
     * preference is the value that counts.
     */
    private boolean allowSDKInteraction = true;
    /**
     * The activity most recently created, started, resumed or saving state; intents start from it
     * and the keyguard is looked up through it, and it stays null if the instance was built from a
     * non-activity context and no activity has been seen.
     */
    Activity hostActivity;
    /**
     * Follows hostActivity through the lifecycle callbacks and setHostActivity, so preferences and
     * the chathead service use the latest foreground activity rather than the context given at
     * creation.
     */
    Context context;
    private IntercomPresentationMode presentationMode;
    /**
     * Set after startIntercomService and cleared before stopIntercomService, so repeated start or
     * kill calls do nothing.
     */
    private boolean chatheadServiceRunning;
    /**
     * Set by startIntercomActivity; killSDK closes the conversations screen only while this is
     * true.
     */
    private boolean showingSDK;
    private ConversationsActivity conversationsActivity;
    //counter to keep track of unread messages
    private int unreadCount;
    //reference to chathead service
    private ChatHeadService chatheadService;

    /**
     * Bound to the Looper of the thread that builds the singleton; it holds the delayed ping
     * retries, which removeCallbacksAndMessages(null) in the pause and stop callbacks drops all at
     * once.
     */
    Handler handler;

    private PresentationManager(Context context) {
        this.context = context;
        allowSDKInteraction = true;
        handler = new Handler();

        // Lifecycle callbacks exist only from API 14, and the public activity* methods test the
        // version the other way, so each event is handled by exactly one path.
        if (Build.VERSION.SDK_INT >= 14) {
            attachActivityCallbacks();
        }
        chatheadService = new ChatHeadService();
        // A retry begins a new session with the stored user id instead of repeating the ping; its
        // error listener posts this same runnable again, so retries repeat every 20 seconds while
        // errors continue, and stop once no session exists.
        pingRunnable = new Runnable() {
            @Override
            public void run() {
                if (CredentialStore.doesSessionExist()) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", CredentialStore.getIntercomUserId());
                    RequestManager.getInstance().doRequest().beginSession(params, hostActivity, beginSessionErrorListener());
                }
            }
        };
    }

    public boolean isChatheadServiceRunning() {
        return chatheadServiceRunning;
    }

    public void setChatheadServiceRunning(boolean chatheadServiceRunning) {
        this.chatheadServiceRunning = chatheadServiceRunning;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isAllowSDKInteraction() {
        // Defaults to true, so interaction is allowed until false has been stored.
        SharedPreferences sharedPrefs = context.getSharedPreferences("INTERCOM_SDK_INTERACTION", Context.MODE_PRIVATE);
        allowSDKInteraction = sharedPrefs.getBoolean(ALLOW_SDK__INTERACTION, true);
        return allowSDKInteraction;
    }

    public void setAllowSDKInteraction(boolean allowSDKInteraction) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("INTERCOM_SDK_INTERACTION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        editor.putBoolean(ALLOW_SDK__INTERACTION, allowSDKInteraction).apply();
        this.allowSDKInteraction = allowSDKInteraction;

        triggerObservers(true);
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
        this.context = hostActivity;
    }

    public boolean isShowingSDK() {
        return showingSDK;
    }

    public void setShowingSDK(boolean showingSDK) {
        this.showingSDK = showingSDK;
        // Only true triggers hiding, which itself just notifies observers; passing false changes
        // the flag alone.
        if (showingSDK) {
            hideChathead(context);
        }
    }

    /**
     * The method used to get the app's unread count
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * @return whether the chathead text is shown
     */
    public boolean isEnableChatheadText() {
        return Prefs.getChatheadTextEnabled(context);
    }

    public void setEnableChatheadText(boolean enable) {
        Prefs.setChatheadTextEnabled(enable, context);
    }

    public IntercomPresentationMode getPresentationMode() {
        return presentationMode;
    }

    public void setPresentationMode(IntercomPresentationMode presentationMode) {
        // getPresentationMode returns only this field, which stays null in this process until this
        // setter runs, even if a mode was saved earlier.
        this.presentationMode = presentationMode;
        Prefs.setPresentationMode(presentationMode, context);
    }

    public Handler getHandler() {
        return handler;
    }

    public static synchronized PresentationManager getInstance(Context context) {
        // The context argument matters only on the first call; later calls return the existing
        // instance unchanged.
        if (null == instance) {
            instance = new PresentationManager(context);
            // With a non-activity context, hostActivity stays null until a lifecycle callback or
            // setHostActivity supplies one, so no intent can be started before then.
            if ((null != context) && (context instanceof Activity)) {
                instance.hostActivity = (Activity) context;
            }
        }
        return instance;
    }

    public static synchronized PresentationManager getInstance() {
        if (null == instance) {
            // Reached when getInstance(Context) has not run yet; the message is the class name.
            throw new IllegalStateException(PresentationManager.class.getSimpleName());
        }

        return instance;
    }

    public void startChatHeadService(boolean clearAll) {
        // Needs an Activity context and messaging enabled; otherwise nothing starts and the flag
        // stays false, so a later call can try again.
        if (!chatheadServiceRunning && Utils.isMessagingSDKEnabled() && context instanceof Activity) {
            chatheadService.startIntercomService(context, clearAll);
            chatheadServiceRunning = true;
        }
    }

    public void killChathead() {
        if (chatheadServiceRunning) {
            chatheadServiceRunning = false;
            chatheadService.stopIntercomService(context);
            triggerObservers(true);
        }
    }

    public void displaySDk(Conversation conversation) {
        startConversations(conversation);
    }

    public void activityResumed(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            activityResumedCallback(activity);
        }
    }

    public void activityPaused(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            activityPausedCallback(activity);
        }
    }

    public void activityStopped(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            activityStoppedCallback(activity);
        }
    }

    public void activityStarted(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            activityStartedCallback(activity);
        }
    }

    public void activityDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            activityDestroyedCallback(activity);
        }
    }

    /**
     * Created and destroyed events need no bookkeeping here.
     */
    final void activityDestroyedCallback(Activity activity) {
    }

    final void activityCreatedCallback(Activity activity) {
    }


    final void activityStoppedCallback(Activity activity) {
        if (isApplicationInBackground(activity)) {
            if (chatheadServiceRunning)
                killChathead();
            handler.removeCallbacksAndMessages(null);
        } else {
            // Another activity is still attached, so only this one is removed; on the background
            // path the activity is not detached here.
            instance.detachActivity(activity);
        }

    }

    final void activityStartedCallback(Activity activity) {
        instance.attachActivity(activity);
        // Only the first start without a running chathead pings, so moving between the app's own
        // activities sends no extra pings; the ping runs even if startChatHeadService skipped the
        // start.
        if (!chatheadServiceRunning && CredentialStore.doesSessionExist()) {
            startChatHeadService(false);
            ping();
        }
    }

    final void activityResumedCallback(Activity activity) {
        this.instance.attachActivity(activity);
    }

    // retried 20 seconds after a failed ping or session start
    Runnable pingRunnable;

    private void ping() {
        // Marked logged in before the request is sent, whatever its outcome.
        Prefs.setLoggedIn(true, context);
        // A failed ping is retried through pingRunnable, which calls beginSession rather than
        // updateUser again.
        RequestManager.getInstance().doRequest().updateUser(null, true, true, null, pingErrorListener());
    }

    public Response.ErrorListener pingErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A retry is scheduled only for a non-null error that carries a network response. 20 *
                // 1000 gives a 20,000 ms delay.
                if (error != null && error.networkResponse != null) {
                    handler.postDelayed(pingRunnable, 20 * 1000);
                }

            }
        };
    }

    public IntercomEventListener beginSessionErrorListener() {
        return new IntercomEventListener() {
            @Override
            public void onComplete(String error) {
                if (error != null) {
                    // Any non-null error string schedules the runnable again, which is what keeps
                    // the 20-second retry loop going.
                    handler.postDelayed(pingRunnable, 20 * 1000);
                }
            }
        };
    }

    final void activityPausedCallback(Activity activity) {
        // Checked before this activity is detached, so it still counts. Example: with only A
        // attached, pausing A sees size 1 and is not background; A is then removed, and when A
        // stops the map is empty and the chathead is killed. If B started first, B's entry keeps
        // the app in the foreground.
        if (isApplicationInBackground(activity)) {
            if (chatheadServiceRunning)
                killChathead();
            handler.removeCallbacksAndMessages(null);
        }
        instance.detachActivity(activity);
    }

    /**
     * Checks if app goes to background
     *
     * @param activity
     * @return true if the screen is locked or the application goes to background, false otherwise
     */
    public boolean isApplicationInBackground(Activity activity) {
        // Starts true so a locked screen counts as background whatever activities are attached.
        boolean isInBackground = true;

        if (!isScreenLocked()) {
            if (null == activity) {
                isInBackground = false;
            } else {
                // A configuration change such as rotation stops and restarts the same activity;
                // excluding it keeps the chathead running through the restart.
                boolean changingConfigurations = activity.isChangingConfigurations();

                isInBackground = mAttachedActivities.size() == 0 && !changingConfigurations;
            }
        }
        return isInBackground;
    }

    public boolean isScreenLocked() {
        boolean locked = false;
        if (hostActivity != null) {
            // Without a hostActivity the screen is treated as unlocked.
            KeyguardManager myKM = (KeyguardManager) hostActivity.getSystemService(Context.KEYGUARD_SERVICE);
            locked = myKM.inKeyguardRestrictedInputMode();
        }

        return locked;
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void attachActivityCallbacks() {
        // getApplicationContext is called on the stored context, so the singleton must be built
        // with a non-null context on API 14 and up.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                activityStoppedCallback(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Pause, stop and destroy leave hostActivity alone, so it keeps pointing at the
                // last activity that came forward even after that activity stops.
                hostActivity = activity;
                context = activity;
                activityStartedCallback(activity);
                setConversationsActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                hostActivity = activity;
                context = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                hostActivity = activity;
                context = activity;
                activityResumedCallback(activity);
                setConversationsActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityPausedCallback(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityDestroyedCallback(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                hostActivity = activity;
                context = activity;
                activityCreatedCallback(activity);
                setConversationsActivity(activity);
            }
        });
    }

    /**
     * This activity callback is used to get the conversations view and manage it
     *
     * @param activity
     */
    final void setConversationsActivity(Activity activity) {
        // Other activities leave the stored reference alone, so it keeps the last
        // ConversationsActivity seen.
        if (activity instanceof ConversationsActivity) {
            conversationsActivity = (ConversationsActivity) activity;
        }
    }

    /**
     * adds an {@link Activity} as being attached to this presentation manager
     *
     * @param activity {@link Activity} to attach
     */
    private void attachActivity(Activity activity) {
        // Keyed by class name, so two live instances of one activity class share an entry and
        // detaching either removes it.
        mAttachedActivities.put(activity.getClass().getName(), activity);
    }

    /**
     * removes an {@link Activity} from being attached to this app state
     *
     * @param activity {@link Activity} to detach
     */
    private void detachActivity(Activity activity) {
        mAttachedActivities.remove(activity.getClass().getName());
    }


    /**
     * ChatheadManagerListener implementation.
     * Called when the Intercom messaging interface views are closed.
     */
    @Override
    public void closingSDK() {
        // Only notifies; showingSDK is left as it was.
        triggerObservers(true);
    }


    /**
     * Hide chat head from view
     */
    public void hideChathead(Context context) {
        // Only notifies observers with true; no view is touched and the context argument is not
        // read.
        triggerObservers(true);
    }

    /**
     * load a specific conversation
     *
     * @param conversation conversation to be loaded
     */
    @Override
    public void loadConversation(Context context, Conversation conversation) {
        // The chathead is hidden before the conversations screen is launched for this
        // conversation.
        hideChathead(context);
        displaySDk(conversation);
    }

    @Override
    public void updateUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


    /**
     * Start and display the conversations views for the given conversation
     */
    public void startConversations(Conversation conversation) {
        if (hostActivity != null) {
            // Does nothing when no host activity is known.
            Intent Intent = new Intent(hostActivity, ConversationsActivity.class);
            Intent.putExtra("CreateConversation", conversation);
            startIntercomActivity(Intent);
        }

    }

    /**
     * start a new conversation with the composer flag set
     */
    public void startComposer() {
        if (hostActivity != null) {
            Intent Intent = new Intent(hostActivity, ConversationsActivity.class);
            // Sends an empty built Conversation along with the CreateComposer flag.
            Intent.putExtra("CreateConversation", new Conversation.Builder().build());
            Intent.putExtra("CreateComposer", true);
            startIntercomActivity(Intent);
        }

    }

    public void displaySessionError() {
        if (hostActivity != null) {
            Intent Intent = new Intent(hostActivity, ConversationsActivity.class);
            // Carries only the error flag and no conversation.
            Intent.putExtra("error", true);
            startIntercomActivity(Intent);
        }

    }

    private void startIntercomActivity(Intent Intent) {
        // setShowingSDK(true) already notifies through hideChathead, so observers get two
        // notifications before the activity starts; every caller has checked hostActivity for
        // null.
        setShowingSDK(true);
        triggerObservers(true);
        hostActivity.startActivity(Intent);

    }

    public void triggerObservers(boolean open) {
        // Observable.notifyObservers does nothing unless setChanged ran first, and it clears the
        // flag afterwards, so each call notifies exactly once; open reaches observers boxed as a
        // Boolean.
        PresentationManager.this.setChanged();
        PresentationManager.this.notifyObservers(open);
    }

    public void killSDK() {
        // conversationsActivity is set only after a ConversationsActivity has been created,
        // started or resumed; before that there is nothing to close.
        if (isShowingSDK() && conversationsActivity != null) {
            // Closes with the current context, which the lifecycle callbacks keep on the latest
            // foreground activity.
            conversationsActivity.closeSDK(context);
        }
    }
}
