/*
 * Carries a Facebook id and a sync flag across a Parcel, writing the id first and then the flag as
 * an int.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookDetails implements Parcelable {
    private String facebookId;
    private boolean syncSoundcloud;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(facebookId);
        // The flag is stored as 1 or 0 in this position, and FacebookDetailsCreator reads it back
        // as true only for 1.
        dest.writeInt(syncSoundcloud ? 1 : 0);
    }

    public String getFacebookId() {
        return facebookId;
    }

    public boolean isSyncSoundcloud() {
        return syncSoundcloud;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setSyncSoundcloud(boolean syncSoundcloud) {
        this.syncSoundcloud = syncSoundcloud;
    }

    public static final Parcelable.Creator<FacebookDetails> CREATOR = new FacebookDetailsCreator();
}
