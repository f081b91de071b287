/*
 * Holds one current channel name and nothing else; as a Guice singleton, every injection point
 * shares the same value.
 */
package me.soundwave.soundwave.service;

import com.google.inject.Singleton;

@Singleton
public class GroupListenerChannel {

    private String currentChannel;

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }
}
