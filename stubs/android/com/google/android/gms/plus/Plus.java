/*
 * Stand-in for Play services Plus (com.google.android.gms.plus), which no registry serves. Plus:
 * API is the Api to add to the served GoogleApiClient (its client, LocationServices' LocalClient, connects on the
 * device itself; there is no Play services process), SCOPE_PLUS_LOGIN the Google+ login scope.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.location.LocationServices.LocalClient;

public final class Plus {

    private Plus() {
    }

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Plus.API",
            new Api.zza<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient(looper);
                }
            }, new Api.zzc<LocalClient>());

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

}
