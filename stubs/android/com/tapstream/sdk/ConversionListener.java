/*
 * Stand-in for the Tapstream Android SDK (install attribution), which no registry serves. There is
 * no attribution service here, so no conversion data exists for this install.
 * ConversionListener: receives the conversion data of this install, as a JSON string, or null when
 * there is none.
 */
package com.tapstream.sdk;

public interface ConversionListener {

    void conversionData(String data);
}
