/*
 * Updates a user's following flag after a follow or unfollow request succeeds, then redraws the
 * list showing that user. The operation given at construction picks the new flag value, and errors
 * or failed requests leave the user unchanged.
 */
package me.soundwave.soundwave.api.handler;

import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import com.ixnonex.soundwave.old.model.FollowOperation;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

public class FollowHandler implements IAPIHandler {
    private CardAdapter<? extends Card> adapter;
    private User user;
    private FollowOperation operation;

    public FollowHandler(CardAdapter<? extends Card> adapterRef, User user, FollowOperation operation) {
        this.adapter = adapterRef;
        this.user = user;
        this.operation = operation;
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {

    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        // FOLLOW sets the flag to true and UNFOLLOW sets it to false; any other operation value
        // falls through with the flag untouched.
        switch(operation) {
            case FOLLOW:
                user.setFollowing(true);
                break;
            case UNFOLLOW:
                user.setFollowing(false);
                break;
        }
        // The adapter is optional, so a handler built without one updates the model only.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseError(APIResponse response) {

    }

    @Override
    public void onRequestFailed(APIRequest request) {

    }
}
