/*
 * Carries a user record in a loose, nullable form and converts it to the core User through mapTo.
 * Every field is a String, a boxed number, a boxed flag or a settings object, so a value that was
 * never set stays null. Only the id, the three name parts, email, image, cover image and play
 * count cross into User. The other fields are reachable only through this object's accessors. Play
 * count is the one value that mapTo gives a default.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.NotificationSettings;

public class UserTransport implements Mappable<User> {

    /**
     * Copied to User by mapTo unchanged, null included.
     */
    private String id;

    private String firstName;

    private String lastName;

    private String middleName;

    private String email;

    private String sex;

    private String claimToFame;

    private String place;

    /**
     * Held as raw text; mapTo neither parses nor copies it.
     */
    private String dateOfBirth;

    private String controlMessageChannel;

    /**
     * Two independent settings objects, one per delivery channel; mapTo copies neither, and either
     * may be null.
     */
    private NotificationSettings inAppNotificationSettings;

    private NotificationSettings pushNotificationSettings;

    /**
     * Flags from here on are boxed, so a flag that was never set is null rather than false.
     */
    private Boolean banned;

    /**
     * Both are left null when never set, and mapTo ignores them.
     */
    private Long memberSince;

    private Long lastUpdated;

    private Boolean facebookPrimary;

    private Boolean googlePrimary;

    private String humdinger;

    private String humdingerId;

    private Boolean onBeta;

    private String nameSortKey;

    private String image;

    private String coverImage;

    /**
     * Counters are boxed as well; mapTo reads only playCount and turns a null count into zero.
     */
    private Integer commentCount;

    private Integer followerCount;

    private Integer followingCount;

    private Integer playCount;

    private Boolean soundwave;

    private Boolean hidden;

    private Boolean following;

    /**
     * Builds a new User on each call from the identity, name, contact, image and play-count
     * fields; everything else is dropped.
     */
    @Override
    public User mapTo() {
        User user = new User();

        // The ternary mixes 0L with an int, so both arms become long: a count of 42 is passed as
        // 42L, and a null count becomes 0L instead of failing on unboxing.
        user.setPlayCount(playCount == null ? 0L : playCount.intValue());
        // These values pass through unchanged, so a null here gives a null on the User.
        user.setCoverImage(coverImage);
        user.setEmail(email);
        user.setFirstName(firstName);
        user.setId(id);
        user.setImage(image);
        user.setLastName(lastName);
        user.setMiddleName(middleName);

        return user;
    }

    /**
     * Returns the boxed flag, which is null if never set; writing if (isBanned()) on an unset flag
     * throws NullPointerException when Java unboxes it, and the same holds for each is-accessor
     * below.
     */
    public Boolean isBanned() {
        return banned;
    }

    public Boolean isFacebookPrimary() {
        return facebookPrimary;
    }

    public Boolean isFollowing() {
        return following;
    }

    public Boolean isGooglePrimary() {
        return googlePrimary;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public Boolean isOnBeta() {
        return onBeta;
    }

    public Boolean isSoundwave() {
        return soundwave;
    }

    /**
     * Count getters return null, not zero, for a count that was never set.
     */
    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public Long getMemberSince() {
        return memberSince;
    }

    public NotificationSettings getInAppNotificationSettings() {
        return inAppNotificationSettings;
    }

    public NotificationSettings getPushNotificationSettings() {
        return pushNotificationSettings;
    }

    public String getClaimToFame() {
        return claimToFame;
    }

    public String getControlMessageChannel() {
        return controlMessageChannel;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHumdinger() {
        return humdinger;
    }

    public String getHumdingerId() {
        return humdingerId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNameSortKey() {
        return nameSortKey;
    }

    public String getPlace() {
        return place;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Setters store the value as given with no checks, and null clears it.
     */
    public void setBanned(Boolean banned) {
        this.banned = banned;
    }

    public void setFacebookPrimary(Boolean facebookPrimary) {
        this.facebookPrimary = facebookPrimary;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    public void setGooglePrimary(Boolean googlePrimary) {
        this.googlePrimary = googlePrimary;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public void setOnBeta(Boolean onBeta) {
        this.onBeta = onBeta;
    }

    public void setSoundwave(Boolean soundwave) {
        this.soundwave = soundwave;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(Integer followingCount) {
        this.followingCount = followingCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMemberSince(Long memberSince) {
        this.memberSince = memberSince;
    }

    public void setInAppNotificationSettings(NotificationSettings inAppNotificationSettings) {
        this.inAppNotificationSettings = inAppNotificationSettings;
    }

    public void setPushNotificationSettings(NotificationSettings pushNotificationSettings) {
        this.pushNotificationSettings = pushNotificationSettings;
    }

    public void setClaimToFame(String claimToFame) {
        this.claimToFame = claimToFame;
    }

    public void setControlMessageChannel(String controlMessageChannel) {
        this.controlMessageChannel = controlMessageChannel;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHumdinger(String humdinger) {
        this.humdinger = humdinger;
    }

    public void setHumdingerId(String humdingerId) {
        this.humdingerId = humdingerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNameSortKey(String nameSortKey) {
        this.nameSortKey = nameSortKey;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
