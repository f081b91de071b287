/*
 * Card list of bucket items for either a user or a group, chosen by the fragment arguments. The
 * first load and every later page go through sendRequest. It reads "primaryResource" and "id" from
 * the arguments and calls the matching client method. The first load passes no last-seen id and
 * uses this fragment as handler. Later pages pass the id of the last card in the adapter as a
 * cursor.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientFactory;
import me.soundwave.soundwave.api.APIResource;
import me.soundwave.soundwave.api.IAPIClient;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.model.BucketItem;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.ActionCardViewHolder;

public class BucketList extends APICardList {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        // Rows use the action_card layout and bind BucketItem data through ActionCardViewHolder.
        return new CardAdapter(getActivity(),
                R.layout.action_card, R.id.blank, BucketItem.class, ActionCardViewHolder.class);
    }

    @Override
    protected void sendAPIRequest() {
        sendRequest(null, this);
    }

    public void sendNewPageRequest(IAPIHandler handler) {
        // Paging is by cursor: the id of the last loaded card tells the server where to continue.
        Card lastItem = adapter.getItem(adapter.getCount() - 1);
        sendRequest(lastItem.getId(), handler);
    }

    private void sendRequest(String lastSeenId, IAPIHandler handler) {
        // The client parses responses as BucketItem and reports them to the given handler.
        IAPIClient client = APIClientFactory.getInstance(getActivity(), handler, BucketItem.class);
        Bundle arguments = getArguments();
        APIResource primaryResource = (APIResource) arguments.getSerializable(
                "primaryResource");
        String id = arguments.getString("id");

        // A resource other than USERS or GROUPS sends no request. A missing "primaryResource"
        // makes this switch throw NullPointerException.
        switch (primaryResource) {
            case USERS:
                client.getUserBucket(id, lastSeenId);
                break;
            case GROUPS:
                client.getGroupBucket(id, lastSeenId);
                break;
        }
    }

}
