/*
 * Freehand drawing surface. While drawing is enabled, each touch-down starts a new Path, each move
 * and up extends it with a straight segment, and onDraw strokes that path in black. Only the
 * latest gesture is kept, and clear drops it. While disabled, touches get plain View handling.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

    /**
     * Null before the first enabled touch-down and after clear; onDraw then draws nothing.
     */
    private Path path;
    private Paint paint;
    private boolean drawingEnabled;

    public DrawingView(Context context) {
        super(context);
        setupPaint();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }

    private void setupPaint() {
        paint = new Paint();
        paint.setStrokeWidth(6.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(path != null) {
            canvas.drawPath(path, paint);
        }
    }

    public void clear() {
        path = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TouchableMapWrapper switches this flag on and off together with its own drawing state.
        if(!isDrawingEnabled()) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(event.getX(), event.getY());
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Up is handled like move, so the point where the finger lifts becomes part of the
                // stroke.
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Other actions, such as cancel, are reported as unhandled and leave the path
                // unchanged.
                return false;
        }

        // invalidate schedules onDraw so the extended path appears on screen.
        invalidate();
        return true;
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }
}
