package me.soundwave.soundwave.ui.widget.etsy.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView whose measured height is its width times a height ratio, like the image view variant.
 */
public class DynamicHeightTextView extends TextView {
    
    private double mHeightRatio;

    public DynamicHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightTextView(Context context) {
        super(context);
    }

    /**
     * Sets the height ratio that is maintained when the view is measured.
     * 
     * @param ratio the "visible" height to width ratio
     */
    public void setHeightRatio(double ratio) {
        // A relayout is requested only when the ratio actually changes.
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    /**
     * @return the "visible" height to width ratio of this view
     */
    public double getHeightRatio() {
        return mHeightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or below leaves measuring to TextView.
        if (mHeightRatio > 0.0) {
            // set the view's size to respect the given height ratio
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored and the product is truncated. Width 400 at ratio 0.5
            // gives 200.
            int height = (int) (width * mHeightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
