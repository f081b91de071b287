/*
 * Page for choosing users to share a song with. onCreate wires one multiple-choice selector into
 * both the adapter and the list click listener, so taps and the shown selection stay in step. Each
 * time a list load finishes, the action mode starts at once. Its done button sends the song in the
 * "song" argument to the ids of the selected users, and ending the action mode pops this page off
 * the back stack.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.view.ActionMode;
import android.view.View;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.model.IdList;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.Msg;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.adapter.SelectableCardAdapter;
import com.ixnonex.soundwave.old.ui.list.SearchableUserList;
import com.ixnonex.soundwave.old.ui.list.select.ListSelectListener;
import com.ixnonex.soundwave.old.ui.list.select.ListSelector;
import com.ixnonex.soundwave.old.ui.list.select.MultipleChoiceListSelector;
import com.ixnonex.soundwave.old.ui.list.select.SimpleDoneActionModeDelegate;
import me.soundwave.soundwave.ui.viewholder.SelectableUserViewHolder;
import com.ixnonex.soundwave.old.util.FragmentUtil;
import com.ixnonex.soundwave.old.ui.page.Page;

/**
 * Item clicks go to the injected ListSelectListener, which shares listSelector with the adapter,
 * and the action mode's title, subtitle and done button are answered by this class.
 */
public class ShareInApp extends SearchableUserList
                        implements SimpleDoneActionModeDelegate,
                                   Page {

    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private ListSelectListener listSelectListener;
    @Inject
    private FragmentUtil fragmentUtil;

    private SelectableCardAdapter<User> selectableAdapter;
    private ListSelector listSelector;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same selector instance is handed to the adapter and the click listener; if they got
        // different selectors, taps would not show as selected and the count would be wrong.
        listSelector = new MultipleChoiceListSelector();

        // createAdapter below returns a SelectableCardAdapter, which this cast relies on.
        selectableAdapter = (SelectableCardAdapter<User>) getAdapter();
        selectableAdapter.setListSelector(listSelector);
        listSelectListener.setListSelector(listSelector);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up listeners so that user is able to use list.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listSelectListener);
    }

    @Override
    public void onLoadFinished(Loader<List<User>> loader, List<User> data) {
        super.onLoadFinished(loader, data);
        // Runs after every finished load, so a reload asks for the action mode again.
        listSelectListener.startActionModeImmediately(this);
    }

    @Override
    protected CardAdapter <User> createAdapter() {


        return new SelectableCardAdapter <User> (
            getActivity(),
            R.layout.card_selectable_user,
            R.id.card_selectable_user_image,
            User.class,
            SelectableUserViewHolder.class
        );
    }

    @Override
    protected int getSearchFieldHint() {
        return R.string.searchHint;
    }

    @Override
    protected int getListTitle() {
        return R.string.activityExploreTab0;
    }

    @Override
    public int getMenuId() {
        return R.menu.submenu_generic_back;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.shareInAppPageTitle);
    }

    @Override
    public String getPageSubtitle() {
        return getString(R.string.shareInAppPageSubtitle);
    }

    @Override
    protected String[] getBroadcastActions() {
        return null;
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // No behavior needed.
    }


    /* SimpleDoneActionModeDelegate Interface Methods */


    @Override
    public String getActionModeSubtitle() {
        // count is passed twice: once to pick the plural form and once as the number put into the
        // text.
        int count = listSelector.getSelectedCount();
        return getResources().getQuantityString(R.plurals.pluralsUserCount, count, count);
    }

    @Override
    public String getActionModeTitle() {
        return getString(R.string.actionModeTitleSelectUsers);
    }

    @Override
    public void onCreateActionMode(ActionMode mode) {
    }

    /**
     * Every end of the action mode leaves this page, including the finishActionMode call after
     * done.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Back out to previous page.
        fragmentUtil.popBackStackImmediate();
    }

    @Override
    public void onDoneButtonPressed(ActionMode mode) {

        // With nothing selected an alert is shown and the method returns before finishing, so the
        // action mode stays open for another try.
        if (listSelector.getSelectedCount() == 0) {
            Msg.alert(getActivity(), 2131165367, R.string.alertNoFriendToPlaylist, null);
            return;
        }

        // Share song with the given users.
        Song song = getArguments().getParcelable("song");
        IdList idList = new IdList();
        // The selected User objects are turned into their ids for the request.
        idList.setUserIds(extractUserIds(selectableAdapter.getSelectedItems()));
        apiServiceBuilder.getSoundwaveAPIService().sendSongToBucket(
            song.getId(),
            idList,
            new DummyHandler()
        );

        // Shown while the page is still attached: finishing the action mode pops it.
        Msg.simpleMessage(getActivity(), R.string.msgSongSharedWithUsers);

        // Set everything back to how it was.
        listSelectListener.finishActionMode();
    }

    private List<String> extractUserIds(Collection<User> users) {

        // A null collection gives null rather than an empty list; an empty collection gives an
        // empty list.
        List<String> userIds = users == null ? null : new ArrayList<String>();

        if (users != null) {
            for (User user : users) {
                userIds.add(user.getId());
            }
        }

        return userIds;
    }
}
