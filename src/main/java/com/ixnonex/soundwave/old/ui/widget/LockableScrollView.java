/*
 * ScrollView whose scrolling can be switched off at run time. When locked, it does not intercept
 * touches meant for its children and refuses the down event of any gesture it would handle itself,
 * so no scroll can start. Unlocking restores normal ScrollView behaviour.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

//ScrollView that we can lock and unlock via code
public class LockableScrollView extends ScrollView {

    /**
     * True by default, so the view scrolls until setScrollingEnabled(false) is called.
     */
    private boolean mScrollable = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable(){
        return this.mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While locked, returning false on down tells the framework this view does not
                // take the gesture, so its later events are not sent here.
                return mScrollable ? super.onTouchEvent(ev) : mScrollable;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while locked leaves every touch to the children, so buttons inside
        // still respond.
        return mScrollable ? super.onInterceptTouchEvent(ev) : false;
    }
}
