/*
 * Stand-in for the Intercom "blocks" library (io.intercom.blocks), which no registry serves; the
 * interface keeps the obfuscated name the app imports. b_2: builds the view of a button block
 * (implemented by intercom.intercomsdk.blocks.Button).
 */
package io.intercom.blocks.a;

import android.view.View;
import android.view.ViewGroup;

public interface b_2 {

    View addButton(String text, String url, boolean first, boolean last, ViewGroup parent);
}
