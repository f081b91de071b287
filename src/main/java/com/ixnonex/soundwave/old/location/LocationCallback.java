/*
 * Single-method listener that receives a location fix, which may be null.
 */
package com.ixnonex.soundwave.old.location;

import android.location.Location;

public interface LocationCallback {
    public void onLocationFound(Location location);
}
