/*
 * Tracks selected list positions by index; they can be iterated, counted, queried, set, toggled
 * and cleared.
 */
package com.ixnonex.soundwave.old.ui.list.select;

import java.util.List;

public interface ListSelector extends Iterable<Integer> {

    void clearSelections();

    int getSelectedCount();

    List<Integer> getSelectedPositions();

    boolean isSelected(int i);

    void selectAll(int numItems);

    void setSelected(int i, boolean checked);

    void toggleSelection(int i);

}
