/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * UserProfile: the user's segment dimensions; the app only asks for the object.
 */
package com.amazon.insights;

public final class UserProfile {

    UserProfile() {
    }
}
