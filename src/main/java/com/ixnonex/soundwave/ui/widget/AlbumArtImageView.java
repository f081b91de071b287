/*
 * An ImageView that measures as a square sized by the width it is offered, with the height capped
 * at the maxHeight attribute in pixels; when the attribute is absent the cap is 999.
 */
package com.ixnonex.soundwave.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlbumArtImageView extends ImageView {

    private int maxHeight = 999;

    public AlbumArtImageView(Context context) {
        this(context, null);
    }

    public AlbumArtImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AlbumArtImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if (attributeSet != null) {
            int[] attrs = new int[]{android.R.attr.maxHeight};
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs);
            try {
                // getDimensionPixelSize converts a dp or sp value to whole pixels, and 999 is used
                // when the attribute is not set.
                maxHeight = typedArray.getDimensionPixelSize(0, 999);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 400 with maxHeight 300 measures 400x300, while width 200 measures
        // 200x200; the parent's height spec is not consulted.
        int height = Math.min(width, maxHeight);
        setMeasuredDimension(width, height);
    }
}
