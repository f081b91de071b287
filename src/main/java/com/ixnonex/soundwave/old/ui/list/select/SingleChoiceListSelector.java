/*
 * Restricts the multiple-choice selector to at most one position: setting or toggling clears the
 * list first, and selectAll throws.
 */
package com.ixnonex.soundwave.old.ui.list.select;

public class SingleChoiceListSelector extends MultipleChoiceListSelector {

    public SingleChoiceListSelector() {
        super();
    }

    @Override
    public void selectAll(int sum) {
        throw new UnsupportedOperationException("Cannot select all on a single select list");
    }

    @Override
    public void setSelected(int i, boolean checked) {
        // Clearing first means unchecking any index, even one not selected, empties the selection.
        selectedPositions.clear();
        if(checked) {
            selectedPositions.add(i);
        }
    }

    @Override
    public void toggleSelection(int i) {
        if (selectedPositions.contains(i)) {
            selectedPositions.clear();
        } else {
            selectedPositions.clear();
            selectedPositions.add(i);
        }
    }

}
