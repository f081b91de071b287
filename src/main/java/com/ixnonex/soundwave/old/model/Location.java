package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point given as longitude and latitude. The constructor takes longitude first.
 */
public class Location implements Parcelable {
    private double lon;
    private double lat;

    public Location() {}

    public Location(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public double getLon() { return lon; }
    public double getLat() { return lat; }

    public void setLon(double lon) { this.lon = lon; }
    public void setLat(double lat) { this.lat = lat; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(lon);
        out.writeDouble(lat);
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in.readDouble(), in.readDouble());
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
