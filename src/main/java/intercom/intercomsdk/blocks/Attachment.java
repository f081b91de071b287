/*
 * Builds one attachment row for a message, using the admin layout for admin style and the user
 * layout for every other style. The row shows the given text in its title view, and tapping it
 * starts an ACTION_VIEW intent on the URL. When the row is the last block, its bottom margin is
 * set to zero and it is aligned to the start edge.
 */
package intercom.intercomsdk.blocks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import intercom.intercomsdk.R;

import io.intercom.blocks.a.a_2;

public class Attachment implements a_2 {
    private final StyleType style;
    /**
     * Kept so the click listener can start the viewer activity after this method has returned.
     */
    final Context context;
    private final LayoutInflater inflater;

    public Attachment(Context context, StyleType style) {
        this.style = style;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View addAttachment(String text, final String url, boolean first, boolean last, ViewGroup parent) {
        LinearLayout attachment;
        switch (style) {
            case admin:
                // Inflating against parent without attaching gives the row layout params from
                // parent while leaving the caller to add the view.
                attachment = (LinearLayout) inflater
                        .inflate(R.layout.intercomsdk_blocks_admin_attachment, parent, false);
                break;
            default:
                attachment = (LinearLayout) inflater
                        .inflate(R.layout.intercomsdk_blocks_user_attachment, parent, false);
                break;
        }

        // Both layouts must contain a TextView with the id title, or the cast or setText fails.
        TextView filename = (TextView) attachment.findViewById(R.id.title);
        filename.setText(text);

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // NEW_TASK lets the activity start even when context is not an Activity, such as
                // an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        if (last) {
            // Copying the existing params relies on the inflate above having set them; without a
            // parent they would be null.
            LinearLayout.LayoutParams attachmentParams = new LinearLayout.LayoutParams(attachment.getLayoutParams());
            attachmentParams.setMargins(attachmentParams.leftMargin, attachmentParams.topMargin,
                    attachmentParams.rightMargin, 0);
            attachmentParams.gravity = Gravity.START;
            attachment.setLayoutParams(attachmentParams);
        }

        return attachment;
    }
}
