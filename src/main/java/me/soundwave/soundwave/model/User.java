/*
 * A Card subtype that holds a user's profile text, linked Google/Facebook/Twitter details,
 * streaming settings and counters, and writes all of them to a Parcel field by field. Name helpers
 * build display strings from the first, middle and last name. The isGoogle, isFacebook and
 * isTwitter checks combine a transient flag with whether an id or details object is present.
 * equals and hashCode depend only on id and exact class.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.soundwave.soundwave.model.card.Card;

import org.apache.a.a.b_2;
import org.apache.commons.lang3.StringUtils;

public class User extends Card implements Parcelable {

    /**
     * 60,000 ms, the window isNewUser uses to treat an account as just created.
     */
    private static final long ONE_MINUTE = 60L * 1000L;

    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private String email;
    private String claimToFame;
    private String image;
    private String place;
    private String sex;
    private String dateOfBirth;
    private String googleId;
    private GoogleDetails googleDetails;
    private FacebookDetails facebookDetails;
    private TwitterDetails twitterDetails;
    private StreamingServicesSettings streamingServicesSettings;
    protected String humdinger;
    protected String humdingerId;

    protected long playCount;
    protected long followerCount;
    protected long followingCount;
    /**
     * Compared with System.currentTimeMillis in isNewUser, so it is epoch milliseconds.
     */
    protected long memberSince;
    protected boolean following;

    private String coverImage;

    /**
     * writeToParcel does not write these three flags, so after unparceling isGoogle, isFacebook
     * and isTwitter depend only on the stored id and details.
     */
    private transient boolean google;
	private transient boolean facebook;
	private transient boolean twitter;
    private transient boolean inviting;
    private transient boolean invited;

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		// Reads must follow writeToParcel's order exactly: eleven strings, four nested
		// parcelables, two strings, four longs, three 1/0 ints, then coverImage. Each nested
		// object is read with its own class loader and comes back null if it was written as null.
		public User createFromParcel(Parcel in) {
			User user = new User();
			user.setId(in.readString());
			user.setFirstName(in.readString());
			user.setMiddleName(in.readString());
			user.setLastName(in.readString());
			user.setEmail(in.readString());
            user.setClaimToFame(in.readString());
            user.setImage(in.readString());
            user.setPlace(in.readString());
            user.setSex(in.readString());
            user.setDateOfBirth(in.readString());
            user.setGoogleId(in.readString());
            user.setGoogleDetails((GoogleDetails)in.readParcelable(GoogleDetails.class.getClassLoader()));
            user.setFacebookDetails((FacebookDetails)in.readParcelable(FacebookDetails.class.getClassLoader()));
            user.setTwitterDetails((TwitterDetails)in.readParcelable(TwitterDetails.class.getClassLoader()));
            user.setStreamingServicesSettings((StreamingServicesSettings)in.readParcelable(StreamingServicesSettings.class.getClassLoader()));
            user.setHumdinger(in.readString());
            user.setHumdingerId(in.readString());
            user.setPlayCount(in.readLong());
            user.setFollowerCount(in.readLong());
            user.setFollowingCount(in.readLong());
            user.setMemberSince(in.readLong());
            user.setFollowing(in.readInt() == 1);
            user.setInviting(in.readInt() == 1);
            user.setInvited(in.readInt() == 1);
            user.setCoverImage(in.readString());
            return user;
		}

		public User[] newArray(int size) {
			return null;
		}
	};

    @Override
    public String toString() {
        return getFullNameAbbreviated();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(claimToFame);
        dest.writeString(image);
        dest.writeString(place);
        dest.writeString(sex);
        dest.writeString(dateOfBirth);
        dest.writeString(googleId);
        dest.writeParcelable(googleDetails, flags);
        dest.writeParcelable(facebookDetails, flags);
        dest.writeParcelable(twitterDetails, flags);
        dest.writeParcelable(streamingServicesSettings, flags);
        dest.writeString(humdinger);
        dest.writeString(humdingerId);
        dest.writeLong(playCount);
        dest.writeLong(followerCount);
        dest.writeLong(followingCount);
        dest.writeLong(memberSince);
        dest.writeInt(following ? 1 : 0);
        dest.writeInt(inviting ? 1 : 0);
        dest.writeInt(invited ? 1 : 0);
        dest.writeString(coverImage);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Example: "John", "Ronald", "Smith" gives "John " + "R. " + "Smith" = "John R. Smith". A
     * blank first name drops out, giving "R. Smith". An empty last name leaves a trailing space
     * that the final strip removes, giving "John R.".
     */
    public String getFullNameAbbreviated() {
        String firstName = StringUtils.stripToNull(this.firstName),
               middleName = getInitial(this.middleName),
               lastName = StringUtils.stripToEmpty(this.lastName);
        String res = (firstName == null ? "" : firstName + " ")
                   + middleName
                   + lastName;
        return StringUtils.stripToEmpty(res);
    }

    // Names of up to three characters are kept whole; longer ones become their first letter.
    private String getInitial(String name) {
        String res = "";

        try {
            // The length test uses the untrimmed name, so " Al " (length 4) takes the else branch
            // and becomes "A. ". A null name throws here and the empty catch returns "".
            if (name.length() > 0 && name.length() <= 3) {
                res = name.trim() + " ";
            } else {
                // Removes spaces, dots and the listed punctuation at both ends before taking the
                // first character, so "'.Ronald" gives "R. ". A name made only of those characters
                // gives "".
                name = StringUtils.strip(name, " .=+:'\"");
                if (name.trim().length() != 0) {
                    char initial = name.charAt(0);
                    res = new StringBuilder().append(initial).append(". ").toString();
                }
            }
        } catch (Exception e) {}

        return res;
    }

    /**
     * StringUtils.join treats null entries as empty, so a blank first name leaves only the
     * separator space, which the outer strip removes. The middle part appears only when the
     * stripped middle name is non-blank, and b_2.a receives the unstripped field.
     */
    public String getFullName() {
        String firstName = StringUtils.stripToNull(this.firstName),
               middleName = StringUtils.stripToNull(this.middleName),
               lastName = StringUtils.stripToEmpty(this.lastName);
        return StringUtils.stripToEmpty(StringUtils.join(new String[]{firstName, " ",
                                      (middleName == null ? "" : b_2.a(this.middleName) + " "),
                                      lastName}));
    }
	
	public String getClaimToFameFirstLine() {
        // StringUtils.split returns null for a null input and drops empty tokens. "\n\nHello"
        // therefore yields "Hello", while "  \nHello" yields null, because the blank first token
        // strips to null.
        String[] lines = StringUtils.split(claimToFame, '\n');
        if (lines == null || lines.length == 0) {
            return null;
        }
        return StringUtils.stripToNull(lines[0]);
	}

    public boolean validateName() {
        return StringUtils.isNotBlank(firstName);
    }

    public boolean isNewUser() {
        // With the default memberSince of 0 the age is huge and the result is false. A memberSince
        // in the future makes age negative, which also counts as new.
        long age = System.currentTimeMillis() - memberSince;
        return age < ONE_MINUTE;
    }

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

    public String getEmail() {
        return email;
    }

    public String getClaimToFame() {
        return claimToFame;
    }

    public String getImage() {
        return image;
    }

    public String getPlace() {
        return place;
    }

    public String getSex() {
        return sex;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGoogleId() {
        return googleId;
    }

    public boolean isGoogle() {
        // True if the transient flag was set or either Google field is present, so a parcel round
        // trip keeps the result as long as the id or details were set.
        return google || googleId != null || googleDetails != null;
    }

    public GoogleDetails getGoogleDetails() {
        return googleDetails;
    }

    public String getFacebookId() {
        // Returns null when there are no Facebook details, rather than calling into a missing
        // object.
        return facebookDetails == null ? null : facebookDetails.getFacebookId();
    }

    public FacebookDetails getFacebookDetails() {
        return facebookDetails;
    }

    public boolean isFacebook() {
        return facebook || facebookDetails != null;
    }

    public TwitterDetails getTwitterDetails() {
        return twitterDetails;
    }

    public boolean isTwitter() {
        return twitter || twitterDetails != null;
    }

    public boolean isOnSoundwave() {
        // A non-null id alone decides this; the other fields are not checked.
        return id != null;
    }

    public StreamingServicesSettings getStreamingServicesSettings() {
        return streamingServicesSettings;
    }

    public String getHumdinger() {
        return humdinger;
    }

    public String getHumdingerId() {
        return humdingerId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public long getFollowingCount() {
        return followingCount;
    }

    public long getMemberSince() {
        return memberSince;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isInviting() {
        return inviting;
    }

    public boolean isInvited() {
        return invited;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setClaimToFame(String claimToFame) {
        this.claimToFame = claimToFame;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }

    public void setGoogleDetails(GoogleDetails googleDetails) {
        this.googleDetails = googleDetails;
    }

    /**
     * A null id discards the whole details object, not just its id. A non-null id creates details
     * only when none exist, so any details already there are kept and only their id changes.
     */
    public void setFacebookId(String facebookId) {
        if (facebookId == null) {
            this.facebookDetails = null;
            return;
        }
        if (facebookDetails == null) {
            facebookDetails = new FacebookDetails();
        }
        this.facebookDetails.setFacebookId(facebookId);
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public void setFacebookDetails(FacebookDetails facebookDetails) {
        this.facebookDetails = facebookDetails;
    }
	
	public void setTwitterDetails(TwitterDetails twitterDetails) {
		this.twitterDetails = twitterDetails;
	}
	
	public void setTwitter(boolean twitter) {
		this.twitter = twitter;
	}

    public void setStreamingServicesSettings(StreamingServicesSettings streamingServicesSettings) {
        this.streamingServicesSettings = streamingServicesSettings;
    }

    public void setHumdinger(String humdinger) {
        this.humdinger = humdinger;
    }

    public void setHumdingerId(String humdingerId) {
        this.humdingerId = humdingerId;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(long followingCount) {
        this.followingCount = followingCount;
    }

    public void setMemberSince(long memberSince) {
        this.memberSince = memberSince;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setInviting(boolean inviting) {
        this.inviting = inviting;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact class comparison means a subclass instance with the same id is not equal
            // to a plain User.
            if (o == null || getClass() != o.getClass()) return false;

            User user = (User) o;

            // Identity is the id alone; two users of the same class with null ids compare equal.
            if (id == null ? user.id != null : !id.equals(user.id)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals: the id's hash, or 0 for a null id, so users with equal ids share a
            // bucket.
            return id == null ? 0 : id.hashCode();
        }
}
