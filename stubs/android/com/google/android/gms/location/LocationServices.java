/*
 * Stand-in for Play services location, which no registry serves at a version that fits the app's
 * Play services 8.4.0. LocationServices.API is an Api for the served GoogleApiClient whose client
 * connects on the device itself (no Play services process); FusedLocationApi reads the last known
 * location from android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class LocationServices {

    private LocationServices() {
    }

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("LocationServices.API",
            new Api.zza<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient(looper);
                }
            }, new Api.zzc<LocalClient>());

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }
    };

    /**
     * The client behind API. GoogleApiClient connects it through the obfuscated Api.zzb methods:
     * zza(callback) connects, and the result goes to the callback on the GoogleApiClient's looper.
     * It needs no sign-in, account or service binding; Plus uses it too.
     */
    public static final class LocalClient implements Api.zzb {

        private final Handler handler;
        private boolean connected;

        public LocalClient(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void zza(final GoogleApiClient.zza callback) {
            connected = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.zza(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
