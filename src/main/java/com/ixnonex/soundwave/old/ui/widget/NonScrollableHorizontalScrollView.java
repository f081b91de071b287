/*
 * HorizontalScrollView that never intercepts touch events from its children. A drag that starts on
 * a child stays with that child instead of turning into a scroll. Touches that reach the view's
 * own onTouchEvent are still handled as usual.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class NonScrollableHorizontalScrollView extends HorizontalScrollView {

    public  NonScrollableHorizontalScrollView(Context context) {
        super(context);
    }

    public  NonScrollableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public  NonScrollableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public  NonScrollableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public  boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false for every event, whatever its action or position.
        return false;
    }

}
