/*
 * Free-hand drawing surface. While drawing is enabled, a touch down starts a new Path, move and up
 * events extend it, and onDraw strokes it with a 6 px black paint. Only the latest stroke is kept,
 * because each touch down replaces the path, and clear drops it and redraws an empty view. With
 * drawing disabled, touches go to the standard View handling.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

    private boolean drawingEnabled;
    private Paint paint;
    private Path path;

    public DrawingView(Context context) {
        super(context);
        setupPaint();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPaint();
    }

    private void setupPaint() {
        paint = new Paint();
        paint.setStrokeWidth(6f);
        // STROKE draws only along the path; a fill style would paint the enclosed area instead.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    public void clear() {
        path = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrawingEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any earlier stroke is discarded here.
                    path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    // A zero-length segment gives the new path a line from its start point before
                    // any move arrives.
                    path.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    // Other actions, such as cancel, are reported as unhandled and cause no
                    // redraw.
                    return false;
            }
            // Schedule a redraw
            invalidate();
            // Returning true for the down event keeps the later move and up events of that gesture
            // coming to this view.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }
}
