/*
 * Lets the user pick people from the local user table and invite them into an existing group. A
 * cursor loader queries the user content provider and filters it by the latest search term, which
 * arrives by broadcast. List clicks, resolved contacts and tokens in the search field all change
 * the selection held in the shared GroupMembersAdapter, and that selection map survives recreation
 * through the saved state. The next menu item sends the selection to the API and starts an SMS
 * service for its phone numbers. A result broadcast then pops the page, and on success it also
 * notifies the target fragment.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.MainActivity.OnBackPressedListener;
import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.GroupInviteUsersCallback;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.listener.LeavePageConfirmationListener;
import com.ixnonex.soundwave.old.listener.PerformQueryTextWatcher;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.ContactUser;
import me.soundwave.soundwave.model.ExternalUser;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.model.transport.GroupCreateTransport;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.UserSchema;
import me.soundwave.soundwave.service.GroupSMSInviteService;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.adapter.GroupMembersAdapter;
import me.soundwave.soundwave.ui.adapter.GroupMembersAdapter.ContactUserResolver;
import me.soundwave.soundwave.ui.list.CursorCardList;
import me.soundwave.soundwave.ui.widget.GroupContactPickerDialog;
import me.soundwave.soundwave.ui.widget.SoundwaveUserSearchView;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.old.util.SearchSupervisor;
import com.tokenautocomplete.TokenCompleteTextView;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class GroupInviteUsersPage extends CursorCardList implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MainActivity.OnBackPressedListener,
        GroupMembersAdapter.ContactUserResolver, Page, TokenCompleteTextView.TokenListener {

    // Views
    @InjectView(R.id.query_field)
    protected SoundwaveUserSearchView   searchField;
    /**
     * Footer row holding the list spinner. It is inflated in onCreateView and attached to the list
     * in configureUI.
     */
    protected View listFooter;
    protected View listProgressBar;

    /**
     * Holds the selection map that list clicks, token removal, resolved contacts and restored
     * state all update. It is created in createAdapter.
     */
    protected GroupMembersAdapter       adapter;
    /**
     * Latest search term taken from query broadcasts. createLoader trims it in place, so the
     * supervisor and onItemClick later read the trimmed value.
     */
    protected String                    query;

    // Booleans
    protected boolean                   hasLoaded               = false;
    /**
     * Set when an invite request goes out and cleared only by respondFailure, so repeated taps on
     * next send nothing while a request is pending.
     */
    protected boolean                   sendingRequest          = false;
    /**
     * Read by onItemClick to shift clicked positions by one header row when true.
     */
    protected boolean                   listHasHeader           = false;

    // Number of upcoming query changes to skip reacting to
    protected int                       ignoreNextQueryChange   = 0;

    @Inject
    protected AnalyticsManager              analyticsManager;
    @Inject
    protected APIServiceBuilder             apiServiceBuilder;
    @Inject
    protected GroupInviteUsersCallback inviteUsersCallback;
    @Inject
    protected LoginManager                  loginManager;
    @Inject
    protected SearchSupervisor              searchSupervisor;
    @Inject
    protected PerformQueryTextWatcher       performQueryTextWatcher;
    @Inject
    protected LeavePageConfirmationListener leavePageConfirmationListener;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Needed for onCreateOptionsMenu to be called, which supplies the next item that triggers
        // inviteUsers.
        setHasOptionsMenu(true);
    }

    /**
     * Registers this page for back presses only while it is started. onStop clears the
     * registration so the activity no longer calls a stopped page.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View layout = inflater.inflate(R.layout.list_sans_top_bar, container, false);
        // Inflated against the list to get its layout parameters, but not attached. configureUI
        // adds it as a footer once the list exists.
        listFooter = inflater.inflate(R.layout.progress_spinner_for_list_footer,
                (ListView) layout.findViewById(android.R.id.list), false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        analyticsManager.displayView("groups_invite_users_page");

        // Get selected users from savedState
        if (savedState != null) {
            // Restores the map that onSaveInstanceState stored under the same key, so checked
            // users survive recreation.
            Map<String, ExternalUser> selectedUsers = (Map<String, ExternalUser>) savedState.getSerializable("selectedUsers");
            adapter.setSelectedUsers(selectedUsers);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedUsers", (Serializable) adapter.getSelectedUsers());
    }

    @Override
    protected void configureUI() {
        super.configureUI();
        ListView list = getListView();

        // The footer, the spinner lookup and the list listeners are set only when a list view
        // exists. Multiple choice mode lets several rows stay checked at once.
        if (list != null) {
            list.addFooterView(listFooter);
            listProgressBar = listFooter.findViewById(R.id.progress_spinner);
            list.setOnItemClickListener(this);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setOnScrollListener(this);
        }

        searchField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        searchField.addTextChangedListener(performQueryTextWatcher);
        // The search field also shows selection tokens, and the token listener routes their
        // removal to onTokenRemoved.
        searchField.setTokenListener(this);
        searchField.setOnEditorActionListener(dismissKeyboardOnDoneListener);
    }

    @Override
    protected void configureEmptyView() {
    }

    @Override
    protected CursorAdapter createAdapter() {
        FragmentActivity activity = getActivity();
        adapter = new GroupMembersAdapter(activity, this);
        // Defaults to 1 both when there are no arguments and when the key is missing.
        int existingUsers = getArguments() != null ? getArguments().getInt("existingUsers", 1) : 1;
        adapter.setExistingUsers(existingUsers);
        return adapter;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // hasLoaded stays false until the first reRunQuery, so only reloads caused by a query
        // change move the list into state 1.
        if (hasLoaded) {
            setListState(1);
        }

        // Build the where clause
        String queryWhere = "";
        List<String> whereArgs = new ArrayList<String>();

        // Example: query " jo " is trimmed to "jo", and the term "jo%" is bound to all four
        // placeholders as a prefix match on each name column. A query of only spaces passes
        // isEmpty, trims to an empty string and binds "%".
        if (!TextUtils.isEmpty(query)) {
            query = query.trim();
            String queryTerm = query + '%';
            queryWhere = "(f_name like ? OR m_name like ? OR l_name like ? OR full_name like ?)";

            whereArgs.add(queryTerm);
            whereArgs.add(queryTerm);
            whereArgs.add(queryTerm);
            whereArgs.add(queryTerm);
        }

        // With no query, the selection stays the empty string and null is passed as the arguments.
        // Rows are sorted by is_temporary, then bucket, then first name.
        String[] args_array = whereArgs.isEmpty() ? null : whereArgs.toArray(new String[whereArgs.size()]);

        return new CursorLoader(getActivity(), UserSchema.CONTENT_URI, null,
                queryWhere, args_array, "is_temporary, bucket, f_name");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        super.onLoadFinished(cursorLoader, cursor);
        // Reports the trimmed query and the row count to the search supervisor after each load.
        searchSupervisor.updateQueryAndDataSize(query, cursor.getCount());
    }

    /**
     * Records that a query-driven reload has happened and restarts loader 0, which calls
     * createLoader again with the current query.
     */
    private void reRunQuery() {
        hasLoaded = true;
        getLoaderManager().restartLoader(0, null, GroupInviteUsersPage.this);
    }

    @Override
    protected void refreshList() {
        if (listStateChangeListener != null) {
            listStateChangeListener.onStateChanged(listState);
        }

        // Listeners hear of every state change first. The footer spinner is shown only in list
        // state 2.
        int visibility = (listState == 2) ? View.VISIBLE : View.GONE;
        listProgressBar.setVisibility(visibility);
    }

    @Override
    protected String[] getBroadcastActions() {
        return new String[] { "me.soundwave.soundwave.ACTION_REQUEST_FAILURE",
                "me.soundwave.soundwave.ACTION_REQUEST_SUCCESS",
                "me.soundwave.soundwave.SENDING_USER_SEARCH_REQUEST",
                "me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST",
                "me.soundwave.soundwave.CANCELLED_USER_SEARCH_REQUEST" };
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // This branch carries the invite result. The success action carries the number of invites
        // sent (1 if absent); any other matching action is a failure whose response code defaults
        // to -1.
        if (this.broadcastManager.matchesHandlerAction(intent, 4)) {
            if ("me.soundwave.soundwave.ACTION_REQUEST_SUCCESS".equals(intent.getAction())) {
                respondSuccess(intent.getIntExtra("numOfInvitesSent", 1));
            }
            else {
                int responseCode = intent.getIntExtra("me.soundwave.soundwave.responseCode", -1);
                respondFailure(responseCode);
            }
        }
        else if (this.broadcastManager.matchesHandlerAction(intent, 5)) {
            // query is updated before the ignore check, so a skipped broadcast still changes the
            // term the next load will use.
            query = intent.getStringExtra("query_term");
            Lg.d(this, "Broadcast received: " + query);

            // Each ignored broadcast uses up one of the skips set by onItemClick. Once the count
            // reaches zero, every query broadcast reloads the list.
            if (ignoreNextQueryChange > 0) {
                Lg.d(this, "Broadcast: " + query + " <- Ignored");
                ignoreNextQueryChange--;
            } else {
                reRunQuery();
            }
        }
        else if ("me.soundwave.soundwave.SENDING_USER_SEARCH_REQUEST".equals(intent.getAction())) {
            // A remote user search has started: the spinner is shown, the request is marked
            // pending, and a list in state 0 moves to state 1.
            listProgressBar.setVisibility(View.VISIBLE);
            setRequestPending(true);

            if (listState == 0) {
                setListState(1);
            }
        }
        else if ("me.soundwave.soundwave.FINISHED_USER_SEARCH_REQUEST".equals(intent.getAction())) {
            // isComplete defaults to false when the extra is absent. Both here and on
            // cancellation, an empty adapter puts the list back into state 0.
            boolean isComplete = intent.getBooleanExtra("isComplete", false);
            searchSupervisor.setRequestFinished(isComplete);
            setRequestPending(false);

            if (adapter.getCount() == 0) {
                setListState(0);
            }

            listProgressBar.setVisibility(View.GONE);
        }
        else if ("me.soundwave.soundwave.CANCELLED_USER_SEARCH_REQUEST".equals(intent.getAction())) {
            setRequestPending(false);

            if (adapter.getCount() == 0) {
                setListState(0);
            }

            listProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Keyboard.hide(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.group_create_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        // The next item starts inviteUsers; every other item falls through to the superclass.
        case R.id.menu_next:
            inviteUsers();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a drag or a fling hides the keyboard; returning to idle does not.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            Keyboard.hide(getActivity());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing
    }

    @Override
    public void onTokenAdded(Object token) {
    }

    @Override
    public void onTokenRemoved(Object token) {
        // Tokens are User objects, as added by onItemClick and onUserResolved.
        User user = (User) token;

        // Toggling only while the user is selected means a token removed after a list click has
        // already deselected them cannot select them again. -1 is passed because no row position
        // is known here.
        if (adapter.isUserSelected(user.getId())) {
            adapter.toggleSelection(user.getId(), -1);
        }
    }

    @Override
    public void onResolveUser(ContactUser user) {
        // A contact that needs resolving opens a picker dialog. Because this page is set as its
        // resolver, the dialog reports back through onUserResolved.
        GroupContactPickerDialog dialog = new GroupContactPickerDialog();
        dialog.setUser(user);
        dialog.setContactUserResolver(this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onUserResolved(String id, ExternalUser user) {
        // Adds the resolved user to the selection map, then shows a token built from the id, with
        // the external user's name as the first name.
        adapter.addUser(id, user);

        User userForCompletionView = new User();
        userForCompletionView.setId(id);
        userForCompletionView.setFirstName(user.getName());
        searchField.addObject(userForCompletionView);
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.invite_from_contacts);
    }

    @Override
    public String getPageSubtitle() {
        // Needs arguments containing groupName; unlike createAdapter, there is no null check here.
        return getArguments().getString("groupName");
    }

    private void inviteUsers() {
        Keyboard.hide(getActivity());
        Map<String, ExternalUser> selections = adapter.getSelectedUsers();
        // sendingRequest blocks a second send while one is pending, and an empty selection only
        // shows an alert.
        if (!sendingRequest) {
            if (selections.isEmpty()) {
                Msg.alert(getActivity(), R.string.alert_empty_invite_title, R.string.alert_empty_group_members_text, null);
            }
            else {
                sendingRequest = true;
                String groupId = getArguments().getString("groupId");
                GroupCreateTransport transport = GroupCreateTransport.createFromUsers(selections, null, null);
                // Phone numbers are pulled from the transport before it is sent and handed to the
                // SMS service, so the API call and the SMS invites start in the same step.
                ArrayList<String> allPhoneNumbers = transport.markAndExtractPhoneNumbers();
                Msg.loadingMessage(getActivity(), R.string.inviting_group);
                // The count is set on the callback before the request goes out, so it is already
                // there when the callback responds.
                inviteUsersCallback.setNumOfInvitesSent(selections.size());
                apiServiceBuilder.getSoundwaveAPIService().addUsersToGroup(groupId, transport, inviteUsersCallback);
                sendSMSInvites(groupId, allPhoneNumbers);
            }
        }
    }

    private void respondSuccess(int numOfUsers) {
        Fragment targetFragment = getTargetFragment();

        if (targetFragment != null) {
            // Request code 0 matches GroupMembersFragment.REQUEST_ADD_MEMBERS, where RESULT_OK
            // restarts that fragment's member loader.
            targetFragment.onActivityResult(0, Activity.RESULT_OK, null);
        }

        // A detached page has no fragment manager, so the pop is skipped then. The success message
        // formats the invite count as text.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }

        Msg.successMessage(getActivity(), R.string.invite_success, numOfUsers + "");
    }

    private void respondFailure(int responseCode) {
        // Clearing the flag lets a later send go through. On success it stays set, since the page
        // is popped.
        sendingRequest = false;

        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }

        switch (responseCode) {
        case 412: // Group full
            showGroupFullErrorMessage();
            break;

        default:
            Msg.failureMessage(getActivity(), R.string.invite_failure);
            break;
        }
    }

    /**
     * Starts the service that sends SMS invites for the group
     */
    private void sendSMSInvites(String groupId, ArrayList<String> phoneNumbers) {
        Intent smsIntent = new Intent(getActivity(), GroupSMSInviteService.class);
        smsIntent.putExtra("groupId", groupId);
        smsIntent.putExtra("phoneNumbers", phoneNumbers);
        getActivity().startService(smsIntent);
    }

    private void showGroupFullErrorMessage() {
        Activity activity = getActivity();

        // Skipped when the page is no longer attached to an activity. The alert text is formatted
        // with the value 200.
        if (activity != null) {
            Msg.alert(activity, R.string.group_space_full_title,
                    activity.getString(R.string.group_space_full_text, 200), null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        searchField.requestFocus();
        // Reads the clicked row's cursor into a User through the schema helper.
        User user = UserSchema.getUserFromCursor((Cursor) parent.getItemAtPosition(position));
        // Without a header, positions map directly to adapter rows; with one, position 3 becomes
        // row 2.
        int numHeaders = listHasHeader ? 1 : 0;
        adapter.toggleSelection(user.getId(), position - numHeaders);
        // Skip the query broadcasts caused by updating the tokens below
        ignoreNextQueryChange = TextUtils.isEmpty(query) ? 1 : 2;

        // After the toggle, a newly selected user gets a token and a deselected one loses it,
        // which keeps the field and the list in step.
        if (adapter.isUserSelected(user.getId())) {
            searchField.addObject(user);
        }
        else {
            searchField.removeObject(user);
        }
    }

    /**
     * Returning true consumes the back press and hands the search field and fragment manager to
     * the confirmation listener. Returning false lets the activity handle it.
     */
    @Override
    public boolean onBackPressed() {
        // Ask for confirmation before leaving while users are selected
        if (adapter != null && adapter.getNumSelectedItems() != 0) {
            leavePageConfirmationListener.onLeave(searchField, getFragmentManager());
            return true;
        }

        return false;
    }

    /**
     * A null key event means the action came from the soft keyboard's action button. That action
     * hides the keyboard and is consumed, while hardware key events return false and get default
     * handling.
     */
    private TextView.OnEditorActionListener dismissKeyboardOnDoneListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event == null) {
                Keyboard.hide(getActivity());
                return true;
            }

            return false;
        }
    };
}
