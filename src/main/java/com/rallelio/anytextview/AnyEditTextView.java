package com.rallelio.anytextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose font comes from the app's assets: the "typeface" attribute names the asset
 * (e.g. "fonts/Roboto-Light.ttf"). Each font is loaded once and kept in AnyTextViewCache.
 */
public class AnyEditTextView extends EditText {

    public AnyEditTextView(Context context) {
        super(context);
    }

    public AnyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public AnyEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
    }

    /**
     * The attribute is looked up by name in the app's resources, so this library needs no R class
     * of its own; without the attribute, or with an asset that can't be read, the font stays as it
     * was.
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        int typefaceAttr = context.getResources().getIdentifier("typeface", "attr", context.getPackageName());
        if (typefaceAttr == 0) {
            return;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{typefaceAttr});
        String assetPath = values.getString(0);
        values.recycle();
        if (assetPath == null) {
            return;
        }
        Typeface typeface = AnyTextViewCache.typefaceCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                return;
            }
            AnyTextViewCache.typefaceCache.put(assetPath, typeface);
        }
        setTypeface(typeface);
    }
}
