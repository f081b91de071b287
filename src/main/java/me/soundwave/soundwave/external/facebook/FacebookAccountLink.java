/*
 * Links and unlinks the logged-in user's Facebook account on the server. link registers a fresh
 * FacebookAccountLinkHandler on the event bus and asks the authenticator for a token. When the
 * token result arrives, the handler unregisters itself through tokenRequestFinished, calls
 * sendLinkRequest and then receives the server reply as the Retrofit callback. unlink skips
 * Facebook and sends its request with a handler straight away. Both requests are keyed by the
 * logged-in user id, and the handler stores the outcome through updateAccountLink.
 */
package me.soundwave.soundwave.external.facebook;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;

import com.ixnonex.soundwave.external.facebook.FacebookAuthenticator;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.transport.FacebookLinkTransport;

import retrofit.Callback;
import retrofit.client.Response;

import de.greenrobot.event.EventBus;
import roboguice.RoboGuice;

public class FacebookAccountLink {

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private FacebookAuthenticator facebookManager;

    @Inject
    private EventBus eventBus;

    private FacebookAccountLinkHandler tokenHandler;

    @Inject
    private LoginManager loginManager;

    private SoundwaveAPIService apiService;

    @Inject
    public FacebookAccountLink(Activity activity) {
        // apiServiceBuilder is an injected field, so members are injected by hand before it is
        // read; otherwise it would still be null in the constructor.
        RoboGuice.getInjector(activity).injectMembersWithoutViews(this);
        apiService = apiServiceBuilder.getSoundwaveAPIService();
    }

    /**
     * Makes the handler the receiver of the next Facebook token result, replacing any earlier one.
     * The token arrives only after the host forwards onActivityResult to the authenticator.
     */
    public void link(Fragment fragment, FacebookAccountLinkCallback callback) {
        FacebookAccountLinkHandler handler = new FacebookAccountLinkHandler(
                this, callback, true /* link to Facebook */);
        // The isRegistered check avoids unregistering a handler that tokenRequestFinished has
        // already removed.
        if (tokenHandler != null && eventBus.isRegistered(tokenHandler)) {
            eventBus.unregister(tokenHandler);
        }
        tokenHandler = handler;
        eventBus.register(handler);
        facebookManager.getAccessToken(fragment);
    }

    /**
     * The handler has had its token result and receives no later ones.
     */
    protected void tokenRequestFinished(FacebookAccountLinkHandler handler) {
        eventBus.unregister(handler);
    }

    public void unlink(FacebookAccountLinkCallback callback) {
        FacebookAccountLinkHandler handler = new FacebookAccountLinkHandler(
                this, callback, false /* unlink from Facebook */);
        // The handler is passed directly as the Retrofit callback and is never registered on the
        // event bus in this path.
        apiService.unlinkFacebook(loginManager.getUserId(), handler);
    }

    protected void sendLinkRequest(String accessToken, Callback<Response> handler) {
        FacebookLinkTransport transport = FacebookLinkTransport.createForToken(accessToken);
        // The request is sent for whoever is logged in at send time, not at the time link was
        // called.
        apiService.linkFacebook(loginManager.getUserId(), transport, handler);
    }

    /**
     * The handler calls this with the state to store: the requested state on success and its
     * opposite on failure.
     */
    public void updateAccountLink(boolean isLinked) {
        loginManager.updateFacebookLink(isLinked);
    }
}
