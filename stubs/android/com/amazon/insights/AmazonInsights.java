/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * AmazonInsights: the entry point, one instance per newInstance call.
 */
package com.amazon.insights;

import android.content.Context;

public final class AmazonInsights {

    private final ABTestClient abTestClient = new ABTestClient();
    private final EventClient eventClient = new EventClient();
    private final UserProfile userProfile = new UserProfile();

    private AmazonInsights() {
    }

    public static InsightsCredentials newCredentials(String publicKey, String privateKey) {
        return new InsightsCredentials(publicKey, privateKey);
    }

    public static InsightsOptions newOptions(boolean allowEventCollection, boolean allowWANDelivery) {
        return new InsightsOptions(allowEventCollection, allowWANDelivery);
    }

    public static AmazonInsights newInstance(InsightsCredentials credentials, Context context, InsightsOptions options) {
        return new AmazonInsights();
    }

    public ABTestClient getABTestClient() {
        return abTestClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
