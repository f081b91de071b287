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
     * Copies id, topic, image URL and owner into a new instance with selected false. Any other
     * Group field is left unset. group must not be null.
     */
    public static GroupSelect createFromGroup(Group group) {
        GroupSelect groupSelect = new GroupSelect();
        groupSelect.setId(group.getId());
        groupSelect.setTopic(group.getTopic());
        groupSelect.setImageURL(group.getImageURL());
        groupSelect.setOwner(group.getOwner());
        return groupSelect;
    }
}
