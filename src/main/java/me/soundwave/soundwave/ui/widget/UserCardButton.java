/*
 * A plain Button subclass that adds no behaviour. Its three constructors pass straight through, so
 * it works from code and from layout XML.
 */
package me.soundwave.soundwave.ui.widget;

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

    public UserCardButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
}
