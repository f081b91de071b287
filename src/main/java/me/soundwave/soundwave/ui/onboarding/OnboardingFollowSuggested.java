/*
 * Onboarding list of suggested users, built on the shared APICardList. It logs a page view and
 * paints the list's root view with the onboarding background. Each User card is rendered with
 * users_row and a view holder that shows no links. Data comes from asking the API client for
 * suggested users from offset 0, with this list registered as the handler that receives them.
 */
package me.soundwave.soundwave.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.APICardList;
import me.soundwave.soundwave.ui.viewholder.UserNoLinkCardViewHolder;

public class OnboardingFollowSuggested extends APICardList {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        analyticsManager.sendPageView(getString(R.string.analytics_onboarding_6));
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.setBackgroundResource(R.color.onboarding_background);
        return v;
    }

    protected CardAdapter<? extends Card> createAdapter()
    {
        return new CardAdapter(getActivity(), R.layout.users_row, R.id.users_name, User.class,
                UserNoLinkCardViewHolder.class);
    }

    public void sendAPIRequest()
    {
        apiClientBuilder.configure(getActivity(), this, User.class).getSuggestedUsers(0);
    }
}
