package me.soundwave.soundwave.external.facebook;

import java.util.Set;

import com.ixnonex.soundwave.eventbus.Events.FacebookLink;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Used twice: first as the receiver of the Facebook token result, then as the Retrofit callback
 * for the link or unlink request.
 */
public class FacebookAccountLinkHandler extends ResponseCallback {
    private FacebookAccountLinkCallback callback;
    private FacebookAccountLink facebookAccountLink;
    private boolean link;

    public FacebookAccountLinkHandler(
            FacebookAccountLink facebookAccountLink,
            FacebookAccountLinkCallback callback, boolean link) {
        this.facebookAccountLink = facebookAccountLink;
        this.callback = callback;
        this.link = link;
    }

    @Override
    public void success(Response response) {
        if (facebookAccountLink != null) {
            // Stored state is updated before the callback runs, so listeners already see the new
            // link state.
            facebookAccountLink.updateAccountLink(link);
        }

        if (callback != null) {
            if (link) {
                callback.onFacebookAccountLinked();
            } else {
                callback.onFacebookAccountUnlinked();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (facebookAccountLink != null) {
            // On failure the opposite of the requested state is stored: a failed link counts as
            // unlinked, a failed unlink as still linked.
            facebookAccountLink.updateAccountLink(!link);
        }

        int status = SoundwaveAPIException.resolveStatus(error);
        if (callback != null) {
            if (link) {
                callback.onFacebookAccountLinkFailed(status);
            } else {
                callback.onFacebookAccountUnlinkFailed(status);
            }
        }
    }

    /**
     * The token result of the authenticator, posted on the event bus while link() waits for it.
     */
    public void onEventMainThread(FacebookLink event) {
        facebookAccountLink.tokenRequestFinished(this);
        switch (event.result) {
            case SUCCESS:
                onFacebookRequestSuccess(event.accessToken, event.grantedPermissions, event.deniedPermissions);
                break;
            case CANCELLED:
                onFacebookRequestCancelled();
                break;
            default:
                onFacebookRequestError();
                break;
        }
    }

    public void onFacebookRequestSuccess(String accessToken, Set<String> grantedPermissions,
            Set<String> declinedPermissions) {
        facebookAccountLink.sendLinkRequest(accessToken, this);
    }

    public void onFacebookRequestError() {
        if (callback != null) {
            // Only link() registers this handler for token results, so errors here are always
            // link failures.
            callback.onFacebookAccountLinkFailed(-1); // TODO: can't seem to get a status from FB
        }
    }

    public void onFacebookRequestCancelled() {
        if (callback != null) {
            callback.onFacebookAccountLinkFailed(-1); // TODO: cancel?
        }
    }
}
