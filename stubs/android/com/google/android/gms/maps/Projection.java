/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version. Projection: turns screen pixels of the map view into map positions and back, with
 * the Web Mercator projection around the camera target (256 dp tiles, doubled per zoom level).
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private static final float TILE_SIZE_DP = 256;

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final double offsetX;
    private final double offsetY;

    Projection(CameraPosition camera, int viewWidth, int viewHeight, float density) {
        worldSize = TILE_SIZE_DP * density * Math.pow(2, camera.zoom);
        LatLng target = camera.target != null ? camera.target : new LatLng(0, 0);
        centerX = worldX(target.longitude);
        centerY = worldY(target.latitude);
        offsetX = viewWidth / 2.0;
        offsetY = viewHeight / 2.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - offsetX + centerX;
        double y = point.y - offsetY + centerY;
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }

    PointF toScreen(LatLng position) {
        return new PointF((float) (worldX(position.longitude) - centerX + offsetX),
                (float) (worldY(position.latitude) - centerY + offsetY));
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.min(Math.max(sin, -0.9999), 0.9999);
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
