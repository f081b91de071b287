package com.ixnonex.soundwave.old.model.transport;

/**
 * Request body for a user update. Only the fields that are set are sent.
 */
public class UserUpdateTransport {

    private String id;

    private String firstName;

    private String middleName;

    private String lastName;

    private String place;

    private String claimToFame;

    private String image;

    private String coverImage;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPlace() {
        return place;
    }

    public String getClaimToFame() {
        return claimToFame;
    }

    public String getImage() {
        return image;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setClaimToFame(String claimToFame) {
        this.claimToFame = claimToFame;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
