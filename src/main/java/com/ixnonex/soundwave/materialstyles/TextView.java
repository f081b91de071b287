/*
 * A package-local TextView that subclasses AnyTextView and passes each of the three standard view
 * constructors straight to it, unchanged.
 */
package com.ixnonex.soundwave.materialstyles;

import android.content.Context;
import android.util.AttributeSet;

import com.rallelio.anytextview.AnyTextView;

public class TextView extends AnyTextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
