/*
 * Contract for tracking which list positions are selected, iterable over those positions, shared
 * by the single and multiple choice selectors.
 */
package me.soundwave.soundwave.ui.list.select;

import java.util.List;

public interface ListSelector extends Iterable<Integer> {

    public void clearSelections();

    public int getSelectedCount();

    public List<Integer> getSelectedPositions();

    public boolean isSelected(int position);

    public void selectAll(int maxPosition);

    public void setSelected(int position, boolean selected);

    public void toggleSelection(int position);
}
