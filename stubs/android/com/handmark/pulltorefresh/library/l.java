/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Central
 * serves only as an apklib (source and resources, no classes); the obfuscated names the app
 * imports are kept (i = the mode, l = the refresh listener).
 * l: told when the user pulled the view far enough to ask for a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface l<V extends View> {

    void onRefresh(PullToRefreshBase<V> refreshView);
}
