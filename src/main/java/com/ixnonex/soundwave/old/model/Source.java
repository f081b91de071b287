/*
 * Describes where a play came from: a name given by the caller, plus the Android release and the
 * device maker and model.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Build;

public class Source {
    /**
     * Computed once when the class loads, giving for example "Android 13". Every Source built with
     * a name shares these values.
     */
    private static final String CLIENT_OS = String.format("Android %s", Build.VERSION.RELEASE);
    private static final String HARDWARE = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);

    private String name;
    private String platform;
    private String device;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public Source() {

    }

    /**
     * Only the name comes from the caller. A null name is stored as is.
     */
    public Source(String source) {
        name = source;
        platform = CLIENT_OS;
        device = HARDWARE;
    }

    public String getName() { return name; }
    public String getPlatform() { return platform; }
    public String getDevice() { return device; }

    public void setName(String name) { this.name = name; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setDevice(String device) { this.device = device; }
}
