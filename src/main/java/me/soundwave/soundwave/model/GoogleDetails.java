/*
 * Carries a Google id, an authorization code and a YouTube sync flag across a Parcel. They are
 * written in that order and GoogleDetailsCreator reads them back the same way.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleDetails implements Parcelable {
    private String googleId;
    private String authorizationCode;
    private boolean syncYouTube;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleId);
        dest.writeString(authorizationCode);
        // The flag is written as 1 or 0 after both strings. Any new field must be written and read
        // at the same position here and in GoogleDetailsCreator.
        dest.writeInt(syncYouTube ? 1 : 0);
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public boolean isSyncYouTube() {
        return syncYouTube;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setSyncYouTube(boolean syncYouTube) {
        this.syncYouTube = syncYouTube;
    }

    public static final Parcelable.Creator<GoogleDetails> CREATOR = new GoogleDetailsCreator();
}
