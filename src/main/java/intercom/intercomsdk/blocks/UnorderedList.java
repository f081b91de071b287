/*
 * Renders a list of strings as one bulleted TextView with clickable links, choosing its layout
 * from the style given at construction. addUnorderedList inflates that layout against the parent
 * without attaching it, joins the items into HTML, sets the text and link colour, may adjust
 * margins, and returns the view for the caller to add.
 */
package intercom.intercomsdk.blocks;

import android.content.Context;
import android.graphics.Color;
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

import io.intercom.blocks.a.l;

import java.util.List;

public class UnorderedList implements l {
    private final Context context;
    private final StyleType style;
    private final LayoutInflater inflater;

    public UnorderedList(Context context, StyleType style) {
        this.context = context;
        this.style = style;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View addUnorderedList(List<String> listItems, boolean unorderedListNeedTopMargin,
                                 boolean unorderedListNeedBottomMargin, ViewGroup layout) {
        // Only the welcome case replaces this with an inflated container; every other style
        // returns the TextView and drops this one.
        LinearLayout welcomemsgheading = new LinearLayout(context);
        TextView unorderedListText;

        // Admin and announcement share the admin layout; welcome finds its TextView by R.id.list
        // inside a container; any other style uses the user layout.
        switch (style) {
            case admin:
                unorderedListText = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_admin_unorderedlist, layout, false);
                break;
            case welcome:
                welcomemsgheading = (LinearLayout) inflater.inflate(R.layout.intercomsdk_blocks_welcome_list, layout, false);
                unorderedListText = (TextView) welcomemsgheading.findViewById(R.id.list);
                break;
            case announcement:
                unorderedListText = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_admin_unorderedlist, layout, false);
                break;
            default:
                unorderedListText = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_user_unorderedlist, layout, false);
                break;
        }

        // For items ["a", "b"] this builds "&#8226;a<br/>&#8226;b<br/>"; an empty list leaves the
        // text empty.
        String mylist = "";
        for (String item : listItems) {
            // Items go in as raw HTML, so markup and links inside an item are rendered; &#8226; is
            // the bullet entity and <br/> ends each line.
            mylist += "&#8226;" + item + "<br/>";
        }

        unorderedListText.setClickable(true);
        unorderedListText.setMovementMethod(ServiceLinkMovementMethod.getInstance(context));
        unorderedListText.setText(Html.fromHtml(mylist));
        // Color.parseColor throws IllegalArgumentException unless AppDetails holds a parsable
        // colour string.
        unorderedListText.setLinkTextColor(Color.parseColor(AppDetails.getInstance().getBase_color()));

        // When the flag is set, the bottom margin becomes 0 and gravity START, copied from the
        // params the inflater built for the parent.
        if (unorderedListNeedBottomMargin) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(unorderedListText.getLayoutParams());
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
            layoutParams.gravity = Gravity.START;
            unorderedListText.setLayoutParams(layoutParams);
        }
        return StyleType.welcome != style ? unorderedListText : welcomemsgheading;
    }
}
