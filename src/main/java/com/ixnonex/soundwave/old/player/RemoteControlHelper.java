package com.ixnonex.soundwave.old.player;

import android.media.AudioManager;

/**
 * Registers a RemoteControlClientCompat with the audio manager, and removes it again.
 */
public class RemoteControlHelper {

    public static void registerRemoteControlClient(AudioManager audioManager,
                                                   RemoteControlClientCompat remoteControlClient) {
        audioManager.registerRemoteControlClient(remoteControlClient.getActualRemoteControlClientObject());
    }

    public static void unregisterRemoteControlClient(AudioManager audioManager,
                                                     RemoteControlClientCompat remoteControlClient) {
        audioManager.unregisterRemoteControlClient(remoteControlClient.getActualRemoteControlClientObject());
    }
}
