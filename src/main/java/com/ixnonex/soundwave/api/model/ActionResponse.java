/*
 * Serialized holder for a single song transport, nested inside each recent-play entry.
 */
package com.ixnonex.soundwave.api.model;

public class ActionResponse {

    public SongTransport song;

}
