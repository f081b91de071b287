/*
 * Rebuilds a GeoFence by reading back the typed Location list that GeoFence.writeToParcel wrote.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.ixnonex.soundwave.old.model.GeoFence;
import com.ixnonex.soundwave.old.model.Location;

/**
 * Required for the GeoFence parcelable
 */
final class GeoFenceCreator implements Parcelable.Creator<GeoFence> {
    @Override
    public GeoFence createFromParcel(Parcel source) {
        // readTypedList fills a list the caller supplies, so an empty ArrayList is created first
        // and handed to the fence afterwards. Location.CREATOR builds each element.
        List<Location> locations = new ArrayList<>();
        source.readTypedList(locations, Location.CREATOR);

        GeoFence geoFence = new GeoFence();
        geoFence.setLocations(locations);

        return geoFence;
    }

    @Override
    public GeoFence[] newArray(int size) {
        return null;
    }
}
