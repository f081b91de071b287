/*
 * Builds the view for a Facebook link block, chosen by style. Announcement style inflates a
 * full-width button layout whose title uses the medium Roboto face, with a ButtonSelector
 * background. Every other style inflates an admin paragraph text view showing the localized like
 * string, coloured with the app's base colour and underlined. In both cases a tap starts an
 * ACTION_VIEW intent on the URL with NEW_TASK, so the link opens in an external app.
 */
package intercom.intercomsdk.blocks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import intercom.intercomsdk.R;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.views.ButtonSelector;

import io.intercom.blocks.a.d;

public class Facebook implements d {
    private final StyleType style;
    final Context context;
    private final LayoutInflater inflater;
    private final Typeface font;

    public Facebook(Context context, StyleType style) {
        this.context = context;
        this.style = style;
        inflater = LayoutInflater.from(context);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View addFacebookButton(final String url, boolean first, boolean last, ViewGroup parent) {
        // Used only by the default branch; the announcement branch attaches its own listener,
        // which does the same thing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // NEW_TASK lets startActivity work from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };

        switch (style) {
            case announcement:
                RelativeLayout facebookButton = (RelativeLayout) inflater
                        .inflate(R.layout.intercomsdk_blocks_facebook_button, parent, false);
                // Only the font is set here; the title text comes from the layout itself.
                TextView textView = (TextView) facebookButton.findViewById(R.id.title);
                textView.setTypeface(font);
                facebookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri webpage = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                // setBackground exists only from API 16; older releases take the same
                // ButtonSelector through setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT > 15) {
                    facebookButton.setBackground(
                            new ButtonSelector(context, R.drawable.intercomsdk_button_shape));
                } else {
                    facebookButton.setBackgroundDrawable(
                            new ButtonSelector(context, R.drawable.intercomsdk_button_shape));
                }
                // Each branch returns directly, so the switch needs no break statements.
                return facebookButton;
            default:
                TextView textButton = (TextView) inflater
                        .inflate(R.layout.intercomsdk_blocks_admin_paragraph, parent, false);
                // The visible text is a string resource, not the URL, so the link target stays
                // hidden from the reader.
                textButton.setText(R.string.intercomsdk_facebook_like);
                // Throws IllegalArgumentException if the base colour string in AppDetails cannot
                // be parsed.
                textButton.setTextColor(Color.parseColor(AppDetails.getInstance().getBase_color()));
                textButton.setOnClickListener(clickListener);
                textButton.setPaintFlags(textButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                return textButton;
        }
    }
}
