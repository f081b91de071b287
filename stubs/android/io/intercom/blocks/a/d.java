/*
 * Stand-in for the Intercom "blocks" library (io.intercom.blocks), which no registry serves; the
 * interface keeps the obfuscated name the app imports. d: builds the view of a Facebook like button block
 * (implemented by intercom.intercomsdk.blocks.Facebook).
 */
package io.intercom.blocks.a;

import android.view.View;
import android.view.ViewGroup;

public interface d {

    View addFacebookButton(String url, boolean first, boolean last, ViewGroup parent);
}
