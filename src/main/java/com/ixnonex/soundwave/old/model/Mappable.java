/*
 * Declares a single conversion, mapTo, that produces a value of type T.
 */
package com.ixnonex.soundwave.old.model;

public interface Mappable<T> {

    T mapTo();
}
