/*
 * Builds the heading view for a block, with a layout chosen by style: announcement, admin,
 * welcome, or the user layout for anything else. Announcement headings also take the app's base
 * colour for both text and links, and the light Roboto face. In every style the text is parsed as
 * HTML, and ServiceLinkMovementMethod makes its links tappable. When the heading is the last
 * block, its bottom margin is set to zero and it is centred for announcements or aligned to the
 * start edge for every other style.
 */
package intercom.intercomsdk.blocks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import intercom.intercomsdk.R;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.utilities.ServiceLinkMovementMethod;

import io.intercom.blocks.a.e;

public class Heading implements e {
    private final LayoutInflater inflater;
    private final Context context;
    private final StyleType style;
    private final Typeface font;

    public Heading(Context context, StyleType style) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.style = style;

        // Loaded from assets on construction but applied only in the announcement branch.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }

    @Override
    public View addHeading(String text, boolean first, boolean last, ViewGroup parent) {
        TextView textView;
        switch (style) {
            case announcement:
                textView = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_announcement_heading, parent, false);
                // Text and links share one colour, so links inside an announcement heading do not
                // stand out by colour.
                int color = Color.parseColor(AppDetails.getInstance().getBase_color());
                textView.setTextColor(color);
                textView.setLinkTextColor(color);
                textView.setTypeface(font);
                break;
            case admin:
                textView = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_admin_heading, parent, false);
                break;
            case welcome:
                textView = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_welcome_heading, parent, false);
                break;
            default:
                textView = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_user_heading, parent, false);
                break;
        }

        // Spans in the text respond to taps only when the view is clickable and has a movement
        // method, so both are set before the text.
        textView.setClickable(true);
        textView.setMovementMethod(ServiceLinkMovementMethod.getInstance(context));
        // Html.fromHtml turns markup into styled spans; for example, "<b>Hi</b>" shows "Hi" in
        // bold.
        textView.setText(Html.fromHtml(text));

        if (last) {
            // This copy works because inflating against parent already gave the view layout
            // params.
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
            textViewParams.setMargins(textViewParams.leftMargin, textViewParams.topMargin, textViewParams.rightMargin, 0);
            if (StyleType.announcement == style) {
                textViewParams.gravity = Gravity.CENTER;
            } else {
                textViewParams.gravity = Gravity.START;
            }
            textView.setLayoutParams(textViewParams);
        }

        return textView;
    }
}
