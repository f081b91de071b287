/*
 * Reads a FacebookDetails back in the order FacebookDetails.writeToParcel wrote it: the id string
 * first, then the sync int.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookDetailsCreator implements Parcelable.Creator<FacebookDetails> {
    @Override
    public FacebookDetails createFromParcel(Parcel source) {
        FacebookDetails facebookDetails = new FacebookDetails();

        facebookDetails.setFacebookId(source.readString());
        // Any int other than 1 reads as false.
        facebookDetails.setSyncSoundcloud(source.readInt() == 1);

        return facebookDetails;
    }

    @Override
    public FacebookDetails[] newArray(int size) {
        return null;
    }
}
