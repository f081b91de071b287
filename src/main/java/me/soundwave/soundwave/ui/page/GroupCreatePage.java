/*
 * Builds a group from a name, a description, an optional picked image and the users selected in
 * the inherited invite list. A fixed header sits over the list, and an empty placeholder row of
 * equal height is added as the list header. On scroll, the real header slides up until only the
 * search box shows. The save action appears only once the name is non-empty. Saving validates the
 * form and sends one create request at a time: sendingRequest stays true until the handler
 * broadcast with action 1 arrives.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

import java.util.ArrayList;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.GroupCreateHandler;
import com.ixnonex.soundwave.old.listener.PickImageListener;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.model.transport.GroupCreateTransport;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.widget.SoundwaveUserSearchView;
import com.ixnonex.soundwave.util.Keyboard;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class GroupCreatePage extends GroupInviteUsersPage {
    /**
     * Minimum name length; the save action and validation both use it.
     */
    private static final int GROUP_MIN_NAME = 1;

    @Inject
    private PickImageListener pickImageListener;
    @InjectView(R.id.groupImage)
    private ImageView groupImageView;
    @InjectView(R.id.group_image_placeholder)
    private View groupImagePlaceholder;
    @InjectResource(R.dimen.group_header_image_size)
    private int cropSize;
    @InjectView(R.id.group_name)
    private EditText groupNameField;
    @InjectView(R.id.group_description)
    private EditText groupDescriptionField;
    @InjectView(R.id.search_box)
    private View searchBox;
    @InjectView(R.id.usersearchfield)
    SoundwaveUserSearchView searchField;
    @InjectView(R.id.group_create_header)
    View groupCreateHeader;
    /**
     * Invisible list header row whose height tracks groupCreateHeader, so the first list row
     * starts below the overlaid header.
     */
    View listHeaderPlaceholder;
    @Inject
    private GroupCreateHandler groupCreateHandler;
    /**
     * Starts true, so the options menu first has no save action; only the name watcher changes it.
     */
    boolean nameIsEmpty = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_invite_users, container, false);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // The placeholder and footer are inflated here but attached to the list later, in
        // configureUI and the superclass.
        listHeaderPlaceholder = inflater.inflate(R.layout.list_item_group_create_header_placeholder, listView, false);
        listFooter = inflater.inflate(R.layout.list_item_search_footer, listView, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsManager.displayView("groups_create_page");

        if (savedInstanceState != null) {
            // State is restored before updateViews so a picked image survives recreation of the
            // page.
            pickImageListener.restoreStateFromBundle(savedInstanceState, null);
        }
        pickImageListener.updateViews(groupImageView, groupImagePlaceholder);

        // A "user" argument preselects that user, both in the adapter and as an entry in the
        // search field.
        if (getArguments() != null && getArguments().getParcelable("user") != null) {
            User user = getArguments().getParcelable("user");
            adapter.addUser(user.getId(), null);
            searchField.addObject(user);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pickImageListener.saveStateToBundle(outState, null);
    }

    @Override
    protected void configureUI() {
        super.configureUI();
        // Tells the inherited list code that position 0 is a header row.
        listHasHeader = true;
        ListView listView = getListView();
        if (listView != null) {
            // The false argument makes the placeholder row unselectable.
            listView.addHeaderView(listHeaderPlaceholder, null, false);
        }

        //Sync the height of the list header placeholder with the actual header
        groupCreateHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) listHeaderPlaceholder.getLayoutParams();
                if (groupCreateHeader.getHeight() != listHeaderPlaceholder.getHeight()) {
                    layoutParams.height = groupCreateHeader.getHeight();
                    listHeaderPlaceholder.setLayoutParams(layoutParams);
                }

                return true;
            }
        });

        pickImageListener.setCropSize(cropSize);
        pickImageListener.setFragment(this);
        pickImageListener.setTitle(getString(R.string.edit_profile_picture));

        groupImageView.setOnClickListener(pickImageListener);
        groupImagePlaceholder.setOnClickListener(pickImageListener);

        groupNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= GROUP_MIN_NAME && nameIsEmpty) {
                    nameIsEmpty = false;
                    getActivity().invalidateOptionsMenu();
                } else if (s.length() < GROUP_MIN_NAME && !nameIsEmpty) {
                    nameIsEmpty = true;
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focusing or tapping the search field scrolls the header up so the search box and results
        // stay in view.
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stickHeader();
                    Keyboard.show(searchField);
                }
            }
        });

        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickHeader();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the confirmation is shown.
        if (isGroupDirty()) {
            leavePageConfirmationListener.onLeave(searchField, getFragmentManager());
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Only name, description and image count as edits; selected users alone do not trigger the
     * confirmation.
     */
    private boolean isGroupDirty() {
        return !TextUtils.isEmpty(groupNameField.getText())
                || !TextUtils.isEmpty(groupDescriptionField.getText())
                || pickImageListener.getCurrentImage() != null;
    }

    /**
     * The listview will scroll with the header because of the listHeaderPlaceholder view that is inflated.
     * This will animate the header back to the top if it is currently visible from the search user view focus.
     */
    final void stickHeader() {
        final ListView listView = getListView();
        if (listView != null) {
            int firstVisibleItem = listView.getChildCount();

            // smooth scroll the listView if the header is still visible to prevent a 'jump' effect when the moveHeader
            // method is called from the onScroll method.
            if (adapter.getCount() > firstVisibleItem && listHeaderPlaceholder.equals(listView.getChildAt(0))) {
                int offset = groupCreateHeader.getHeight() - searchBox.getHeight();
                int top = listHeaderPlaceholder.getTop();
                listView.setOnScrollListener(null);
                listView.smoothScrollBy(offset + top, 250);
                listView.setOnScrollListener(this); //re-add the listener after smooth scrolling
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The save action exists only while the name is non-empty; the text watcher invalidates
        // the menu to re-run this.
        if (!nameIsEmpty) {
            inflater.inflate(R.menu.groupcreateedit_page_actionbar, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                createGroup();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        // Handler action 1 clears the in-flight flag so the user can try the save again; all other
        // broadcasts go to the superclass.
        if (broadcastManager.matchesHandlerAction(intent, 1)) {
            sendingRequest = false;
        } else {
            super.onBroadcastReceived(intent);
        }
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.create_group);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener handles its own request codes from the image picker, then the image view or
        // placeholder is refreshed.
        pickImageListener.handleActivityResult(requestCode, resultCode, data);
        pickImageListener.updateViews(groupImageView, groupImagePlaceholder);
    }

    private boolean validateGroup() {
        // Fails silently, since the save action is hidden while the name is too short; a missing
        // member selection instead shows an alert.
        if (groupNameField.getText().toString().length() < GROUP_MIN_NAME) {
            return false;
        }
        if (adapter.getSelectedUsers().isEmpty()) {
            Msg.alert(getActivity(), R.string.group_create_no_you_title, R.string.group_create_no_others_explanation, null);
            return false;
        }

        return true;
    }

    private void createGroup() {
        // The keyboard is hidden even when the request is then refused.
        Keyboard.hide(getActivity());
        // Guards against double taps: sendingRequest is set before the request is sent and is
        // cleared only by the action-1 broadcast.
        if (sendingRequest || !validateGroup()) {
            return;
        }

        sendingRequest = true;

        final String groupName = groupNameField.getText().toString();
        final String groupDescription = groupDescriptionField.getText().toString();

        // With a "user" argument, the transport is built from that one user; the adapter selection
        // is used only in the other branch.
        if (getArguments() != null && getArguments().getParcelable("user") != null) {
            final GroupCreateTransport group = GroupCreateTransport.createFromSingleUser((User)getArguments().getParcelable("user"), groupName, groupDescription);
            sendCreateGroupRequest(group);
        } else {
            final GroupCreateTransport group = GroupCreateTransport.createFromUsers(adapter.getSelectedUsers(), groupName, groupDescription);
            sendCreateGroupRequest(group);
        }
    }

    private void sendCreateGroupRequest(GroupCreateTransport groupTransport) {
        // The image and the extracted phone numbers are handed to the handler before the API call,
        // so they are in place when the handler is invoked with the result.
        ArrayList<String> invites = groupTransport.markAndExtractPhoneNumbers();
        groupCreateHandler.setGroupImage(pickImageListener.getCurrentImage());
        groupCreateHandler.setInvitePhoneNumbers(invites);
        Msg.loadingMessage(getActivity(), R.string.waiting_group_create);
        apiServiceBuilder.getSoundwaveAPIService().createGroup(groupTransport, groupCreateHandler);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // offset is how far the header may move up while still leaving the search box on screen.
        int offset = groupCreateHeader.getHeight() - searchBox.getHeight();
        int top = listHeaderPlaceholder.getTop();
        // Example: header 300 and box 60 give offset 240. While the placeholder is first child and
        // its top is above -240, or once it has scrolled off, the header sits at -240. Otherwise it
        // follows the placeholder's top.
        boolean translate = view.getChildAt(0) != listHeaderPlaceholder || offset + top < 0;

        if (translate) {
            moveHeader(-offset);
        } else {
            moveHeader(top);
        }
    }

    /**
     * Moves the groupCreateHeader to the vertical position.
     */
    private void moveHeader(final int verticalPosition) {
        if (Build.VERSION.SDK_INT >= 11) { // setTranslationY is available from API 11
            groupCreateHeader.setTranslationY(verticalPosition);
        } else {
            // On older platforms the header is moved through its top margin instead, which needs
            // its layout params to be RelativeLayout params or the cast fails.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupCreateHeader.getLayoutParams();
            layoutParams.topMargin = verticalPosition;
            groupCreateHeader.setLayoutParams(layoutParams);
        }
    }
}
