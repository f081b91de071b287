/*
 * Lists the current user's followers as selectable cards and sends the song from the "song"
 * argument to the buckets of the checked users. When a response reaches onResponseSuccess, the
 * logged-in user is inserted at the top. The ListView runs in multiple-choice mode. Each row click
 * updates the card's selected flag and a running selectedCount, which drives an action mode
 * showing how many users are chosen. The action mode's close button is rewired to onClick, which
 * collects the checked ids, pushes the song, pops this page off the back stack and ends the action
 * mode.
 */
package me.soundwave.soundwave.ui.page;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientFactory;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.IAPIClient;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.error.ErrorDispatcher;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.BucketDescription;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.model.UserSelect;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.PaginatableCardList;
import me.soundwave.soundwave.ui.viewholder.UserSelectCardViewHolder;
import com.ixnonex.soundwave.old.ui.page.Page;

/**
 * Child class of PaginatableCardList which shows user cards of followers.
 * Displays a list allowing selection of user(s) to share a song to.
 * Pressing the done button will send the song to all selected users.
 */
public class ShareToFollowers extends PaginatableCardList implements ActionMode.Callback, View.OnClickListener, Page{

    /**
     * Set by startActionMode in updateActionMode and cleared to null by onDestroyActionMode.
     */
    private ActionMode actionMode;
    /**
     * Count of checked rows, moved up or down by one on each row click. It is saved across
     * recreation so the action mode can be restored.
     */
    private int selectedCount;
    /**
     * Page index sent to getUserFollowers. It starts at 0 and grows by one on each
     * sendNewPageRequest.
     */
    private int currentPageNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paginatable = true;

        if (savedInstanceState != null) {
            selectedCount = savedInstanceState.getInt("selectedCount", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // restore the ActionMode if needed
        if (selectedCount > 0) {
            // Only the count is saved, so after recreation the action mode reappears with the
            // saved number in its subtitle.
            updateActionMode();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedCount", selectedCount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Multiple choice lets the ListView track checked positions itself; onClick reads them
        // back with getCheckedItemPositions.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setItemsCanFocus(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (actionMode != null) {
            // Ends the action mode when the page stops; onDestroyActionMode then clears the field.
            actionMode.finish();
        }
    }

    @Override
    protected CardAdapter<? extends Card> createAdapter() {
        return new CardAdapter<UserSelect>(getActivity(),
                R.layout.user_select_card, R.id.name, UserSelect.class, UserSelectCardViewHolder.class);
    }

    @Override
    protected void sendAPIRequest() {
        sendRequest(this);
    }

    @Override
    public void sendNewPageRequest(IAPIHandler handler) {
        // The counter is advanced before the request, so the first extra page asked for is 1 after
        // the initial page 0.
        currentPageNumber++;
        sendRequest(handler);
    }

    private void sendRequest(IAPIHandler handler) {
        IAPIClient client = APIClientFactory.getInstance(getActivity(), handler, UserSelect.class);
        client.getUserFollowers(getCurrentUserId(), currentPageNumber);
    }

    @Override
    public void onClick(View view) {
        SparseBooleanArray selectedPositions = getListView().getCheckedItemPositions();
        List<String> userIds = new ArrayList<String>();
        ListAdapter adapter = getListAdapter();

        // The sparse array can keep positions that were checked and then unchecked, stored as
        // false, so each entry's value is tested, not only its key.
        for (int i = 0; i < selectedPositions.size(); ++i) {
            int position = selectedPositions.keyAt(i);
            if (selectedPositions.get(position)) {
                UserSelect card = (UserSelect) adapter.getItem(position);
                userIds.add(card.getId());
            }
        }

        // With no user checked, an alert is shown and the page stays open.
        if (userIds.size() == 0) {
            ErrorDispatcher.displayAlertDialog(getActivity(),
                    R.string.bucket_none_selected_title,
                    R.string.bucket_none_selected_message,
                    null);
        } else {
            Song song = getArguments().getParcelable("song");
            // Only the user ids go into the bucket description; its second field is null.
            BucketDescription bucketDescription = new BucketDescription(userIds, null);
            APIClientFactory.getInstance(getActivity()).pushSongToBucket(song.getId(), bucketDescription);
            // The page closes right after the push request is issued.
            getFragmentManager().popBackStack();
            actionMode.finish();
        }
    }

    @Override
    public int getMenuId() {
        return R.id.people_button;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.share_song);
    }

    @Override
    public String getPageSubtitle() {
        return getString(R.string.share_song_text);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        UserSelect userSelectCard = (UserSelect) listView.getItemAtPosition(position);
        ViewGroup cardView = (ViewGroup) view;

        // The ListView has already toggled the row's checked state before this runs, so
        // isItemChecked gives the new state. For example, a first click on an unchecked row gives
        // true and adds one to the count.
        boolean check = listView.isItemChecked(position);
        userSelectCard.setSelected(check);
        cardView.dispatchSetSelected(check);

        selectedCount += check ? 1 : -1;
        updateActionMode();
    }

    /**
     * Three cases: a count of zero ends any open action mode; the first selection starts one and
     * rewires its close button; later changes only refresh the subtitle. For example, 3 selected
     * gives the users_selected plural for 3.
     */
    private void updateActionMode() {
        if (selectedCount == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        } else if (actionMode == null) {
            SherlockFragmentActivity activity = getSherlockActivity();
            actionMode = activity.startActionMode(this);
            actionMode.setSubtitle(getResources().getQuantityString(
                    R.plurals.users_selected, selectedCount, selectedCount));

            // find the "done" button in the actionbar and replace the listener
            View doneButton = activity.findViewById(R.id.abs__action_mode_close_button);
            // The ActionBarSherlock close button id is tried first, then the platform's
            // action_mode_close_button, looked up by name, because either action bar
            // implementation may be showing the action mode.
            if (doneButton == null) {
                doneButton = activity.findViewById(
                        Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android"));
            }

            // If neither button is found, the close button keeps its default listener and does not
            // send the song.
            if (doneButton != null) {
                doneButton.setOnClickListener(this);
            }
        } else {
            actionMode.setSubtitle(getResources().getQuantityString(
                    R.plurals.users_selected, selectedCount, selectedCount));
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.send_to_user_buckets);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        super.onResponseSuccess(response);

        // add the logged in user at the top of the list
        User loggedInUser = LoginManager.getInstance(getActivity()).getUser();
        // Position 0 puts the logged-in user ahead of the followers that the base class has just
        // added.
        adapter.insert(UserSelect.createFromUser(loggedInUser), 0);
        adapter.notifyDataSetChanged();
    }


}
