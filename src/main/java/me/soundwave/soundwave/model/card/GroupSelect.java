package me.soundwave.soundwave.model.card;

import com.ixnonex.soundwave.old.model.Group;

public class GroupSelect extends Group {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Copies id, name, image and creator id into a new instance with selected false. Any other
     * Group field is left unset. group must not be null.
     */
    public static GroupSelect createFromGroup(Group group) {
        GroupSelect groupSelect = new GroupSelect();
        groupSelect.setId(group.getId());
        groupSelect.setName(group.getName());
        groupSelect.setImage(group.getImage());
        groupSelect.setCreatorId(group.getCreatorId());
        return groupSelect;
    }
}
