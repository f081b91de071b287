/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * VariationSet: the variations of the projects that were asked for.
 */
package com.amazon.insights;

public final class VariationSet {

    VariationSet() {
    }

    public Variation getVariation(String projectName) {
        return new Variation();
    }
}
