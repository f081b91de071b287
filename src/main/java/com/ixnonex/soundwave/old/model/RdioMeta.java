package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rdio data attached to a Song: the Rdio track id.
 */
public class RdioMeta implements Parcelable {
    private String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }

    public static final Parcelable.Creator<RdioMeta> CREATOR = new Parcelable.Creator<RdioMeta>() {
        public RdioMeta createFromParcel(Parcel in) {
            RdioMeta meta = new RdioMeta();
            meta.setId(in.readString());

            return meta;
        }

        public RdioMeta[] newArray(int size) {
            return new RdioMeta[size];
        }
    };

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
