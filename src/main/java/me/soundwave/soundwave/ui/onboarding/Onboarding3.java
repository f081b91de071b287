/*
 * Third onboarding screen: it logs a page view, inflates the shared text layout and sets its main
 * text to onboarding_3_text, using the overload that does no formatting or HTML parsing.
 */
package me.soundwave.soundwave.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;

public class Onboarding3 extends OnboardingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        analyticsManager.sendPageView(getString(R.string.analytics_onboarding_3));
        View v = inflater.inflate(R.layout.onboarding_fragment_rest, container, false);
        setMainTextField(v, R.string.onboarding_3_text);
        return v;
    }
}
