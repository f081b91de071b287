/*
 * Holds a user's Twitter id and screen name and carries them through a Parcel. A null id is
 * written as 0, and reading 0 gives null again.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TwitterDetails implements Parcelable {

	private Long twitterId;
	private String twitterScreenName;

	public static final Parcelable.Creator<TwitterDetails> CREATOR = new Parcelable.Creator<TwitterDetails>() {
		public TwitterDetails createFromParcel(Parcel in) {
			TwitterDetails twitterDetails = new TwitterDetails();
			// The parcel cannot hold a null long, so 0 stands for no id. A real id of 0 would also
			// come back as null.
			long twitterId = in.readLong();
			twitterDetails.setTwitterId(twitterId == 0 ? null : twitterId);
			twitterDetails.setTwitterScreenName(in.readString());
			return twitterDetails;
		}

		public TwitterDetails[] newArray(int size) {
			return null;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must mirror createFromParcel: the long first, then the screen name, which writeString
		// can carry as null.
		dest.writeLong(twitterId == null ? 0 : twitterId);
		dest.writeString(twitterScreenName);
	}

	public int describeContents() {
		return 0;
	}

	public Long getTwitterId() {
		return twitterId;
	}

	public String getTwitterScreenName() {
		return twitterScreenName;
	}

	public void setTwitterId(Long twitterId) {
		this.twitterId = twitterId;
	}

	public void setTwitterScreenName(String twitterScreenName) {
		this.twitterScreenName = twitterScreenName;
	}
}
