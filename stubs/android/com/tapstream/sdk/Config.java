/*
 * Stand-in for the Tapstream Android SDK (install attribution), which no registry serves. There is
 * no attribution service here, so no conversion data exists for this install.
 * Config: the SDK configuration; the app uses the defaults.
 */
package com.tapstream.sdk;

public final class Config {
}
