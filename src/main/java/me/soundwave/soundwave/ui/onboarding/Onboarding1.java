/*
 * First onboarding screen: it logs a page view, inflates the shared text layout and fills its main
 * text with a greeting string formatted with the first name of the User in the arguments. The
 * arguments must hold that User as a parcelable under "user".
 */
package me.soundwave.soundwave.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.User;

public class Onboarding1 extends OnboardingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        analyticsManager.sendPageView(getString(R.string.analytics_onboarding_1));
        View v = inflater.inflate(R.layout.onboarding_fragment_rest, container, false);
        User user = (User) getArguments().getParcelable("user");
        String firstName = user.getFirstName();
        setMainTextField(v, R.string.onboarding_1_text, firstName);
        return v;
    }
}
