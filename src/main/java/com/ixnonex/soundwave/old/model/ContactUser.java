package com.ixnonex.soundwave.old.model;

/**
 * A selectable User that also carries phone numbers, emails, a text and an external flag.
 */
public class ContactUser extends User {
    private boolean selected;
    private boolean isExternal;
    private String[] phoneList;
    private String[] emailList;
    private String text;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    public String[] getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(String[] phoneList) {
        this.phoneList = phoneList;
    }

    public String[] getEmailList() {
        return emailList;
    }

    public void setEmailList(String[] emailList) {
        this.emailList = emailList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Copies the listed User fields one by one, so a field added to User must be added here or the
     * copy drops it. selected and isExternal keep false; phoneList, emailList and text keep null. A null user
     * throws NullPointerException.
     */
    public static ContactUser createFromUser(User user) {
        ContactUser contactUser = new ContactUser();
        contactUser.setId(user.getId());
        contactUser.setFirstName(user.getFirstName());
        contactUser.setMiddleName(user.getMiddleName());
        contactUser.setLastName(user.getLastName());
        contactUser.setEmail(user.getEmail());
        contactUser.setClaimToFame(user.getClaimToFame());
        contactUser.setImage(user.getImage());
        contactUser.setPlace(user.getPlace());
        contactUser.setSex(user.getSex());
        contactUser.setDateOfBirth(user.getDateOfBirth());
        contactUser.setGoogleId(user.getGoogleId());
        contactUser.setHumdinger(user.getHumdinger());
        contactUser.setPlayCount(user.getPlayCount());
        contactUser.setFollowerCount(user.getFollowerCount());
        contactUser.setFollowingCount(user.getFollowingCount());
        contactUser.setFollowing(user.isFollowing());
        return contactUser;
    }
}
