package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deezer data attached to a Song: the Deezer track id.
 */
public class DeezerMeta implements Parcelable {
    private String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }

    public static final Parcelable.Creator<DeezerMeta> CREATOR = new Parcelable.Creator<DeezerMeta>() {
        public DeezerMeta createFromParcel(Parcel in) {
            DeezerMeta meta = new DeezerMeta();
            meta.setId(in.readString());

            return meta;
        }

        public DeezerMeta[] newArray(int size) {
            return new DeezerMeta[size];
        }
    };

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
