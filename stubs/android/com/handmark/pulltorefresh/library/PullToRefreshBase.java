/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Central
 * serves only as an apklib (source and resources, no classes).
 * PullToRefreshBase: a view of type T that can be pulled to refresh: setOnRefreshListener, setMode,
 * setRefreshing (shows the refreshing state without asking for a refresh), onRefreshComplete (back
 * to the normal state) and getLoadingLayoutProxy (the labels shown while pulled or refreshing).
 * Mode: where a pull starts a refresh: nowhere, or from the start (top) of the list.
 * OnRefreshListener: told when the user pulled the view far enough to ask for a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

    enum Mode {
        DISABLED,
        PULL_FROM_START
    }

    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    void setOnRefreshListener(OnRefreshListener<T> listener);

    void setMode(Mode mode);

    void setRefreshing(boolean doScroll);

    void onRefreshComplete();

    ILoadingLayout getLoadingLayoutProxy();
}
