package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads GoogleDetails fields back in write order: the id, the authorization code, then the sync
 * int.
 */
final class GoogleDetailsCreator implements Parcelable.Creator<GoogleDetails> {
    @Override
    public GoogleDetails createFromParcel(Parcel source) {
        GoogleDetails googleDetails = new GoogleDetails();

        googleDetails.setGoogleId(source.readString());
        googleDetails.setAuthorizationCode(source.readString());
        // Only 1 maps to true; any other int reads as false.
        googleDetails.setSyncYouTube(source.readInt() == 1);

        return googleDetails;
    }

    @Override
    public GoogleDetails[] newArray(int size) {
        return null;
    }
}
