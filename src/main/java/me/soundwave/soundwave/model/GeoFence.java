/*
 * Holds a fence as a list of Locations and moves it across a Parcel as a typed list, which
 * GeoFenceCreator reads back.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeoFence implements Parcelable {

    private List<Location> locations; // Locations contains longitude first

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    /**
     * Replaces any existing list, passing longitude before latitude to match the stored order. For
     * example, LatLng(51.5, -0.1) becomes Location(-0.1, 51.5). A null list throws.
     */
    public void setLocationsFromLatLngList(List<LatLng> latLngList) {
        locations = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            locations.add(new Location(latLng.longitude, latLng.latitude));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Location is written through its own writeToParcel, so the reading side must use
        // Location.CREATOR.
        dest.writeTypedList(locations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GeoFence> CREATOR = new GeoFenceCreator();
}
