/*
 * Runs app start-up as a resumable state machine: non-login setup, then a session check, then
 * per-user setup, ending in FINISHED. Both entry points register a callback and call the
 * synchronized initialize, one on a background thread and one on the caller's thread, so
 * concurrent runs are serialized. status remembers how far the last run got, and a later call
 * resumes from there. After a login-required stop it rechecks the session without redoing Intercom
 * setup, and once finished it only repeats the success notice. Every outcome goes to all
 * registered callbacks on the UI thread.
 */
package com.ixnonex.soundwave.init;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.external.intercom.IntercomManager;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.ThreadUtil;
import com.ixnonex.soundwave.util.Validations;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class AppInitializerImpl implements AppInitializer {

    @Inject private IntercomManager intercomManager;
    @Inject private UserSession userSession;
    @Inject private UserManager userManager;
    @Inject private GroupManager groupManager;
    @Inject private PubnubManager pubnubManager;

    /**
     * A set, so the same callback registered twice is notified once; callbacks stay until
     * removeCallback and hear every later run.
     */
    private final Set<Callback> callbacks = new CopyOnWriteArraySet<Callback>();

    private Status status = Status.INITIAL;

    public void initialize(Callback callback) {
        Validations.throwIfNull(callback);

        callbacks.add(callback);

        ThreadUtil.runInBackground(new Runnable() {
            public void run() {
                initialize();
            }
        });
    }

    public void initializeFromBackground(Callback callback) {
        Validations.throwIfNull(callback);

        callbacks.add(callback);

        initialize();
    }

    /**
     * Dispatches on status. For example, a first run with a logged-in user goes INITIAL, Intercom
     * init, PRE_LOGIN, per-user setup, FINISHED, then onSuccess. With no session it stops at
     * PRE_LOGIN with onLoginRequired, and the next call starts from the session check.
     */
    final synchronized void initialize() {
        switch (status) {
            case INITIAL:
                initNonLoginDependentComponents();
                break;
            case PRE_LOGIN:
                initUserSession();
                break;
            case POST_LOGIN:
                initPostLoginComponents();
                break;
            case FINISHED:
                finishInitialization();
        }
    }

    private void initNonLoginDependentComponents() {
        this.status = Status.INITIAL;

        this.intercomManager.initialize();

        initUserSession();
    }

    private void initUserSession() {
        this.status = Status.PRE_LOGIN;

        if (this.userSession.isLoggedIn()) {
            initPostLoginComponents();
        } else {
            notify(Result.LOGIN_REQUIRED);
        }
    }

    /**
     * If the session has no user, status stays PRE_LOGIN and a login is requested. Otherwise the
     * user is tagged in crash reports and registered with Intercom, and the GCM token, Pubnub and
     * group subscriptions are set up before success is announced.
     */
    private void initPostLoginComponents() {
        User user = this.userSession.getUser();

        if (user == null) {
            notify(Result.LOGIN_REQUIRED);
        } else {
            Crashlytics.setUserIdentifier(user.getId());
            Crashlytics.setUserName(user.getFullNameAbbreviated());
            Crashlytics.setUserEmail(user.getEmail());

            this.intercomManager.registerUser(user);
            this.userManager.registerGcmToken();
            this.pubnubManager.initialise();

            this.groupManager.subscribeToGroups();

            finishInitialization();
        }
    }

    private void finishInitialization() {
        this.status = Status.FINISHED;

        notify(Result.SUCCESS);
    }

    /**
     * Posts one UI-thread task per callback; the copy-on-write set lets callbacks be added or
     * removed while this loop iterates.
     */
    private void notify(final Result result) {
        for (final Callback callback : this.callbacks) {
            ThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    switch (result) {
                        case SUCCESS:
                            callback.onSuccess();
                            break;
                        case LOGIN_REQUIRED:
                            callback.onLoginRequired();
                            break;
                        case FAILURE:
                            callback.onError();
                            break;
                    }
                }
            });
        }
    }

    public void removeCallback(Callback callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Resetting to INITIAL makes the next initialize redo every stage, including Intercom setup;
     * registered callbacks are kept.
     */
    public void logout() {
        this.userSession.clear();

        this.status = Status.INITIAL;
    }

    private enum Result {
        SUCCESS,
        FAILURE,
        LOGIN_REQUIRED
    }

    private enum Status {
        INITIAL,
        PRE_LOGIN,
        POST_LOGIN,
        FINISHED
    }
}
