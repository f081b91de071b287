/*
 * Ends a group-creation request by adding the chosen users to the new group, then closing the
 * current screen. On success the response body is parsed as a Group and its id is passed with the
 * id list to a second API call. Every outcome, including errors and failed requests, pops the card
 * list's back stack.
 */
package me.soundwave.soundwave.api.handler;

import com.google.gson.Gson;

import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.IdList;
import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.list.APICardList;

public class CreateGroupResponseHandler implements IAPIHandler {
    private APIClient apiClient;
    private APICardList cardList;
    private IdList idList;

    public CreateGroupResponseHandler(APIClient apiClient, APICardList cardList, IdList idList)
    {
        this.apiClient = apiClient;
        this.cardList = cardList;
        this.idList = idList;
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {

    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        try{
            // An empty user-id list skips the parse and the second request, so a group with no
            // extra members is simply left as created.
            if (idList.getUserIds().size() > 0 ) {
                Gson gson = new Gson();
                Group group = gson.fromJson(response.getContent(), Group.class);
                apiClient.addMembersToGroup(group.getId(), idList);
            }
        }
        catch (Exception e) {
            MessageDispatcher.logException("Failed to add group members", e);
        }
        cardList.getFragmentManager().popBackStack();
    }

    @Override
    public void onResponseError(APIResponse response) {
        cardList.getFragmentManager().popBackStack();
    }

    @Override
    public void onRequestFailed(APIRequest request) {
        cardList.getFragmentManager().popBackStack();
    }
}
