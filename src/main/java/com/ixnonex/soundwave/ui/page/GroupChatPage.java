/*
 * Shows a group's chat page and, for a non-member, either a join button or, for an exclusive
 * group, a full-screen overlay that lists the group's entry tasks and locks or unlocks entry. The
 * group comes from the "group" fragment argument in onCreate. Task rows are inflated in
 * onCreateView, inserted into the overlay in onViewCreated, and styled by whether the group is
 * closed. Button taps arrive through onClick, which hands them to the join, leave and
 * overlay-dismiss paths. A main-looper handler hides the activity toolbar shortly after the
 * overlay appears and shows it again after the overlay is dismissed.
 */
package com.ixnonex.soundwave.ui.page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.ExclusivityTask;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.util.FragmentUtil;
import com.ixnonex.soundwave.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class GroupChatPage extends ChatPage {

    @Inject
    private GroupManager groupManager;
    @Inject
    private FragmentUtil fragmentUtil;
    @Inject
    private ImageLoader imageLoader;
    @InjectView(R.id.group_exclusive_page)
    private LinearLayout exclusivePageView;
    @InjectView(R.id.group_exclusive_criteria_container)
    private LinearLayout exclusiveCriteriaContainer;
    @InjectView(R.id.group_exclusive_criteria_header)
    private TextView exclusiveCriteriaHeader;
    @InjectView(R.id.group_exclusive_button_positive)
    private Button exclusiveButtonPositive;
    @InjectView(R.id.group_exclusive_button_negative)
    private Button exclusiveButtonNegative;
    @InjectView(R.id.group_exclusive_image)
    private ImageView exclusiveImage;
    @InjectView(R.id.group_exclusive_image_lock)
    private ImageView exclusiveImageLock;
    @InjectView(R.id.group_exclusive_header)
    private TextView exclusivePageHeader;
    @InjectView(R.id.group_join_button)
    private Button groupJoinButton;
    @InjectResource(R.string.group_exclusive_locked_action)
    private String actionTextLocked;
    @InjectResource(R.string.group_exclusive_unlocked_action_positive)
    private String actionTextUnlocked;
    @InjectResource(R.color.group_exclusive_locked)
    private int colourLocked;
    @InjectResource(R.color.group_exclusive_unlocked)
    private int colourUnlocked;
    @InjectResource(R.drawable.ic_lock_white_48dp)
    private Drawable drawableLocked;
    @InjectResource(R.drawable.ic_lock_open_white_48dp)
    private Drawable drawableUnlocked;
    @InjectResource(R.string.group_exclusive_locked_heading)
    private String headerTextLocked;
    @InjectResource(R.string.group_exclusive_unlocked_heading)
    private String headerTextUnlocked;
    /**
     * Built only for exclusive groups, in onCreateView, and stays null otherwise; the order of the
     * rows follows the order of group.getTasks().
     */
    private List<TextView> taskViews;

    /**
     * The activity's toolbar and its shadow, looked up in onCreateView so the overlay can hide
     * them and later restore them.
     */
    Toolbar toolbar;
    View toolbarShadow;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted runnables run on the UI thread, because they change view visibility.
        handler = new Handler(Looper.getMainLooper());
        // The group must be read before onCreateView and onViewCreated, which both branch on it.
        group = getArguments().getParcelable("group");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflate extra elements
        if (group.isExclusive()) {
            // The rows are inflated here but attached only when the overlay is shown, so a group
            // that is not exclusive never builds them.
            prepareExclusiveCriteriaItems(inflater);
        }
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbarShadow = getActivity().findViewById(R.id.toolbar_shadow);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clear notification count
        groupManager.markMessagesAsReadInBackground(group);
        // Show exclusivity overlay if necessary
        if (!group.isMember()) {
            // An exclusive group shows the overlay instead of the join button; in that case
            // joining happens through the overlay's positive button.
            if (group.isExclusive()) {
                // The page is marked loaded so that the overlay is not covered by a loading state.
                setPageState(State.LOADED);
                showExclusivityOverlay();
            } else {
                groupJoinButton.setVisibility(View.VISIBLE);
                groupJoinButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.group_chat_page, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Ids handled here consume the event; any other id is passed to the parent, and its answer
        // is returned.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_bar_group_info:
                pageChanger.goToGroupInfoPage(group);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_groups_detail;
    }

    @Override
    public void onClick(final View view) {
        // The parent gets every click first; the cases below cover only this page's own buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.group_exclusive_button_positive:
                handlePositiveExclusiveButton();
                break;
            case R.id.group_exclusive_button_negative:
                // The negative button leaves the page without joining.
                fragmentUtil.popBackStackImmediate();
                break;
            case R.id.group_join_button:
                groupManager.joinGroupInBackground(group);
                // The button is hidden as soon as the request is sent, without waiting for it to
                // finish.
                groupJoinButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public String getPageTitle() {
        return group.getTopic();
    }

    @Override
    protected ChatType getChatType() {
        return ChatType.GROUP;
    }

    /**
     * Order matters: the task rows and lock styling are applied before the overlay is made
     * visible.
     */
    private void showExclusivityOverlay() {
        addExclusivityTasks();
        setExclusivityLockStatus();
        imageLoader.displayGroupImage(group.getImage(), exclusiveImage);
        exclusiveButtonNegative.setOnClickListener(this);
        exclusiveButtonPositive.setOnClickListener(this);
        // Setting a click listener makes the overlay clickable, so it takes taps instead of
        // letting them reach the chat beneath it.
        exclusivePageView.setOnClickListener(this);
        exclusivePageView.setVisibility(View.VISIBLE);
        // Hiding the toolbar is delayed by 50 ms, not done inline; the overlay becomes visible
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.setVisibility(View.INVISIBLE);
                toolbarShadow.setVisibility(View.INVISIBLE);
            }
        }, 50);
    }

    private void addExclusivityTasks() {
        if (taskViews != null) {
            for (int i = 0; i < taskViews.size(); i++) {
                // Rows go in at index i + 1, after the container's first child, so with three
                // tasks they land at indexes 1, 2 and 3 in task order.
                exclusiveCriteriaContainer.addView(taskViews.get(i), i + 1);
            }
        }
    }

    private void prepareExclusiveCriteriaItems(final LayoutInflater inflater) {
        taskViews = new ArrayList<TextView>();
        for (final ExclusivityTask task : group.getTasks()) {
            // Inflated with no parent; each row is a TextView whose left drawable is a checked box
            // for a completed task and an empty box otherwise.
            final TextView textView = (TextView) inflater.inflate(R.layout.groups_exclusivity_overlay_item, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    task.isCompleted() ? R.drawable.ic_check_box_white_48dp : R.drawable.ic_check_box_outline_blank_white_48dp,
                    0, 0, 0);
            textView.setText(task.getMainText());
            taskViews.add(textView);
        }
    }

    /**
     * Closed means locked. It gets the locked colour, lock icon, action text and heading, and it
     * shows the criteria header but hides the negative button. Open means unlocked, with the
     * reverse choices, so the user can either join or go back.
     */
    private void setExclusivityLockStatus() {
        final int colour = group.isClosed() ? colourLocked : colourUnlocked;
        final Drawable drawable = group.isClosed() ? drawableLocked : drawableUnlocked;
        final String actionText = group.isClosed() ? actionTextLocked : actionTextUnlocked;
        final String headerText = group.isClosed() ? headerTextLocked : headerTextUnlocked;
        exclusiveButtonPositive.setText(actionText);
        exclusiveButtonPositive.setTextColor(colour);
        exclusiveImageLock.setBackgroundColor(colour);
        exclusiveImageLock.setImageDrawable(drawable);
        exclusivePageHeader.setText(headerText);
        exclusivePageView.setBackgroundColor(colour);
        // A locked group offers only the positive button, and that button leaves the page.
        exclusiveButtonNegative.setVisibility(group.isClosed() ? View.GONE : View.VISIBLE);
        exclusiveCriteriaHeader.setVisibility(group.isClosed() ? View.VISIBLE : View.GONE);
    }

    private void handlePositiveExclusiveButton() {
        // The positive button has two meanings: on a closed group it leaves, and on an open group
        // it joins.
        if (group.isClosed()) {
            // If the Group is closed, go back
            fragmentUtil.popBackStackImmediate();
        } else {
            // If the Group is open, dismiss the overlay
            groupManager.joinGroupInBackground(group);
            // The overlay is hidden right away, and the toolbar returns 50 ms later, the same
            // delay used when it was hidden.
            exclusivePageView.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarShadow.setVisibility(View.VISIBLE);
                }
            }, 50);
        }
    }
}
