/*
 * Runs account operations (register, login, logout, Twitter request token, Facebook/Twitter link
 * and unlink, GCM token registration) by fetching an action object with getInstance and calling
 * its run. Most methods do this on a background thread through ThreadUtil.runInBackground and
 * never throw to the caller. Register and login store the returned auth token, user id and current
 * time in UserPrefs, and logout clears UserPrefs. Callback methods report through notifier:
 * NetworkException maps to NETWORK, and any other exception maps to INTERNAL and is logged to
 * Crashlytics. Link and unlink methods report through Broadcaster events instead of callbacks,
 * while getUser and registerGcmToken run on the calling thread.
 */
package com.ixnonex.soundwave.logic;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ixnonex.soundwave.api.model.oauth.RequestToken;
import com.ixnonex.soundwave.api.model.oauth.VerifiedToken;
import com.ixnonex.soundwave.core.action.GetTwitterRequestTokenAction;
import com.ixnonex.soundwave.core.action.GetUserAction;
import com.ixnonex.soundwave.core.action.LinkFacebookAction;
import com.ixnonex.soundwave.core.action.LinkTwitterAction;
import com.ixnonex.soundwave.core.action.LoginAction;
import com.ixnonex.soundwave.core.action.LogoutAction;
import com.ixnonex.soundwave.core.action.RegisterAction;
import com.ixnonex.soundwave.core.action.RegisterGcmAction;
import com.ixnonex.soundwave.core.action.UnlinkFacebookAction;
import com.ixnonex.soundwave.core.action.UnlinkTwitterAction;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.external.intercom.IntercomManager;
import com.ixnonex.soundwave.old.api.exception.NetworkException;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.util.ThreadUtil;
import com.ixnonex.soundwave.util.UserPrefs;

import roboguice.util.Ln;

public class UserManagerImpl extends GenericManager implements UserManager {

    /**
     * Written by register and login and cleared by logout; UserSessionImpl.initialize reads these
     * values back through the UserPrefs getters.
     */
    @Inject UserPrefs userPrefs;
    @Inject Broadcaster broadcaster;

    @Inject private IntercomManager intercomManager;

    /**
     * Synchronous and without a try block, so anything the action throws reaches the caller;
     * UserSessionImpl.getUser relies on this call.
     */
    public User getUser(String userId) {
        return getInstance(GetUserAction.class).run(userId);
    }

    public void registerInBackground(final Registration registration, final Callback<Object> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            public void run() {
                try {
                    RegisterAction.Result result = getInstance(RegisterAction.class).run(registration);
                    // The token, id and time are saved before success is reported, so a listener
                    // that checks the session on success can find them in UserPrefs.
                    userPrefs.saveAuthToken(result.authToken);
                    userPrefs.saveUserId(result.userId);
                    userPrefs.saveLoginTime(System.currentTimeMillis());
                    notifier.success(callback, null);
                } catch (NetworkException e) {
                    notifier.error(callback, Callback.Error.NETWORK);
                } catch (Exception e) {
                    notifier.error(callback, Callback.Error.INTERNAL);
                    Crashlytics.logException(e);
                }
            }
        });
    }

    public void loginInBackground(final Login login, final Callback<Object> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            public void run() {
                try {
                    // Same persistence order as registration: the three values are saved first,
                    // then the callback succeeds with a null result.
                    LoginAction.Result result = getInstance(LoginAction.class).run(login);
                    userPrefs.saveAuthToken(result.authToken);
                    userPrefs.saveUserId(result.userId);
                    userPrefs.saveLoginTime(System.currentTimeMillis());
                    notifier.success(callback, null);
                } catch (NetworkException e) {
                    notifier.error(callback, Callback.Error.NETWORK);
                } catch (Exception e) {
                    notifier.error(callback, Callback.Error.INTERNAL);
                    Crashlytics.logException(e);
                }
            }
        });
    }

    public void logoutInBackground(final Callback<Object> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            public void run() {
                try {
                    getInstance(LogoutAction.class).run();
                    // Prefs are cleared only after the logout action returns; if it throws, the
                    // stored token and id remain. UserSessionImpl keeps its own copies, which only
                    // its clear() resets.
                    userPrefs.clear();
                    notifier.success(callback, null);
                } catch (NetworkException e) {
                    notifier.error(callback, Callback.Error.NETWORK);
                } catch (Exception e) {
                    notifier.error(callback, Callback.Error.INTERNAL);
                    Crashlytics.logException(e);
                }
            }
        });
    }

    public void getTwitterRequestTokenInBackground(final Callback<RequestToken> callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The only callback method here that passes a non-null result; the token comes
                    // straight from the action.
                    RequestToken token = getInstance(GetTwitterRequestTokenAction.class).run();
                    notifier.success(callback, token);
                } catch (NetworkException e) {
                    notifier.error(callback, Callback.Error.NETWORK);
                } catch (Exception e) {
                    notifier.error(callback, Callback.Error.INTERNAL);
                    Crashlytics.logException(e);
                }
            }
        });
    }

    public void linkFacebookInBackground(final String accessToken) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getInstance(LinkFacebookAction.class).run(accessToken);
                    // Success is broadcast with three null arguments.
                    broadcaster.facebookLinkSuccess(null, null, null);
                } catch(SoundwaveAPIException e) {
                    Ln.e(e, "Failed linking facebook");
                    broadcaster.facebookLinkError(e.getStatus());
                } catch(Exception e) {
                    Ln.e(e, "Failed linking facebook");
                    Crashlytics.logException(e);
                    broadcaster.facebookLinkError(-1);
                }
            }
        });
    }

    public void linkTwitterInBackground(final VerifiedToken token) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getInstance(LinkTwitterAction.class).run(token);
                    broadcaster.twitterLinkSuccess();
                } catch(SoundwaveAPIException e) {
                    Ln.e(e, "Failed linking twitters");
                    broadcaster.twitterLinkError(e.getStatus());
                } catch(Exception e) {
                    Ln.e(e, "Failed linking twitter");
                    Crashlytics.logException(e);
                    broadcaster.twitterLinkError(-1);
                }
            }
        });
    }

    /**
     * Every failure is treated alike here: it is logged, sent to Crashlytics and broadcast as an
     * error without a status.
     */
    public void unlinkFacebookInBackground() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getInstance(UnlinkFacebookAction.class).run();
                    broadcaster.facebookUnlinkSuccess();
                } catch(Exception e) {
                    Ln.e(e, "Failed unlinking facebook");
                    Crashlytics.logException(e);
                    broadcaster.facebookUnlinkError();
                }
            }
        });
    }

    public void unlinkTwitterInBackground() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getInstance(UnlinkTwitterAction.class).run();
                    broadcaster.twitterUnlinkSuccess();
                } catch(Exception e) {
                    Ln.e(e, "Failed unlinking twitter");
                    Crashlytics.logException(e);
                    broadcaster.twitterUnlinkError();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and swallows all failures, so Intercom receives the token only
     * when the action returns without throwing.
     */
    public void registerGcmToken() {
        try {
            String gcmToken = getInstance(RegisterGcmAction.class).run();
            intercomManager.setupGCM(gcmToken);
        } catch(Exception e) {
            Ln.e(e, "Failed to register GCM token");
            Crashlytics.logException(e);
        }
    }
}
