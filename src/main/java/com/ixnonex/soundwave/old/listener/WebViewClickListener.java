package com.ixnonex.soundwave.old.listener;

import android.view.View;

import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;

import roboguice.RoboGuice;

/**
 * Opens the given URL in the in-app web view page, under the given title, on any click.
 */
public class WebViewClickListener implements View.OnClickListener {
	private final String url;
	private final String title;

	public WebViewClickListener(String url, String title) {
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		// The page changer belongs to the activity that shows the clicked view.
		RoboGuice.getInjector(view.getContext()).getInstance(PageChangerLegacy.class).goToWebView(url, title);
	}
}
