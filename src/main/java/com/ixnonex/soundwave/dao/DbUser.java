package com.ixnonex.soundwave.dao;

/**
 * Row of the "users" table, keyed by the user id.
 */
public class DbUser {

    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private String email;
    private String image;
    private String coverImage;
    private String groupChannel;
    private String bio;
    private String place;
    private Long groupCount;
    private Long playCount;
    private Boolean friend;
    private Boolean facebookConnected;
    private Boolean googleConnected;
    private Boolean twitterConnected;
    private Boolean notifyComments;
    private Boolean notifyFollows;
    private Boolean notifyLikes;

    public DbUser() {
    }

    public DbUser(String id) {
        this.id = id;
    }

    public DbUser(String id, String firstName, String middleName, String lastName, String email, String image, String coverImage, String groupChannel, String bio, String place, Long groupCount, Long playCount, Boolean friend, Boolean facebookConnected, Boolean googleConnected, Boolean twitterConnected, Boolean notifyComments, Boolean notifyFollows, Boolean notifyLikes) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.email = email;
        this.image = image;
        this.coverImage = coverImage;
        this.groupChannel = groupChannel;
        this.bio = bio;
        this.place = place;
        this.groupCount = groupCount;
        this.playCount = playCount;
        this.friend = friend;
        this.facebookConnected = facebookConnected;
        this.googleConnected = googleConnected;
        this.twitterConnected = twitterConnected;
        this.notifyComments = notifyComments;
        this.notifyFollows = notifyFollows;
        this.notifyLikes = notifyLikes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getGroupChannel() {
        return groupChannel;
    }

    public void setGroupChannel(String groupChannel) {
        this.groupChannel = groupChannel;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Long getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Long groupCount) {
        this.groupCount = groupCount;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Long playCount) {
        this.playCount = playCount;
    }

    public Boolean getFriend() {
        return friend;
    }

    public void setFriend(Boolean friend) {
        this.friend = friend;
    }

    public Boolean getFacebookConnected() {
        return facebookConnected;
    }

    public void setFacebookConnected(Boolean facebookConnected) {
        this.facebookConnected = facebookConnected;
    }

    public Boolean getGoogleConnected() {
        return googleConnected;
    }

    public void setGoogleConnected(Boolean googleConnected) {
        this.googleConnected = googleConnected;
    }

    public Boolean getTwitterConnected() {
        return twitterConnected;
    }

    public void setTwitterConnected(Boolean twitterConnected) {
        this.twitterConnected = twitterConnected;
    }

    public Boolean getNotifyComments() {
        return notifyComments;
    }

    public void setNotifyComments(Boolean notifyComments) {
        this.notifyComments = notifyComments;
    }

    public Boolean getNotifyFollows() {
        return notifyFollows;
    }

    public void setNotifyFollows(Boolean notifyFollows) {
        this.notifyFollows = notifyFollows;
    }

    public Boolean getNotifyLikes() {
        return notifyLikes;
    }

    public void setNotifyLikes(Boolean notifyLikes) {
        this.notifyLikes = notifyLikes;
    }

}
