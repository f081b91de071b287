package com.rallelio.anytextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class AnyTextViewCache {
    /**
     * Static map shared by every caller for the life of the process; access is not synchronized.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * The font that the view's "typeface" attribute names among the app's assets, or null. The
     * attribute is looked up by name in the app's resources, so this library needs no R class of
     * its own; without the attribute, or with an asset that can't be read, there is none.
     */
    static Typeface typefaceFor(Context context, AttributeSet attrs) {
        int typefaceAttr = context.getResources().getIdentifier("typeface", "attr", context.getPackageName());
        if (typefaceAttr == 0) {
            return null;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{typefaceAttr});
        String assetPath = values.getString(0);
        values.recycle();
        if (assetPath == null) {
            return null;
        }
        Typeface typeface = typefaceCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                return null;
            }
            typefaceCache.put(assetPath, typeface);
        }
        return typeface;
    }

}
