/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Central
 * serves only as an apklib (source and resources, no classes).
 * ILoadingLayout: the texts the view shows while it is pulled or refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;

public interface ILoadingLayout {

    void setTextTypeface(Typeface typeface);
}
