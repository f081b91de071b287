/*
 * Stand-in for the Intercom "blocks" library (io.intercom.blocks), which no registry serves; the
 * interface keeps the obfuscated name the app imports. a_2: builds the view of an attachment block
 * (implemented by intercom.intercomsdk.blocks.Attachment).
 */
package io.intercom.blocks.a;

import android.view.View;
import android.view.ViewGroup;

public interface a_2 {

    View addAttachment(String text, String url, boolean first, boolean last, ViewGroup parent);
}
