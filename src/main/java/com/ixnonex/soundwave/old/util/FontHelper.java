/*
 * Loads three font files from the application's assets once, in the constructor, and hands the
 * same Typeface instances to every caller. Because the class is a Guice singleton, the assets are
 * read once per injector.
 */
package com.ixnonex.soundwave.old.util;

import android.app.Application;
import android.graphics.Typeface;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class FontHelper {

	private Typeface typefaceNormal;
	private Typeface typefaceBold;
	private Typeface typefaceCondensed;

	/**
	 * Typeface.createFromAsset throws a RuntimeException when an asset is missing, so a missing
	 * font file makes injection of this class fail.
	 */
	@Inject
	public FontHelper(Application application) {
		typefaceNormal = Typeface.createFromAsset(application.getAssets(),
				"fonts/Roboto-Regular.ttf");
		typefaceBold = Typeface.createFromAsset(application.getAssets(),
				"fonts/Roboto-Bold.ttf");
		typefaceCondensed = Typeface.createFromAsset(application.getAssets(),
				"fonts/Roboto-Condensed.ttf");
	}

	public Typeface getNormalFont() {
		return typefaceNormal;
	}

	public Typeface getBoldFont() {
		return typefaceBold;
	}

	public Typeface getCondensedFont() {
		return typefaceCondensed;
	}

}
