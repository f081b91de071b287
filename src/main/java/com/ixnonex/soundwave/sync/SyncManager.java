/*
 * Defines the ways to ask for an expedited one-off sync, a contacts sync, or a periodic sync.
 */
package com.ixnonex.soundwave.sync;

public interface SyncManager {

    public void requestImmediateSync();
    public void requestImmediateFullSync();
    public void requestContactsSync();
    public void schedulePeriodicSync();

}
