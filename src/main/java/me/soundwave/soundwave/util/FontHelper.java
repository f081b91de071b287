/*
 * Loads the regular, bold and condensed Roboto typefaces from the app's assets once, and hands out
 * the same instances to every caller of this singleton.
 */
package me.soundwave.soundwave.util;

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
     * All three files are read at construction, so a missing asset fails injection instead of a
     * later getter call.
     */
    @Inject
    public FontHelper(Application application) {
        typefaceNormal = Typeface.createFromAsset(application.getAssets(), "fonts/Roboto-Regular.ttf");
        typefaceBold = Typeface.createFromAsset(application.getAssets(), "fonts/Roboto-Bold.ttf");
        typefaceCondensed = Typeface.createFromAsset(application.getAssets(), "fonts/Roboto-Condensed.ttf");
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
