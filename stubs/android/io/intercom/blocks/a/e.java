/*
 * Stand-in for the Intercom "blocks" library (io.intercom.blocks), which no registry serves; the
 * interface keeps the obfuscated name the app imports. e: builds the view of a heading block
 * (implemented by intercom.intercomsdk.blocks.Heading).
 */
package io.intercom.blocks.a;

import android.view.View;
import android.view.ViewGroup;

public interface e {

    View addHeading(String text, boolean first, boolean last, ViewGroup parent);
}
