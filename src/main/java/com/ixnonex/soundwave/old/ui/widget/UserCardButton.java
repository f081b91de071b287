/*
 * Button subclass with only the three standard view constructors, so it behaves exactly as a plain
 * Button wherever it is used.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class UserCardButton extends Button {

    public UserCardButton(Context context) {
        super(context);
    }

    public UserCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCardButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
