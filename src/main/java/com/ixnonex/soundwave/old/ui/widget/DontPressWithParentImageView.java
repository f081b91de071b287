package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that does not show the pressed state when its parent is pressed, so a button
 * inside a clickable card only lights up when it is tapped itself.
 */
public class DontPressWithParentImageView extends ImageView {

    public DontPressWithParentImageView(Context context) {
        super(context);
    }

    public DontPressWithParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DontPressWithParentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        // A press handed down from a pressed parent is ignored.
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
