/*
 * Pager whose height wraps its tallest child. After the normal ViewPager measure, each child is
 * re-measured at no more than 95% of the pager width, and the tallest one is kept. measureHeight
 * then turns that child's height into the final height under the parent's height spec.
 */
package me.soundwave.soundwave.ui.widget;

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

        int width = getMeasuredWidth();
        // Example: a 1080 px pager lets children be at most round(1026.0) = 1026 px wide.
        int adjustedWidth = Math.round(width * 0.95f);

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, MeasureSpec.AT_MOST);

        // Child 0 is measured first and seeds tallest, which is why the loop starts at index 1.
        View child = getChildAt(0);
        if (child != null) {
            child.measure(childWidthMeasureSpec, heightMeasureSpec);
        }
        View tallest = child;

        // The height is taken from the tallest child measured
        for (int i = 1; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child != null) {
                child.measure(childWidthMeasureSpec, heightMeasureSpec);
                if (tallest == null || child.getMeasuredHeight() > tallest.getMeasuredHeight()) {
                    tallest = child;
                }
            }
        }

        // The width stays as super.onMeasure set it; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, tallest));
    }

    private int measureHeight(int measureSpec, View view) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY uses the given size whatever the children measure. UNSPECIFIED takes the tallest
        // child's height, or 0 when there is no child. AT_MOST caps it, so a 600 px child under a
        // 500 px limit gives 500.
        if (specMode != MeasureSpec.EXACTLY) {
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }

        return result;
    }
}
