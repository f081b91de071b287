/*
 * Keeps selected positions in an ArrayList in the order they were chosen. Each path that adds a
 * position checks for it first, so no position appears twice. The list itself is returned and
 * iterated, so callers see and can change live state.
 */
package me.soundwave.soundwave.ui.list.select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipleChoiceListSelector implements ListSelector {

    /**
     * Protected so SingleChoiceListSelector can work on the same list.
     */
    protected List<Integer> selectedPositions = new ArrayList<Integer>();

    @Override
    public void clearSelections() {
        selectedPositions.clear();
    }

    @Override
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    @Override
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    @Override
    public Iterator<Integer> iterator() {
        return selectedPositions.iterator();
    }

    @Override
    public void selectAll(int maxPosition) {
        for (int position = 0; position < maxPosition; ++position) {
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
        }
    }

    @Override
    public void setSelected(int position, boolean selected) {
        if (!selected) {
            // remove by value so that deselecting an unselected position is a no-op
            selectedPositions.remove(Integer.valueOf(position));
        } else if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        }
    }

    @Override
    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            // indexOf then remove(int) removes by index; passing the int position straight to
            // remove would pick the index overload and drop the wrong entry.
            selectedPositions.remove(selectedPositions.indexOf(position));
        } else {
            selectedPositions.add(position);
        }
    }
}
