/*
 * Opens a list of users related to one user, such as followers or following. The resource chosen
 * at construction becomes the secondary resource of a users list page.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import me.soundwave.soundwave.api.APIResource;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import me.soundwave.soundwave.ui.page.UserList;

public class FollowCountListener extends PageChangeListener {

    private APIResource resource;

    private User user;

    public FollowCountListener(APIResource resource, User user) {
        this.resource = resource;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Bundle args = new Bundle();

        // The page is addressed as USERS then id then resource, so a FOLLOWERS resource for user
        // 42 lists that user's followers.
        args.putSerializable("primaryResource", APIResource.USERS);
        args.putString("id", user.getId());
        args.putSerializable("secondaryResource", resource);

        // pageChanger is set up by super.onClick above, so that call must stay first.
        pageChanger.setContentPage(PageManager.getPage(v.getContext(), UserList.class.getName(), args));
    }

}
