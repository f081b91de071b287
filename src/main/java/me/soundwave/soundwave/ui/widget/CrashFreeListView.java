/*
 * ListView whose child drawing swallows IndexOutOfBoundsException. The exception is logged locally
 * and sent to Crashlytics as a non-fatal instead of ending the app.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;

import me.soundwave.soundwave.log.Lg;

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
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            Lg.e(this, "Failure", e);
            Crashlytics.logException(e);
        }
    }

}
