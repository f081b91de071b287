package com.rallelio.anytextview;

import android.content.Context;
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

    private void applyTypeface(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        Typeface typeface = AnyTextViewCache.typefaceFor(context, attrs);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
