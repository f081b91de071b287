/*
 * Links and unlinks a Twitter account for the logged-in user. link asks the Soundwave API for an
 * OAuth request token and passes this object as the Retrofit callback. On success, the token and
 * its secret are saved in private preferences. The TwitterAuthWebView page is then opened with the
 * authentication URL and given the caller's callback. unlink uses TwitterAccountLinkHandler with
 * link set to false. The fragment and callback fields are written by link and read in success, so
 * a response uses those of the latest link call.
 */
package me.soundwave.soundwave.external.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.oauth.RequestToken;
import com.ixnonex.soundwave.old.ui.page.Page;
import me.soundwave.soundwave.ui.page.PageChanger;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import me.soundwave.soundwave.ui.page.TwitterAuthWebView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

public class TwitterAccountLink implements Callback<RequestToken> {

    public static final String TOKEN_KEY = "token";
    public static final String SECRET_KEY = "tokenSecret";
    /**
     * Name of the private preferences file that holds the request token under TOKEN_KEY and
     * SECRET_KEY.
     */
    public static final String PREFERENCES_NAME = "twitterToken";

    @Inject private LoginManager loginManager;
    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private PageChanger pageChanger;

    private SharedPreferences preferences;
    private TwitterAccountLinkCallback callback;
    private SoundwaveAPIService apiService;
    private Fragment fragment;

    @Inject
    public TwitterAccountLink(Context context) {
        RoboGuice.injectMembers(context, this);
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Must come after injectMembers, because apiServiceBuilder is null until injection fills
        // it.
        apiService = apiServiceBuilder.getSoundwaveAPIService();
    }

    public void link(Fragment fragment, TwitterAccountLinkCallback callback) {
        User user = loginManager.getUser();
        // If the user is already linked to Twitter, nothing is requested and the callback is never
        // called.
        if (!user.isTwitter()) {
            this.callback = callback;
            this.fragment = fragment;
            apiService.getTwitterRequestToken(loginManager.getUserId(), "soundwave://twitter-callback", this);
        }
    }

    public void unlink(TwitterAccountLinkCallback callback) {
        TwitterAccountLinkHandler handler = new TwitterAccountLinkHandler(loginManager, callback, false);
        apiService.unlinkTwitter(loginManager.getUserId(), handler);
    }

    private void storeToken(RequestToken token) {
        // commit writes synchronously, so the token is stored before the auth page opens.
        preferences.edit().putString(TOKEN_KEY, token.getToken())
                          .putString(SECRET_KEY, token.getTokenSecret())
                          .commit();
    }

    public void updateAccountLink(boolean link) {
        loginManager.updateTwitterLink(link);
    }

    @Override
    public void success(RequestToken requestToken, Response response) {
        try {
            storeToken(requestToken);
            Bundle bundle = new Bundle();
            bundle.putString("url", requestToken.getAuthenticationURL());
            // Needs the fragment from link to still have an activity; any exception here is caught
            // below.
            Page twitterAuthPage = PageManager.getPage(fragment.getActivity(), TwitterAuthWebView.class.getName(), bundle);
            pageChanger.setContentPage(twitterAuthPage);
            ((TwitterAuthWebView) twitterAuthPage).setCallback(callback);
        } catch (Exception e) {
            // Errors are only logged; the caller's callback gets no failure notice from this path.
            Lg.e(this, "Twitter not linked", e);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
