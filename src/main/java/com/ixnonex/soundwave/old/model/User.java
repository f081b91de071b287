/*
 * Holds a user's profile fields and social account links, builds display names from the name
 * parts, and converts to and from the core User model and Android Parcels. Parcelling is split
 * between writeToParcel and CREATOR.createFromParcel, which must handle the same fields in the
 * same order and types. The Google, Facebook, Twitter and streaming settings objects and the
 * google/facebook/twitter flags are not part of that stream. Equality and hashing rest on id
 * alone. from and to copy a smaller set of fields than the parcel carries.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations;

import me.soundwave.soundwave.model.FacebookDetails;
import me.soundwave.soundwave.model.GoogleDetails;
import me.soundwave.soundwave.model.StreamingServicesSettings;
import me.soundwave.soundwave.model.TwitterDetails;

public class User extends Card implements Parcelable{

    /**
     * Sixty thousand milliseconds. isNewUser compares how long ago memberSince was against this
     * value.
     */
    private static final long ONE_MINUTE = 60*1000;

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
     * Epoch milliseconds, since isNewUser subtracts it from System.currentTimeMillis(). With the
     * default of 0, a user never counts as new.
     */
    protected long memberSince;
	protected boolean following;
	private String coverImage;

	/**
	 * These flags are transient, yet inviting and invited are still written to and read from the
	 * parcel. google, facebook and twitter are not, so a parcelled copy has them false.
	 */
	private transient boolean inviting;
    private transient boolean invited;
    private transient boolean google;
    private transient boolean facebook;
    private transient boolean twitter;

    @Override
    public String toString() {
        // Returns the abbreviated form, so a user prints as a short display name rather than as a
        // field dump.
        return getFullNameAbbreviated();
    }

    public User() {
        //do nothing
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the parcel layout. CREATOR.createFromParcel reads the same
		// fields in this exact sequence, so adding, removing or reordering a write without the
		// matching read shifts every later value.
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
		dest.writeString(humdinger);
		dest.writeString(humdingerId);
		dest.writeLong(playCount);
		dest.writeLong(followerCount);
		dest.writeLong(followingCount);
		dest.writeLong(memberSince);
		// Booleans are written as ints, 1 for true and 0 for false, and the reader treats only 1
		// as true.
		dest.writeInt(following?1:0);
		dest.writeInt(inviting?1:0);
		dest.writeInt(invited?1:0);
		dest.writeString(coverImage);
	}

	public String getFullNameAbbreviated(){
		String fullName;
        // The first name is kept as null when absent, so the separating space is added only when
        // there is a first name.
        String fName = StringUtils.stripToNull(firstName);
        String mName = getInitial(middleName);
        String lName = StringUtils.stripToEmpty(lastName);
        // With first "Ana", middle "Maria" and last "Lee": "Ana " + "M. " + "Lee" gives "Ana M.
        // Lee". With no middle name the middle part is empty and the result is "Ana Lee".
        fullName = (fName == null ? "" : (fName + " ")) + mName + lName;

        // The final strip removes the trailing separator when only a first name is present, so
        // "Ana " becomes "Ana".
        return StringUtils.stripToEmpty(fullName);
	}

    /**
     * Returns the middle-name part with its trailing space. Up to three characters are kept whole.
     * Longer names shrink to a first character and a period. Anything unusable yields an empty
     * string.
     */
    private String getInitial(String mName) {
        String string = "";

        try{
            // A null middle name throws NullPointerException here, and the catch turns that into
            // the empty result. "Jo" has length 2 and becomes "Jo ".
            if(mName.length()>0 && mName.length()<=3){
                string = mName.trim() + " ";
            } else {
                // Passes the name through StringUtils.strip with spaces and the listed punctuation
                // characters, then takes the first character of what is left, so "Maria" gives "M.
                // ".
                String name = StringUtils.strip(mName, " .=+:'\"");

                // If only whitespace remains, no initial is produced, which avoids calling charAt
                // on an empty string.
                if(name.trim().length() == 0){
                    string = "";
                }else {
                    string = name.charAt(0) + ". ";
                }
            }
        }catch (Exception exc){
            // a missing or unusable middle name gives no initial
        }

        return string;
    }

    public String getClaimToFameFirstLine(){
        // Commons Lang split returns null for a null claimToFame and drops empty tokens, so blank
        // leading lines are skipped: "\n\nSinger\nBand" gives "Singer".
        String[] coll = org.apache.commons.lang.StringUtils.split(claimToFame, '\n');
        if(coll!=null && coll.length!=0){
            return StringUtils.stripToNull(coll[0]);
        }

        // Reached when claimToFame is null or has no non-empty lines, for example an empty string.
        return null;
    }

	/**
	 * Only the first name is checked; middle and last names may be blank.
	 */
	public boolean validateName() {
		return StringUtils.isNotBlank(firstName);
	}

	public boolean isNewUser() {
		// Time elapsed since joining. A memberSince in the future gives a negative value, which
		// still counts as new.
		long time = System.currentTimeMillis() - memberSince;

		// True only while fewer than 60,000 ms have passed. A memberSince 30 seconds ago is new;
		// one 2 minutes ago is not.
		return time < ONE_MINUTE * 1;
	}

	@Override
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

	public boolean isOnSoundwave(){
		// Only the presence of an id decides this; the id's contents are not checked.
		return id != null;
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

    /**
     * Unlike getFullNameAbbreviated, this keeps the whole middle name: "Ana", "Maria", "Lee" gives
     * "Ana Maria Lee". A null middle part adds nothing between the first and last names.
     */
    public String getFullName() {
        String fName = StringUtils.stripToEmpty(firstName);
        String mName = StringUtils.stripToNull(middleName);
        String lName = StringUtils.stripToEmpty(lastName);
        return StringUtils.stripToEmpty(fName + " " + (mName == null ? "" : mName + " ") + lName);
    }

    public boolean isGoogle() {
        // Any one of the flag, googleId or googleDetails makes this true, so setGoogle(false) does
        // not turn it off while an id or details object is set.
        return google || googleId != null || googleDetails != null;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }

    public GoogleDetails getGoogleDetails() {
        return googleDetails;
    }

    public void setGoogleDetails(GoogleDetails googleDetails) {
        this.googleDetails = googleDetails;
    }

    public String getFacebookId() {
        // The Facebook id lives inside facebookDetails rather than in a field of its own.
        return facebookDetails == null ? null : facebookDetails.getFacebookId();
    }

    public void setFacebookId(String facebookId) {
        // A null id drops the whole facebookDetails object, not only its id, so isFacebook then
        // depends on the flag alone.
        if (facebookId == null) {
            this.facebookDetails = null;
            return;
        }
        // The details object is created the first time a non-null id is set, which also makes
        // isFacebook true.
        if (facebookDetails == null) {
            facebookDetails = new FacebookDetails();
        }
        this.facebookDetails.setFacebookId(facebookId);
    }

    public boolean isFacebook() {
        return facebook || facebookDetails != null;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public FacebookDetails getFacebookDetails() {
        return facebookDetails;
    }

    public void setFacebookDetails(FacebookDetails facebookDetails) {
        this.facebookDetails = facebookDetails;
    }

    public boolean isTwitter() {
        return twitter || twitterDetails != null;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public TwitterDetails getTwitterDetails() {
        return twitterDetails;
    }

    public void setTwitterDetails(TwitterDetails twitterDetails) {
        this.twitterDetails = twitterDetails;
    }

    public StreamingServicesSettings getStreamingServicesSettings() {
        return streamingServicesSettings;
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

	/**
	 * Equality and hashCode use only id; users whose ids are both null are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Because getClass is compared, an instance of a subclass is never equal to a plain User,
		// even with the same id.
		if (o == null || getClass() != o.getClass()) return false;

		User user = (User) o;

		return id != null ? id.equals(user.id) : user.id == null;

	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which fits equals treating two null ids as equal.
		return id != null ? id.hashCode() : 0;
	}

    public static User from(com.ixnonex.soundwave.core.model.User user) {

        // Input rejected by Validations.isNotValid yields null, so callers must handle a null
        // result.
        if(Validations.isNotValid(user)){
            return null;
        }

        // Only id, the name parts, email, both images, play count and the friend flag are copied.
        // claimToFame, place, the other counts, memberSince and the social details stay at their
        // defaults.
        User fromUser = new User();

        fromUser.setId(user.getId());
        fromUser.setFirstName(user.getFirstName());
        fromUser.setMiddleName(user.getMiddleName());
        fromUser.setLastName(user.getLastName());
        fromUser.setEmail(user.getEmail());
        fromUser.setImage(user.getImage());
        fromUser.setCoverImage(user.getCoverImage());
        fromUser.setPlayCount(user.getPlayCount());
        // The core model's friend flag maps onto following, and to() maps it back.
        fromUser.setFollowing(user.isFriend());

        return fromUser;
    }

    public com.ixnonex.soundwave.core.model.User to() {
        com.ixnonex.soundwave.core.model.User user = new com.ixnonex.soundwave.core.model.User();

        // Mirrors from(): the same nine fields are copied, so a round trip through from and to
        // keeps only those.
        user.setId(id);
        user.setFirstName(firstName);
        user.setMiddleName(middleName);
        user.setLastName(lastName);
        user.setEmail(email);
        user.setImage(image);
        user.setCoverImage(coverImage);
        user.setPlayCount(playCount);
        user.setFriend(following);

        return user;
    }

	public static final Creator<User> CREATOR = new Creator<User>() {

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}

		@Override
		public User createFromParcel(Parcel source) {
			// Reads must follow writeToParcel's order and types exactly. The social details and
			// streaming settings are not in the stream and stay null.
			User user = new User();
			user.setId(source.readString());
			user.setFirstName(source.readString());
			user.setMiddleName(source.readString());
			user.setLastName(source.readString());
			user.setEmail(source.readString());
			user.setClaimToFame(source.readString());
			user.setImage(source.readString());
			user.setPlace(source.readString());
			user.setSex(source.readString());
			user.setDateOfBirth(source.readString());
			user.setGoogleId(source.readString());
			user.setHumdinger(source.readString());
			user.setHumdingerId(source.readString());
			user.setPlayCount(source.readLong());
			user.setFollowerCount(source.readLong());
			user.setFollowingCount(source.readLong());
			user.setMemberSince(source.readLong());
			// Only the int 1 is read as true, matching the 1/0 encoding used when writing.
			user.setFollowing(source.readInt() == 1);
			user.setInviting(source.readInt() == 1);
			user.setInvited(source.readInt() == 1);
			user.setCoverImage(source.readString());

			return user;
		}
	};

}
