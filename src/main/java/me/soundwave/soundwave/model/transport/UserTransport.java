/*
 * Holds a user record as sent by the server, with every field nullable, and turns it into the
 * app's User model through mapTo. Fields are boxed values set and read through plain accessors, so
 * an absent value stays null here rather than taking a primitive default. mapTo is where nulls are
 * settled: the following flag and the counts become false or zero, while objects and strings pass
 * through as they are. Several fields, among them the banned and hidden flags, the notification
 * settings and the name sort key, are not passed to User and stay reachable only through this
 * class's getters.
 */
package me.soundwave.soundwave.model.transport;

import me.soundwave.soundwave.model.FacebookDetails;
import me.soundwave.soundwave.model.GoogleDetails;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.NotificationSettings;
import me.soundwave.soundwave.model.StreamingServicesSettings;
import me.soundwave.soundwave.model.TwitterDetails;
import me.soundwave.soundwave.model.User;

/**
 * Implements Mappable<User>, so callers convert it with mapTo; there is no constructor of its own,
 * so every field starts out null.
 */
public class UserTransport implements Mappable<User> {

    /**
     * Boxed Boolean rather than boolean so a missing value can be told apart from false; the
     * is-prefixed getters below return that null unchanged.
     */
    private Boolean banned;
    private FacebookDetails facebookDetails;
    private Boolean facebookPrimary;
    private Boolean following;
    private GoogleDetails googleDetails;
    private Boolean googlePrimary;
    private Boolean hidden;
    private Boolean onBeta;
    private Boolean soundwave;
    /**
     * Only the follower, following and play counts get a zero default in mapTo; commentCount stays
     * null when unset.
     */
    private Integer commentCount;
    private Integer followerCount;
    private Integer followingCount;
    private Integer playCount;
    /**
     * memberSince becomes 0 in mapTo when null; lastUpdated is not mapped.
     */
    private Long lastUpdated;
    private Long memberSince;
    /**
     * Two separate NotificationSettings values, one for in-app and one for push; neither is passed
     * on by mapTo.
     */
    private NotificationSettings inAppNotificationSettings;
    private NotificationSettings pushNotificationSettings;
    private StreamingServicesSettings streamingServicesSettings;
    private String claimToFame;
    private String controlMessageChannel;
    private String coverImage;
    /**
     * Date of birth is kept as a string and handed to User unparsed.
     */
    private String dateOfBirth;
    private String email;
    private String firstName;
    private String humdinger;
    private String humdingerId;
    private String id;
    private String image;
    private String lastName;
    private String middleName;
    private String nameSortKey;
    private String place;
    private String sex;
    private TwitterDetails twitterDetails;

    /**
     * Builds a fresh User on each call and leaves this transport unchanged, so it can be mapped
     * again.
     */
    @Override
    public User mapTo() {

        User user = new User();
        // Null and false both give false and only TRUE gives true; the && stops before unboxing,
        // so a null flag cannot throw here.
        user.setFollowing(following != null && following);
        user.setFacebookDetails(facebookDetails);
        user.setGoogleDetails(googleDetails);
        // Null counts become 0: a missing followerCount maps to 0, while 12 maps to 12.
        user.setFollowerCount(followerCount == null ? 0 : followerCount);
        user.setFollowingCount(followingCount == null ? 0 : followingCount);
        user.setPlayCount(playCount == null ? 0 : playCount);
        // A missing join time becomes 0 rather than null.
        user.setMemberSince(memberSince == null ? 0 : memberSince);
        // Objects and strings from here on are passed as held, so a null stays null on the User.
        user.setStreamingServicesSettings(streamingServicesSettings);
        user.setClaimToFame(claimToFame);
        user.setCoverImage(coverImage);
        user.setDateOfBirth(dateOfBirth);
        user.setEmail(email);
        user.setFirstName(firstName);
        user.setHumdinger(humdinger);
        user.setHumdingerId(humdingerId);
        user.setId(id);
        user.setImage(image);
        user.setLastName(lastName);
        user.setMiddleName(middleName);
        user.setPlace(place);
        user.setSex(sex);
        user.setTwitterDetails(twitterDetails);

        return user;

    }

    /**
     * GETTERS AND SETTERS
     */

    public Boolean isBanned() {
        // Returns null when no flag was set; unboxing that result into a boolean throws a
        // NullPointerException, so check for null first.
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

    public FacebookDetails getFacebookDetails() {
        return facebookDetails;
    }

    public GoogleDetails getGoogleDetails() {
        return googleDetails;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * Raw value, null when unset; the zero default exists only in the User that mapTo builds.
     */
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

    public StreamingServicesSettings getStreamingServicesSettings() {
        return streamingServicesSettings;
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

    public TwitterDetails getTwitterDetails() {
        return twitterDetails;
    }

    /**
     * Setters store the argument as given, null included; nothing is validated or defaulted until
     * mapTo runs.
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

    public void setFacebookDetails(FacebookDetails facebookDetails) {
        this.facebookDetails = facebookDetails;
    }

    public void setGoogleDetails(GoogleDetails googleDetails) {
        this.googleDetails = googleDetails;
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

    public void setStreamingServicesSettings(StreamingServicesSettings streamingServicesSettings) {
        this.streamingServicesSettings = streamingServicesSettings;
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

    public void setTwitterDetails(TwitterDetails twitterDetails) {
        this.twitterDetails = twitterDetails;
    }
}
