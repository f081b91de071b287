/*
 * Fragment that shows the page given by the "url" argument in a WebView with JavaScript, DOM
 * storage and wide viewport enabled, and reports itself as a settings page under the profile menu
 * entry.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboFragment;

public class SettingsWebViews extends RoboFragment implements Page {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v=inflater.inflate(R.layout.webview_frag, container, false);
    	 
    	// Requires an arguments bundle containing "url"; with no bundle, getArguments() returns
    	// null and this line throws.
    	String url = getArguments().getString("url");    	 
        final WebView webView = (WebView) v.findViewById(R.id.webview);
        WebViewClient w = new MyWebViewClient(this);                                      
        webView.setWebViewClient(w);
        // Zoom is turned off both as on-screen controls and as gesture support, while wide
        // viewport lets the page's viewport meta tag decide the layout width.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        return v; 
    }

    @Override
    public int getMenuId() {
        return R.id.profile_button;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.settings);
    }

    @Override
    public String getPageSubtitle() {
        return getString(R.string.settings_text);
    }
}
