/*
 * Single-method callback through which a found Location is handed back.
 */
package me.soundwave.soundwave.location;

import android.location.Location;

public interface LocationCallback {

    void onLocationFound(Location location);

}
