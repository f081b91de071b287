/*
 * ViewPager that sizes its height to its pages. After the normal measure pass it measures every
 * child again at no more than 95% of the pager's width. measureHeight then turns the tallest child
 * and the height spec into the final height.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class BatchViewPager extends ViewPager {

    public BatchViewPager(Context context) {
        super(context);
    }

    public BatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each page is offered 95% of the pager width; a 1000 px pager lets each child be at most
        // 950 px wide.
        int offset = Math.round(getMeasuredWidth() * 0.95f);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(offset, MeasureSpec.AT_MOST);
        View child = getChildAt(0);
        if(child != null) {
            child.measure(childWidthSpec, heightMeasureSpec);
        }
        // tallest starts as the first child, which may be null; the loop replaces it with any
        // non-null child that is taller.
        View tallest = child;

        for (int i = 1; i < getChildCount(); i++) {
            child = getChildAt(i);
            if(child != null) {
                child.measure(childWidthSpec, heightMeasureSpec);
                if(tallest == null || child.getMeasuredHeight() > tallest.getMeasuredHeight()) {
                    tallest = child;
                }
            }
        }

        // Unless the spec is EXACTLY, the height comes from the tallest child measured.
        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, tallest));
    }

    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY uses the spec size. Otherwise the tallest child's height is used, clipped to
        // specSize under AT_MOST (tallest 500, AT_MOST 400 gives 400) and left as is under
        // UNSPECIFIED.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // With no children, view is null and the result stays 0.
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
