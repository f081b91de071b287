package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One Spotify track of a song and the country codes (regions) where it is available.
 */
public class SpotifyTrack implements Parcelable {
    private String id;
    private List<String> regions;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeStringList(regions);
    }

    public static final Parcelable.Creator<SpotifyTrack> CREATOR = new Parcelable.Creator<SpotifyTrack>() {
        public SpotifyTrack createFromParcel(Parcel in) {
            SpotifyTrack track = new SpotifyTrack();
            track.setId(in.readString());
            List<String> regions = new ArrayList<>();
            in.readStringList(regions);
            track.setRegions(regions);

            return track;
        }

        public SpotifyTrack[] newArray(int size) {
            return new SpotifyTrack[size];
        }
    };

    public String getId() { return id; }
    public List<String> getRegions() { return regions; }

    public void setId(String id) { this.id = id; }
    public void setRegions(List<String> regions) { this.regions = regions; }
}
