/*
 * Contract for objects that expose a string id through getId.
 */
package com.ixnonex.soundwave.old.model;

public interface Identifiable
{
    String getId();
}
