/*
 * Contract for objects that expose a string id through getId.
 */
package me.soundwave.soundwave.model;

public interface Identifiable {
    public String getId();
}
