/*
 * Holds an ISRC and a list of Spotify track entries and parcels them. The list is written with
 * Parcel.writeList and rebuilt into a fresh ArrayList. Reading it uses SpotifyTrack's class loader
 * to resolve the elements.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SpotifyMeta implements Parcelable {
    private String isrc;
    private List<SpotifyTrack> tracks;

    public String getIsrc() { return isrc; }
    public void setIsrc(String isrc) { this.isrc = isrc; }
    public List<SpotifyTrack> getTracks() { return tracks; }
    public void setTracks(List<SpotifyTrack> tracks) { this.tracks = tracks; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(isrc);
        // A null list is written as length -1. readList then adds nothing, so the list comes back
        // empty rather than null.
        out.writeList(tracks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SpotifyMeta> CREATOR = new Parcelable.Creator<SpotifyMeta>() {
        @Override
        public SpotifyMeta createFromParcel(Parcel in) {
            SpotifyMeta meta = new SpotifyMeta();
            meta.setIsrc(in.readString());
            // readList appends into the list it is given, so a new empty list is passed on each
            // read.
            List<SpotifyTrack> tracks = new ArrayList<>();
            in.readList(tracks, SpotifyTrack.class.getClassLoader());
            meta.setTracks(tracks);

            return meta;
        }

        @Override
        public SpotifyMeta[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new SpotifyMeta[size];
        }
    };
}
