/*
 * A RelativeLayout that paints the theme's selectableItemBackground drawable over its children as
 * touch feedback. The drawable is loaded once at construction and registered with this view as its
 * callback. drawableStateChanged pushes pressed and focused states into it, and onSizeChanged
 * keeps its bounds equal to the view. dispatchDraw paints it after the children so it sits on top,
 * and on Lollipop the touch point is passed to it as a hotspot. Before Honeycomb no drawable is
 * loaded and each hook skips it.
 */
package com.ixnonex.soundwave.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TouchFeedbackRelativeLayout extends RelativeLayout {

    private Drawable foregroundSelector;

    public TouchFeedbackRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchFeedbackRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchFeedbackRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        foregroundSelector = getDefaultForegroundSelector();
        if (foregroundSelector != null) {
            // The callback lets the drawable ask this view to redraw while it animates;
            // verifyDrawable must also accept it for those requests to be honoured.
            foregroundSelector.setCallback(this);
        }
    }

    private Drawable getDefaultForegroundSelector() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return null;
        }
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        // Called without an AttributeSet, obtainStyledAttributes resolves the attribute from the
        // context's theme.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        Drawable result = typedArray.getDrawable(0);
        typedArray.recycle();
        return result;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the foreground drawable here is what lets its own invalidation and animation
        // requests reach this view.
        return super.verifyDrawable(who) || who == foregroundSelector;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundSelector != null) {
            foregroundSelector.setState(getDrawableState());
            // Invalidate so the new state, such as pressed, is painted on the next frame.
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foregroundSelector != null) {
            foregroundSelector.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (foregroundSelector != null) {
            // Drawn after super.dispatchDraw so the feedback overlays every child rather than
            // sitting behind them.
            foregroundSelector.draw(canvas);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foregroundSelector != null) {
            foregroundSelector.setHotspot(x, y);
        }
    }
}
