/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Central
 * serves only as an apklib (source and resources, no classes).
 * PullToRefreshListView: a ListView (the app uses it as its list view) that, in mode
 * PULL_FROM_START, can be pulled down from the top of the list: a label band at the top says
 * "Pull to refresh", then "Release to refresh" once the pull is long enough; releasing there shows
 * "Refreshing..." and calls the listener, until onRefreshComplete() ends the refresh. The default mode is
 * PULL_FROM_START.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

    private static final String LABEL_PULL = "Pull to refresh";
    private static final String LABEL_RELEASE = "Release to refresh";
    private static final String LABEL_REFRESHING = "Refreshing...";
    private static final float BAND_HEIGHT_DP = 48;
    private static final float TEXT_SIZE_SP = 14;
    private static final int BAND_COLOR = 0xeeffffff;
    private static final int TEXT_COLOR = 0xff666666;

    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float bandHeight;
    private OnRefreshListener<ListView> listener;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean pulling;
    private float pullStartY;
    private float pullDistance;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandHeight = BAND_HEIGHT_DP * getResources().getDisplayMetrics().density;
        bandPaint.setColor(BAND_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
        this.listener = listener;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setRefreshing(boolean doScroll) {
        refreshing = true;
        invalidate();
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        invalidate();
    }

    @Override
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setTextTypeface(Typeface typeface) {
                textPaint.setTypeface(typeface);
                invalidate();
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != Mode.PULL_FROM_START || refreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                pullStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && isAtTop() && event.getY() > pullStartY) {
                    pulling = true;
                    pullStartY = event.getY();
                }
                if (pulling) {
                    pullDistance = Math.max(0, event.getY() - pullStartY);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (event.getAction() == MotionEvent.ACTION_UP && pullDistance >= bandHeight) {
                        refreshing = true;
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    }
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String label = refreshing ? LABEL_REFRESHING : pulling ? (pullDistance >= bandHeight ? LABEL_RELEASE : LABEL_PULL) : null;
        if (label != null) {
            canvas.drawRect(0, 0, getWidth(), bandHeight, bandPaint);
            float baseline = (bandHeight - textPaint.ascent() - textPaint.descent()) / 2;
            canvas.drawText(label, getWidth() / 2f, baseline, textPaint);
        }
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
