/*
 * Area described by an ordered list of model Location points that can be built from Maps LatLng
 * values and sent through a Parcel as a typed list.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeoFence implements Parcelable
{
    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public void setLocationsFromLatLngList(List<LatLng> latLngList) {
        // Replaces any previous list; the input order is kept, and a null input list throws when
        // it is iterated.
        this.locations = new ArrayList<Location>();

        for (LatLng latLng : latLngList) {
            locations.add(new Location(latLng.longitude, latLng.latitude));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back with Location.CREATOR into a fresh list, in the same order.
        dest.writeTypedList(locations);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        public GeoFence createFromParcel(Parcel source) {
            List<Location> locations = new ArrayList<Location>();
            source.readTypedList(locations, Location.CREATOR);

            GeoFence geoFence = new GeoFence();
            geoFence.setLocations(locations);
            return geoFence;
        }

        public GeoFence[] newArray(int size) {
            return null;
        }
    };
}
