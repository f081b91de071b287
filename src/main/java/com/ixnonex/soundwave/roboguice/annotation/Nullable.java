/*
 * Marks an element as possibly null, and the marker can be read by reflection at runtime.
 */
package com.ixnonex.soundwave.roboguice.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable {
}
