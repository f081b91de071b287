/*
 * Stand-in for the Intercom "blocks" library (io.intercom.blocks), which no registry serves; the
 * interface keeps the obfuscated name the app imports. c: builds the view of a code block
 * (implemented by intercom.intercomsdk.blocks.Code).
 */
package io.intercom.blocks.a;

import android.view.View;
import android.view.ViewGroup;

public interface c {

    View addCode(String text, boolean first, boolean last, ViewGroup parent);
}
