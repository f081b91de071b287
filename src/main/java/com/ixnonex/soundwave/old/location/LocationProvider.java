/*
 * Connects to Google Play services' fused location API as soon as it is constructed and, each time
 * the connection succeeds, hands the last known location to the LocationCallback. If building the
 * client throws, the error is logged and no callback arrives. Connection failures and suspensions
 * are ignored, so a failed connection delivers nothing. Callers call disconnect when they are
 * done.
 */
package com.ixnonex.soundwave.old.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.ixnonex.soundwave.old.log.Lg;

public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient googleApiClient;
    private LocationCallback callback;

    public LocationProvider(Context ctx, LocationCallback callback) {
        this.callback = callback;
        try {
            googleApiClient = new GoogleApiClient.Builder(ctx)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // Connecting is asynchronous; the result comes back through onConnected or
            // onConnectionFailed on this object.
            googleApiClient.connect();
        } catch (Exception e) {
            Lg.e(this, "Failed to create LocationClient", e);
            googleApiClient = null;
        }
    }

    public void disconnect() {
        googleApiClient.disconnect();
        callback = null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (googleApiClient.isConnected()) {
            // getLastLocation may return null when no fix is cached; the callback receives it as
            // it is.
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            callback.onLocationFound(location);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }
}
