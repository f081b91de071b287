package com.ixnonex.soundwave.external.twitter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixnonex.soundwave.ui.PageChanger;

import me.soundwave.soundwave.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Loads the Twitter authorization URL and intercepts the redirect whose authority is
 * "twitter-callback". Its oauth_verifier goes back to the caller under
 * {@link PageChanger#TWITTER_VERIFIER}; leaving with back gives RESULT_CANCELED.
 */
@ContentView(R.layout.twitter_auth_web_view)
public class TwitterAuthActivity extends RoboActivity {

    private static final String CALLBACK_AUTHORITY = "twitter-callback";
    private static final String OAUTH_VERIFIER = "oauth_verifier";

    @InjectExtra(PageChanger.TWITTER_URL)
    private String url;

    @InjectView(R.id.web_view)
    private WebView webView;

    @InjectView(R.id.progress)
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView.setWebViewClient(new TwitterWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(url);
    }

    final void returnVerifier(String verifier) {
        Intent data = new Intent();
        data.putExtra(PageChanger.TWITTER_VERIFIER, verifier);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private class TwitterWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (CALLBACK_AUTHORITY.equals(uri.getAuthority())) {
                // The callback page itself is never loaded. A missing verifier comes back as null
                // and TwitterAuthenticatorImpl reports it as a cancel.
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                returnVerifier(uri.getQueryParameter(OAUTH_VERIFIER));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
