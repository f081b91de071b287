/*
 * Image view whose height equals its width until it reaches the android:maxHeight set in the
 * layout, so album art stays square up to that cap. The cap is read once, in the constructor.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AlbumArtImageView extends ImageView {

    /**
     * Cap in pixels, used when no attributes are given or maxHeight is not set.
     */
    private int maxHeight = 999;

    public AlbumArtImageView(Context context) {
        this(context, null);
    }

    public AlbumArtImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumArtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                    android.R.attr.maxHeight
            });

            try {
                // Index 0 is the only attribute requested above; recycle runs even if reading the
                // value throws.
                maxHeight = a.getDimensionPixelSize(0, 999);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 1080 px width spec with maxHeight 600 gives 1080 x 600, and a 400 px
        // width spec gives 400 x 400.
        int height = Math.min(width, maxHeight);
        setMeasuredDimension(width, height);
    }
}
