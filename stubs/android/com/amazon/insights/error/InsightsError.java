/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * InsightsError: why a request failed. Without a network no request fails, so none is made.
 */
package com.amazon.insights.error;

public interface InsightsError {
}
