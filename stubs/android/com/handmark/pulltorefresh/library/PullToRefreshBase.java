/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Central
 * serves only as an apklib (source and resources, no classes); the obfuscated names the app
 * imports are kept (i = the mode, l = the refresh listener).
 * PullToRefreshBase: a view of type T that can be pulled to refresh: setOnRefreshListener, setMode,
 * setRefreshing (shows the refreshing state without asking for a refresh), p() = refresh complete
 * (back to the normal state) and h() = the labels shown while pulled or refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

    void setOnRefreshListener(l<T> listener);

    void setMode(i mode);

    void setRefreshing(boolean doScroll);

    void p();

    LoadingLabels h();
}
