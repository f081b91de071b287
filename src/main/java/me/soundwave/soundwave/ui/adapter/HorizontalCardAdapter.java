/*
 * Builds horizontal User cards from the card_recommended_follow layout. Each
 * RecommendedUserCardViewHolder it creates gets the reason code and meta passed at construction,
 * plus a follow-button listener. If a page was given and the reason code is not "facebook" (in any
 * case), the listener is the page's FollowListener; otherwise it is a plain FollowButtonListener.
 * Holders of other classes, and a null from the superclass, are returned unchanged.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.event.listener.FollowButtonListener;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.page.RecommendedPeoplePage;
import me.soundwave.soundwave.ui.viewholder.RecommendedUserCardViewHolder;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

/**
 * Adapter for displaying users in a horizontal scroll.
 */
public class HorizontalCardAdapter extends CardAdapter<User> {

    private String reasonCode;
    private String reasonMeta;
    /**
     * Stays null when the four-argument constructor is used, which forces the plain follow
     * listener.
     */
    private RecommendedPeoplePage page;

    public HorizontalCardAdapter(Context context, Class<? extends ViewHolder<User>> viewHolderClass,
                                 String reasonCode, String reasonMeta) {
        super(context, R.layout.card_recommended_follow, R.id.card_container, User.class,
                viewHolderClass);
        this.reasonCode = reasonCode;
        this.reasonMeta = reasonMeta;
    }

    public HorizontalCardAdapter(Context context, Class<? extends ViewHolder<User>> viewHolderClass,
                                 String reasonCode, String reasonMeta,
                                 RecommendedPeoplePage page) {
        // Chains to the shorter constructor so the layout ids and reason fields are set in one
        // place, and only then records the page.
        this (context, viewHolderClass, reasonCode, reasonMeta);
        this.page = page;
    }

    @Override
    protected ViewHolder<User> createViewHolder(View view) {
        // The superclass may fail to build a holder and return null, which is passed straight
        // back.
        ViewHolder<User> holder = super.createViewHolder(view);
        if (holder == null) {
            return null;
        } else {
            if (holder instanceof RecommendedUserCardViewHolder) {
                RecommendedUserCardViewHolder userHolder = (RecommendedUserCardViewHolder) holder;
                userHolder.setReasonCode(reasonCode);
                userHolder.setReasonMeta(reasonMeta);
                // Create the listener
                if (page != null && !"facebook".equalsIgnoreCase(reasonCode)) {
                    RecommendedPeoplePage.FollowListener listener =
                            new RecommendedPeoplePage.FollowListener(page);
                    userHolder.setFollowButtonListener(listener);
                } else {
                    // Reached when there is no page or the reason is Facebook. For example,
                    // reasonCode "Facebook" with a page set still gets this plain listener.
                    FollowButtonListener listener = new FollowButtonListener();
                    userHolder.setFollowButtonListener(listener);
                }


            }
        }
        return holder;
    }
}
