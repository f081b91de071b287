/*
 * Holds a SoundCloud id and stream URL and parcels them as two strings, read back in the order
 * they were written.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SoundcloudMeta implements Parcelable {
    /**
     * Kept as a String here. SoundCloudTrack parses it into an int when it is built from a Song.
     */
    private String id;
    private String streamUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // id comes first and streamUrl second, matching the order CREATOR reads.
        out.writeString(id);
        out.writeString(streamUrl);
    }

    public static final Parcelable.Creator<SoundcloudMeta> CREATOR = new Parcelable.Creator<SoundcloudMeta>() {
        public SoundcloudMeta createFromParcel(Parcel in) {
            SoundcloudMeta meta = new SoundcloudMeta();
            meta.setId(in.readString());
            meta.setStreamUrl(in.readString());

            return meta;
        }

        public SoundcloudMeta[] newArray(int size) {
            return null;
        }
    };

    public String getId() { return id; }
    public String getStreamUrl() { return streamUrl; }

    public void setId(String id) { this.id = id; }
    public void setStreamUrl(String url) { this.streamUrl = url; }
}
