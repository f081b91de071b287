/*
 * Builds the view for a button block, with two looks chosen by style. Announcement style inflates
 * a real Button with the medium Roboto face and a ButtonSelector background. Every other style
 * inflates a text view, the welcome button layout or the admin paragraph layout, coloured with the
 * app's base colour and underlined so it reads as a link. Both looks share one click listener that
 * passes the URL to LinkUtil.openUrl.
 */
package intercom.intercomsdk.blocks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import intercom.intercomsdk.R;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.utilities.LinkUtil;
import intercom.intercomsdk.views.ButtonSelector;

import io.intercom.blocks.a.b_2;

public class Button implements b_2 {
    private final StyleType style;
    final Context context;
    private final LayoutInflater inflater;
    private final Typeface font;

    public Button(Context context, StyleType style) {
        this.context = context;
        this.style = style;
        inflater = LayoutInflater.from(context);
        // Loaded from the app's assets each time a Button is built; if the font file is missing,
        // Typeface.createFromAsset throws.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View addButton(String text, final String url, boolean first, boolean last, ViewGroup parent) {
        // Built once and attached in both branches, so every style opens the link the same way.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtil.openUrl(url, context);
            }
        };

        TextView button;
        switch (style) {
            case announcement:
                // The cast requires the root of this layout to be a Button; every other branch
                // needs only a TextView.
                button = (android.widget.Button) inflater.inflate(R.layout.intercomsdk_blocks_button, parent, false);
                button.setTypeface(font);
                button.setText(text);
                button.setOnClickListener(clickListener);

                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable with the same drawable.
                if (android.os.Build.VERSION.SDK_INT > 15) {
                    button.setBackground(
                            new ButtonSelector(context, R.drawable.intercomsdk_button_shape));
                } else {
                    button.setBackgroundDrawable(
                            new ButtonSelector(context, R.drawable.intercomsdk_button_shape));
                }
                break;
            default:
                if (StyleType.welcome == style) {
                    button = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_welcome_button, parent, false);
                } else {
                    button = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_admin_paragraph, parent, false);
                }
                button.setText(text);
                // Color.parseColor accepts forms like "#1F8CEB" and throws
                // IllegalArgumentException for a base colour it cannot parse.
                button.setTextColor(Color.parseColor(AppDetails.getInstance().getBase_color()));
                button.setOnClickListener(clickListener);
                // OR-ing the flag keeps the flags already on the paint, such as antialiasing, and
                // adds only the underline.
                button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
        }

        return button;
    }
}
