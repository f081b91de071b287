/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * InsightsOptions: whether events are collected and whether they may go over a mobile network.
 */
package com.amazon.insights;

public final class InsightsOptions {

    final boolean allowEventCollection;
    final boolean allowWANDelivery;

    InsightsOptions(boolean allowEventCollection, boolean allowWANDelivery) {
        this.allowEventCollection = allowEventCollection;
        this.allowWANDelivery = allowWANDelivery;
    }
}
