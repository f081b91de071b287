package me.soundwave.soundwave.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.list.FacebookFriendsList;
import me.soundwave.soundwave.ui.page.OnboardingFinalPage;

public class OnboardingFacebookInvite extends FacebookFriendsList {
    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        analyticsManager.sendPageView(getString(R.string.analytics_onboarding_7));
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.setBackgroundResource(R.color.onboarding_background);
        return v;
    }

    /**
     * Removes friends already on Soundwave from the front of the list and stops at the first one
     * who isn't. For example, [on, on, off, on] becomes [off, on]. If nothing is left, the parent
     * OnboardingFinalPage moves past the invite screen. Errors, such as an empty list, are logged,
     * and super still runs.
     */
    @Override
    protected void addDataToAdapter(List<User> allFriendsList)
    {
        try
        {
            User firstUser = (User) allFriendsList.get(0);
            // Drop leading friends who are already on Soundwave
            while (firstUser.isOnSoundwave())
            {
                allFriendsList.remove(0);
                if (allFriendsList.isEmpty())
                    break;
                firstUser = (User) allFriendsList.get(0);
            }
            if (allFriendsList.isEmpty())
            {
                OnboardingFinalPage onboardingOverview = (OnboardingFinalPage)getParentFragment();
                onboardingOverview.proceedFromInviteScreen();
            }
        }
        catch (Exception e)
        {
            MessageDispatcher.logException("Failed to modify user list", e);
        }
        super.addDataToAdapter(allFriendsList);
    }

}
