/*
 * Resolves a deep link: onCreate reads "resource" and "id" from the arguments and requests that
 * user, song or group, while a loading layout is shown. On success, each callback calls goBack
 * before opening the target page, so the loading page is popped first. Failures are only logged,
 * and the loading page stays on screen.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.model.GroupResponse;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Validations;

import me.soundwave.soundwave.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.util.Ln;

public class LoadingPage extends RoboFragment implements Page
{

    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    PageChanger pageChanger;
    private String action;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String resource = getArguments().getString("resource");
        String id = getArguments().getString("id");
        action = getArguments().getString("action");
        // Only "users", "songs" and "groups" start a request; any other or missing resource leaves
        // the page loading with no callback pending.
        if ("users".equals(resource))
        {
            apiServiceBuilder.getSoundwaveAPIService().getUser(id, userCallback);
        }
        else if ("songs".equals(resource))
        {
            apiServiceBuilder.getSoundwaveAPIService().getSong(id, songCallback);
        }
        else if ("groups".equals(resource))
        {
            apiServiceBuilder.getSoundwaveAPIService().getGroup(id, groupCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.loading_page, container, false);
    }

    /**
     * Field initialisers run when the fragment is constructed, so these callbacks are assigned
     * before onCreate passes them to the API.
     */
    private Callback<Song> songCallback = new Callback<Song>()
    {
        @Override
        public void success(Song song, Response response)
        {
            pageChanger.goBack();
            pageChanger.goToSongProfilePage(song, null);
        }

        @Override
        public void failure(RetrofitError e)
        {
            // The object passed to Lg.e here is the anonymous callback, not the fragment.
            Lg.e(this, "Failed to load song deep link page", e);
        }
    };

    private Callback<User> userCallback = new Callback<User>()
    {
        @Override
        public void success(User user, Response response)
        {
            pageChanger.goBack();
            pageChanger.goToUserProfilePage(user);
        }

        @Override
        public void failure(RetrofitError e)
        {
            Lg.e(this, "Failed to load user deep link page", e);
        }
    };

    private Callback<GroupResponse> groupCallback = new Callback<GroupResponse>()
    {
        @Override
        public void success(GroupResponse response, Response response2)
        {
            // The API response is mapped to the core Group model before it is checked.
            Group group = ModelMapper.aGroup().from(response);
            // Invalid groups and DIRECT groups are never opened; the group is logged and the page
            // stays on its loading layout.
            if (Validations.isNotValid(group) || group.getType() == Group.Type.DIRECT)
            {
                Ln.e("Failed to deep link into group %s", group);
                return;
            }
            // goBack comes before the navigation, as in the song and user callbacks, so the
            // loading page is popped before the chat opens.
            pageChanger.goBack();
            pageChanger.goToGroupChatPage(group);
        }

        @Override
        public void failure(RetrofitError e)
        {
            Lg.e(this, "Failed to load group deep link page", e);
        }
    };

    @Override
    public int getMenuId()
    {
        return -1;
    }

    @Override
    public String getPageTitle()
    {
        return getString(R.string.app_name);
    }

    @Override
    public String getPageSubtitle()
    {
        return null;
    }
}
