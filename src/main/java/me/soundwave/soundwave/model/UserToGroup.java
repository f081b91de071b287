/*
 * Adds creator and pending flags to a User, so that one object describes a user together with
 * their link to a group. Both flags default to false.
 */
package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.User;

public class UserToGroup extends User {

    private boolean creator;
    private boolean pending;

    public boolean isCreator() {
        return creator;
    }

    public boolean isPending() {
        return pending;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
