/*
 * Stand-in for the Google Maps Android API (Play services maps), which no registry serves at a
 * usable version. MapSurfaceView: the view of a GoogleMap. It draws a plain background (no tiles),
 * the polygons, the markers and, while the My Location layer and its button are on, a button in
 * the top right corner. A tap on that button goes to the OnMyLocationButtonClickListener, a tap on
 * a marker to the OnMarkerClickListener (if it does not consume it, the camera centres on the
 * marker), any other tap to the OnMapClickListener with the tapped position.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;

final class MapSurfaceView extends View {

    private static final int BACKGROUND = 0xffe5e3df;
    private static final int MARKER_COLOR = 0xffd0453a;
    private static final float MARKER_SIZE_DP = 32;
    private static final float BUTTON_SIZE_DP = 40;

    private final GoogleMap map;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float density;
    private float downX;
    private float downY;

    MapSurfaceView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        strokePaint.setStyle(Paint.Style.STROKE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        for (PolygonOptions polygon : map.polygons) {
            Path path = new Path();
            for (LatLng point : polygon.getPoints()) {
                PointF screen = projection.toScreen(point);
                if (path.isEmpty()) {
                    path.moveTo(screen.x, screen.y);
                } else {
                    path.lineTo(screen.x, screen.y);
                }
            }
            path.close();
            strokePaint.setColor(polygon.getStrokeColor());
            strokePaint.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, strokePaint);
        }
        for (Marker marker : map.markers) {
            Rect bounds = markerBounds(projection, marker);
            Drawable icon = marker.getIcon() == null ? null : getResources().getDrawable(marker.getIcon().getResourceId(), getContext().getTheme());
            if (icon != null) {
                icon.setBounds(bounds);
                icon.draw(canvas);
            } else {
                fillPaint.setColor(MARKER_COLOR);
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, fillPaint);
            }
        }
        if (showsMyLocationButton()) {
            fillPaint.setColor(Color.WHITE);
            canvas.drawRect(myLocationButtonBounds(), fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    onTap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(int x, int y) {
        if (showsMyLocationButton() && myLocationButtonBounds().contains(x, y)) {
            if (map.onMyLocationButtonClickListener != null) {
                map.onMyLocationButtonClickListener.onMyLocationButtonClick();
            }
            return;
        }
        Projection projection = map.getProjection();
        // The marker drawn last lies on top, so it is hit first.
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (markerBounds(projection, marker).contains(x, y)) {
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
                return;
            }
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /**
     * A marker's image stands on its position: the position is the middle of its bottom edge.
     */
    private Rect markerBounds(Projection projection, Marker marker) {
        PointF anchor = projection.toScreen(marker.getPosition());
        int size = (int) (MARKER_SIZE_DP * density);
        int left = (int) anchor.x - size / 2;
        int bottom = (int) anchor.y;
        return new Rect(left, bottom - size, left + size, bottom);
    }

    private boolean showsMyLocationButton() {
        return map.myLocationEnabled && map.uiSettings.myLocationButtonEnabled;
    }

    private Rect myLocationButtonBounds() {
        int size = (int) (BUTTON_SIZE_DP * density);
        int margin = size / 4;
        return new Rect(getWidth() - margin - size, margin, getWidth() - margin, margin + size);
    }
}
