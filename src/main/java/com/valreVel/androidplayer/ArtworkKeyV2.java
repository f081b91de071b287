/*
 * An empty Parcelable with no fields: writing it adds nothing to the parcel, and reading one back
 * only creates a new instance.
 */
package com.valreVel.androidplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtworkKeyV2 implements Parcelable {
    public static final Creator<ArtworkKeyV2> CREATOR = new Creator<ArtworkKeyV2>() {
        public ArtworkKeyV2 createFromParcel(Parcel source) {
            // Reads nothing, matching writeToParcel, which writes nothing.
            return new ArtworkKeyV2();
        }

        public ArtworkKeyV2[] newArray(int size) {
            return null;
        }
    };

    public ArtworkKeyV2() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
