/*
 * Keeps the selected positions in a list without duplicates, ordered by when they were selected
 * rather than by position. Every method below checks membership before adding, so no index appears
 * twice.
 */
package com.ixnonex.soundwave.old.ui.list.select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipleChoiceListSelector implements ListSelector {

    protected List<Integer> selectedPositions;

    public MultipleChoiceListSelector() {
        this.selectedPositions = new ArrayList<Integer>();
    }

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
        // Returns the backing list itself, so any change made through it alters the selection.
        return selectedPositions;
    }

    @Override
    public boolean isSelected(int i) {
        return selectedPositions.contains(i);
    }

    @Override
    public Iterator<Integer> iterator() {
        return selectedPositions.iterator();
    }

    @Override
    public void selectAll(int sum) {
        // Adds each index from 0 to sum - 1 that is not already chosen, so a sum of 0 or less adds
        // nothing and existing picks keep their place.
        for(int i=0; i < sum ; i++) {
            if(!selectedPositions.contains(i)) {
                selectedPositions.add(i);
            }
        }
    }

    @Override
    public void setSelected(int i, boolean checked) {
        if(!checked) {
            // Integer.valueOf makes the list remove by value; remove(i) with an int would remove
            // by index.
            selectedPositions.remove(Integer.valueOf(i));
        } else if(!selectedPositions.contains(i)) {
            selectedPositions.add(i);
        }
    }

    @Override
    public void toggleSelection(int i) {
        if(selectedPositions.contains(i)) {
            // Removes at the index that indexOf found, so the value i is removed, not the element
            // at index i.
            selectedPositions.remove(selectedPositions.indexOf(i));
        } else {
            selectedPositions.add(i);
        }
    }

}
