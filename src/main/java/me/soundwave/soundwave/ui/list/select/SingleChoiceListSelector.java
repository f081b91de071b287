/*
 * Limits the inherited selector to at most one position by clearing the shared list before any
 * add; selecting all is refused.
 */
package me.soundwave.soundwave.ui.list.select;

public class SingleChoiceListSelector extends MultipleChoiceListSelector {

    @Override
    public void selectAll(int maxPosition) {
        throw new UnsupportedOperationException("Cannot select all on a single select list");
    }

    @Override
    public void setSelected(int position, boolean selected) {
        // Any call empties the list first, so setSelected(4, true) with 2 selected leaves only 4,
        // and any false call leaves nothing selected.
        selectedPositions.clear();
        if (selected) {
            selectedPositions.add(position);
        }
    }

    @Override
    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.clear();
        } else {
            selectedPositions.clear();
            selectedPositions.add(position);
        }
    }

}
