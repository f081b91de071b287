/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * InsightsCallback: receives the result of a request.
 */
package com.amazon.insights;

import com.amazon.insights.error.InsightsError;

public abstract class InsightsCallback<T> {

    public abstract void onComplete(T result);

    public abstract void onError(InsightsError error);
}
