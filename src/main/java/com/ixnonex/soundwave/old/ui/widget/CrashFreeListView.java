/*
 * ListView that draws as usual but catches an IndexOutOfBoundsException thrown while drawing its
 * children. The exception is logged locally and reported to Crashlytics instead of propagating.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.ixnonex.soundwave.old.log.Lg;

public class CrashFreeListView extends ListView {

    public CrashFreeListView(Context context) {
        super(context);
    }

    public CrashFreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrashFreeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Only IndexOutOfBoundsException is caught, so any other exception still propagates.
            // When one is caught, the rest of that frame's drawing is skipped.
            super.dispatchDraw(canvas);
        } catch(IndexOutOfBoundsException e) {
            Lg.e(this, "Failure", e);
            Crashlytics.logException(e);
        }
    }
}
