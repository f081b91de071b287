package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A {@link android.widget.ScrollView} implementation which can be locked such
 * that all touches are ignored. Using
 * {@link LockableScrollView#setScrollingEnabled(boolean)}, it can be rendered
 * unscrollable and capable of still receiving gestures / touch events
 */
public class LockableScrollView extends ScrollView {
	private boolean mScrollable = true;

	public LockableScrollView(Context context) {
		super(context);
	}

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}

	public boolean isScrollable() {
		return mScrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Returning false for ACTION_DOWN while locked means the view does not claim the gesture,
		// so it gets none of that touch's later events.
		case MotionEvent.ACTION_DOWN:
			// if we can scroll pass the event to the superclass
			return mScrollable ? super.onTouchEvent(ev) : mScrollable;
		// Other actions still reach ScrollView, so a lock set in the middle of a gesture does not
		// stop the rest of it.
		default:
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * While locked, touches are never intercepted, so children keep receiving them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Don't do anything with intercepted touch events if
		// we are not scrollable
		return mScrollable ? super.onInterceptTouchEvent(ev) : false;
	}

}
