/*
 * Inflates the code-block text view, shows the text as plain text, and sets the bottom margin to
 * zero when the block is last.
 */
package intercom.intercomsdk.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import intercom.intercomsdk.R;

import io.intercom.blocks.a.c;

public class Code implements c {
    private final LayoutInflater inflater;

    public Code(Context context, StyleType style) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View addCode(String text, boolean first, boolean last, ViewGroup parent) {
        TextView view = (TextView) inflater.inflate(R.layout.intercomsdk_blocks_code, parent, false);

        // Plain setText, not HTML, so any markup in the code is shown exactly as written.
        view.setText(text);

        // Zeroing only the bottom margin lets the last block sit flush against whatever follows
        // its container.
        if (last) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
            view.setLayoutParams(params);
        }

        return view;
    }
}
