package com.ixnonex.soundwave.old.player;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Lock-screen and remote media controls for the preview player, over the platform
 * RemoteControlClient. The media button intent is the one that MediaButtonReceiver gets.
 */
public class RemoteControlClientCompat {

    private final RemoteControlClient remoteControlClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        remoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    public void setTransportControlFlags(int transportControlFlags) {
        remoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    public void setPlaybackState(int state) {
        remoteControlClient.setPlaybackState(state);
    }

    /**
     * The editor's apply() publishes the metadata. With startEmpty true, earlier metadata is
     * cleared first.
     */
    public RemoteControlClient.MetadataEditor editMetadata(boolean startEmpty) {
        return remoteControlClient.editMetadata(startEmpty);
    }

    public RemoteControlClient getActualRemoteControlClientObject() {
        return remoteControlClient;
    }
}
