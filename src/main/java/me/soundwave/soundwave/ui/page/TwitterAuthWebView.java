/*
 * Hosts an embedded browser that loads a sign-in address passed in the fragment arguments and
 * watches its navigations for a redirect whose authority is "twitter-callback". On that redirect
 * the client hides the browser, reads the oauth_verifier query parameter and passes it to
 * sendLinkRequest. sendLinkRequest combines the verifier with a token and secret read from the
 * "twitterToken" shared preferences and asks the API service to link the account to the signed-in
 * user, reporting through the callback given to setCallback. The page then closes itself through
 * the activity's back handling. The token and secret must already be stored under TOKEN_KEY and
 * SECRET_KEY, since this page only reads them.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.external.twitter.TwitterAccountLinkCallback;
import me.soundwave.soundwave.external.twitter.TwitterAccountLinkHandler;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.oauth.VerifiedToken;
import com.ixnonex.soundwave.old.ui.fragment.SoundwaveFragment;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class TwitterAuthWebView extends SoundwaveFragment implements Page {

	@InjectView(R.id.progress)
	ProgressBar progressBar;

	@InjectView(R.id.web_view)
	WebView webView;

	/**
	 * Opened in onCreate and read only by retrieveTokenFromPrefs.
	 */
	private SharedPreferences preferences;
	public static final String PREFERENCES_NAME = "twitterToken";
	public static final String TOKEN_KEY = "token";
	public static final String SECRET_KEY = "tokenSecret";

	@Inject private LoginManager loginManager;

	@Inject
    private APIServiceBuilder apiServiceBuilder;

	/**
	 * Handed unchanged to the link handler, so it must be set before the callback redirect
	 * arrives; until then it holds null.
	 */
	private TwitterAccountLinkCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

	@Override
	public void onStart() {
		super.onStart();
		// The action bar is hidden in onStart and shown again in onStop, so the two calls stay
		// paired across every start and stop cycle.
		getActionBarActivity().getSupportActionBar().hide();
	}

	@Override
	public void onStop() {
		super.onStop();
		getActionBarActivity().getSupportActionBar().show();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.twitter_auth_web_view, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The client is installed before loadUrl so that the first page already toggles the
		// progress bar and the callback redirect is intercepted.
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);

		// Expects a string argument "url"; if it is absent, getString yields null.
		webView.loadUrl(getArguments().getString("url"));
	}

	/**
	 * Set the callback instance that will be called when the account is linked.
     */
	public void setCallback(TwitterAccountLinkCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.link_twitter_account);
	}

	@Override
	public String getPageSubtitle() {
		return getString(R.string.link_twitter_account);
	}

	private void removePage() {
        getActivity().onBackPressed();
	}

	/**
	 * A request is made only when a token exists and the verifier is non-blank; a redirect without
	 * oauth_verifier gives null here, so nothing is sent.
	 */
	public void sendLinkRequest(String verifier) {
		VerifiedToken token = retrieveTokenFromPrefs();

		if (token != null && StringUtils.isNotBlank(verifier)) {
			token.setVerifier(verifier);
			TwitterAccountLinkHandler handler = new TwitterAccountLinkHandler(loginManager, callback, true);
			apiServiceBuilder.getSoundwaveAPIService().linkTwitter(loginManager.getUserId(), token, handler);
		}
		// The page is removed in every case, whether or not a request went out; the server's
		// answer arrives later through the handler.
		removePage();
	}

	/**
	 * Always builds a token, whose fields stay null when the keys are missing; null is returned
	 * only if building it throws.
	 */
	private VerifiedToken retrieveTokenFromPrefs() {
		VerifiedToken token;
		try {
			token = new VerifiedToken();
			token.setToken(preferences.getString(TOKEN_KEY, null));
			token.setTokenSecret(preferences.getString(SECRET_KEY, null));
		} catch (Exception e) {
			return null;
		}
		return token;
	}

	private class MyWebViewClient extends WebViewClient {

		final TwitterAuthWebView page;

		private MyWebViewClient(TwitterAuthWebView page) {
			this.page = page;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			page.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			page.progressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result;
			Uri uri = Uri.parse(url);
			if ("twitter-callback".equals(uri.getAuthority())) {
				result = true;
				page.progressBar.setVisibility(View.VISIBLE);
				page.webView.setVisibility(View.GONE);
				String verifier = uri.getQueryParameter("oauth_verifier");
				page.sendLinkRequest(verifier);
			} else {
				// Every other address is left to the default handling and loads in the view.
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}
	}

}
