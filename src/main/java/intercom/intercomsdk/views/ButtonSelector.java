package intercom.intercomsdk.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import intercom.intercomsdk.models.AppDetails;

/**
 * A button background in the app's base colour: the drawable tinted with that colour, and a
 * darker shade while pressed.
 */
public class ButtonSelector extends StateListDrawable {

    public ButtonSelector(Context context, int drawableRes) {
        int baseColor = Color.parseColor(AppDetails.getInstance(context).getBase_color());
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        hsv[2] *= 0.8f;
        int pressedColor = Color.HSVToColor(Color.alpha(baseColor), hsv);

        Drawable pressed = context.getResources().getDrawable(drawableRes).mutate();
        pressed.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
        Drawable normal = context.getResources().getDrawable(drawableRes).mutate();
        normal.setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);

        addState(new int[]{android.R.attr.state_pressed}, pressed);
        addState(new int[]{}, normal);
    }
}
