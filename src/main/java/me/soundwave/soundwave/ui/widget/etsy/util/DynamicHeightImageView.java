package me.soundwave.soundwave.ui.widget.etsy.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A {@link ImageView} subclass that maintains a specific width to height ratio.
 */
public class DynamicHeightImageView extends ImageView {

    private double mHeightRatio;

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    /**
     * Sets the height ratio that is maintained when the view is measured.
     * 
     * @param ratio the "visible" height to width ratio
     */
    public void setHeightRatio(double ratio) {
        // Setting the same ratio again skips the relayout.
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
        // A ratio of zero (the default) or below falls back to normal measuring, so the ratio only
        // takes effect once set to a positive value.
        if (mHeightRatio > 0.0) {
            // set the view's size to respect the given height ratio
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height depends only on the width spec's size and is truncated. Width 300 at ratio
            // 0.75 gives 225; at ratio 0.333 it gives 99.
            int height = (int) (width * mHeightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
