/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Central
 * serves only as an apklib (source and resources, no classes); the obfuscated names the app
 * imports are kept (i = the mode, l = the refresh listener).
 * LoadingLabels: the texts the view shows while it is pulled or refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;

public interface LoadingLabels {

    void setTextTypeface(Typeface typeface);
}
