/*
 * Base class for the onboarding screens: it supplies an injected analytics manager and two helpers
 * that write into the onboarding_text view of an already inflated layout.
 */
package me.soundwave.soundwave.ui.onboarding;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

public class OnboardingFragment extends RoboSherlockFragment {
    @Inject
    protected AnalyticsManager analyticsManager;

    public void setMainTextField(View v, int stringResId)
    {
        TextView textField = (TextView) v.findViewById(R.id.onboarding_text);
        textField.setText(stringResId);
    }

    /**
     * This variant passes the formatted string through Html.fromHtml, so the format arguments may
     * carry markup. The plain variant above sets the resource directly.
     */
    public void setMainTextField(View v, int stringResId, Object...formatArgs)
    {
        TextView textField = (TextView) v.findViewById(R.id.onboarding_text);
        textField.setText(Html.fromHtml(getString(stringResId, formatArgs)));
    }
}
