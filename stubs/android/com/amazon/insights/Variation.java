/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * Variation: one project's variation; it holds no variables, so each lookup gives its default.
 */
package com.amazon.insights;

public final class Variation {

    Variation() {
    }

    public String getVariableAsString(String variableName, String defaultValue) {
        return defaultValue;
    }
}
