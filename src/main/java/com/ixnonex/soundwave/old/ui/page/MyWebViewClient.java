/*
 * WebView client for SettingsWebViews that keeps a reference to the owning fragment and leaves
 * every URL loading decision to the default WebViewClient behaviour.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {
	final SettingsWebViews settingsWebViews;
	MyWebViewClient(SettingsWebViews settingsWebViews){
		this.settingsWebViews = settingsWebViews;
	}
	
	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url){                                  	   
		return super.shouldOverrideUrlLoading(view, url);
	      
	   }   
}
