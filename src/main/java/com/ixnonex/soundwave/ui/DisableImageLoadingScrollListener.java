/*
 * Pauses the injected ImageLoader while a list is being dragged or flung, and resumes it for any
 * other scroll state, such as idle.
 */
package com.ixnonex.soundwave.ui;

import android.widget.AbsListView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.util.ImageLoader;

public class DisableImageLoadingScrollListener implements AbsListView.OnScrollListener {

    @Inject
    private ImageLoader imageLoader;

    public DisableImageLoadingScrollListener() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING){
            imageLoader.pause();
        } else {
            imageLoader.resume();
        }
    }

    /**
     * Scroll positions are ignored; only changes of scroll state matter.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
