/*
 * Extends the User imported from com.ixnonex.soundwave.old.model, not the model.User in this
 * package, and adds a selected flag. createFromUser builds a new instance and copies the listed
 * fields one by one through getters and setters. Any field not named there, including selected,
 * keeps its default.
 */
package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.User;

public class UserSelect extends User {
    
    /**
     * Starts false, and createFromUser does not set it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static UserSelect createFromUser(User user) {
        // A null user throws a NullPointerException at the first getter call.
        UserSelect userSelect = new UserSelect();
        userSelect.setId(user.getId());
        userSelect.setFirstName(user.getFirstName());
        userSelect.setMiddleName(user.getMiddleName());
        userSelect.setLastName(user.getLastName());
        userSelect.setEmail(user.getEmail());
        userSelect.setClaimToFame(user.getClaimToFame());
        userSelect.setImage(user.getImage());
        userSelect.setPlace(user.getPlace());
        userSelect.setSex(user.getSex());
        userSelect.setDateOfBirth(user.getDateOfBirth());
        userSelect.setGoogleId(user.getGoogleId());
        // Facebook data is carried over only through its id, so it ends up as whatever
        // setFacebookId builds from that id.
        userSelect.setFacebookId(user.getFacebookId());
        userSelect.setTwitterDetails(user.getTwitterDetails());
        userSelect.setHumdinger(user.getHumdinger());
        userSelect.setPlayCount(user.getPlayCount());
        userSelect.setFollowerCount(user.getFollowerCount());
        userSelect.setFollowingCount(user.getFollowingCount());
        userSelect.setFollowing(user.isFollowing());
        return userSelect;
    }
}
