/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * ABTestClient: asks for the variations of A/B test projects.
 */
package com.amazon.insights;

public final class ABTestClient {

    ABTestClient() {
    }

    public InsightsHandler<VariationSet> getVariations(String... projectNames) {
        return new InsightsHandler<VariationSet>(new VariationSet());
    }
}
