/*
 * Stand-in for the Intercom "blocks" library (io.intercom.blocks), which no registry serves; the
 * interface keeps the obfuscated name the app imports. l: builds the view of an unordered list block
 * (implemented by intercom.intercomsdk.blocks.UnorderedList).
 */
package io.intercom.blocks.a;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface l {

    View addUnorderedList(List<String> listItems, boolean first, boolean last, ViewGroup parent);
}
