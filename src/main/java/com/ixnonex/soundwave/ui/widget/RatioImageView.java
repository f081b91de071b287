/*
 * An ImageView whose height is derived from its width through a width-to-height ratio read from
 * the custom ratio attribute, which defaults to 0.75.
 */
package com.ixnonex.soundwave.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.soundwave.soundwave.R;

public class RatioImageView extends ImageView {

    public static final float DEFAULT_RATIO = 0.75f;

    private float ratio = DEFAULT_RATIO;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RatioImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if (attributeSet != null) {
            int[] attrs = new int[]{R.attr.ratio};
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs);
            // The TypedArray is recycled in finally so it is handed back even when reading the
            // attribute throws.
            try {
                ratio = typedArray.getFloat(0, DEFAULT_RATIO);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width divided by ratio, truncated to an int: width 300 with the default 0.75
        // gives 400, making the view taller than wide, and a ratio of 2 gives 150; the parent's
        // height spec is ignored.
        int height = (int) (width / ratio);
        setMeasuredDimension(width, height);
    }
}
