/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * InsightsCredentials: the application's key pair.
 */
package com.amazon.insights;

public final class InsightsCredentials {

    final String publicKey;
    final String privateKey;

    InsightsCredentials(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}
