/*
 * Stand-in for the Intercom "blocks" library (io.intercom.blocks), which no registry serves; the
 * interface keeps the obfuscated name the app imports. f: builds the view of an image block
 * (implemented by intercom.intercomsdk.blocks.Image).
 */
package io.intercom.blocks.a;

import android.view.View;
import android.view.ViewGroup;

public interface f {

    View addImage(String url, String linkUrl, boolean first, boolean last, ViewGroup parent);
}
