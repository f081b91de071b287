/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which Central
 * serves only as an apklib (source and resources, no classes); the obfuscated names the app
 * imports are kept (i = the mode, l = the refresh listener).
 * i: where a pull starts a refresh: nowhere, or from the start (top) of the list.
 */
package com.handmark.pulltorefresh.library;

public enum i {
    DISABLED,
    PULL_FROM_START
}
