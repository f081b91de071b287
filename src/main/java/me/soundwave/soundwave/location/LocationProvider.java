package me.soundwave.soundwave.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import me.soundwave.soundwave.log.Lg;

/**
 * A {@see GoogleApiClient} wrapper that simplifies getting the user's last known location. The
 * location will be provided via a {@see LocationCallback}.
 */
public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private LocationCallback callback;
    private GoogleApiClient googleApiClient;

    /**
     * Creates and connects a {@see GoogleApiClient} to obtain the user's last known location.
     *
     * @param callback where the location is returned
     */
    public LocationProvider(Context context, LocationCallback callback) {
        this.callback = callback;
        // Building or connecting the client can throw. The exception is caught so the constructor
        // never fails, and it leaves the client null.
        try {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleApiClient.connect();
        } catch (Exception e) {
            Lg.e(this, "Failed to create LocationClient", e);
            googleApiClient = null;
        }
    }

    /**
     * Works when the client could not be created. It also drops the reference to the callback.
     */
    public void disconnect() {
        // The client is null when it could not be created
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        callback = null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The location API is only queried while connected. The result is passed on even when it
        // is null.
        if (googleApiClient.isConnected()) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            callback.onLocationFound(location);
        }
    }

    /**
     * Suspension is ignored, so the callback is not invoked in this case.
     */
    @Override
    public void onConnectionSuspended(int i) {
        // Do nothing
    }

    /**
     * Connection failure is ignored, so the owner gets no location and no error.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Do nothing
    }
}
