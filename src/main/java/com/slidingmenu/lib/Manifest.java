/*
 * Defines the same two permission name constants as com.rallelio.anytextview.Manifest, under this
 * package's name.
 */
package com.slidingmenu.lib;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="me.soundwave.soundwave.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="me.soundwave.soundwave.permission.MAPS_RECEIVE";
    }
}
