/*
 * Stand-in for Play services location, which no registry serves at a version that fits the app's
 * Play services 8.4.0. FusedLocationProviderApi: the location calls the app makes.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /**
     * @return the most recent last known location of the device's location providers, or null
     *         when none has one
     */
    Location getLastLocation(GoogleApiClient client);
}
