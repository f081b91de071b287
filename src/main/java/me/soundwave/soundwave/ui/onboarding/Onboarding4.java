/*
 * Fourth onboarding screen: it logs a page view and fills the shared text layout using the area
 * held by the parent OnboardingPage, formatted into onboarding_4_text.
 */
package me.soundwave.soundwave.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.page.OnboardingPage;

public class Onboarding4 extends OnboardingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        analyticsManager.sendPageView(getString(R.string.analytics_onboarding_4));
        View v = inflater.inflate(R.layout.onboarding_fragment_rest, container, false);
        String area = ((OnboardingPage)getParentFragment()).getArea();
        // A null area selects the variant string that takes no argument. The fragment must be
        // nested inside an OnboardingPage, or the cast above throws.
        if (area != null)
        {
            setMainTextField(v, R.string.onboarding_4_text, area);
        }
        else
            setMainTextField(v, R.string.onboarding_4_text_noarea);
        return v;
    }
}
