/*
 * Drives an inbox screen: it keeps four state views (error, empty, loading, list) and shows only
 * one at a time. It merges conversation lists from a headless fragment into its own
 * ConversationList, which the list's InboxAdapter displays. Fetch results come back through the
 * ConversationsHeadlessListener callbacks once setHeadlessFragment has registered this object, and
 * retry, close, updateInbox and checkForNewConversations need that fragment set first. Paging adds
 * a placeholder conversation typed "LoadingCell" at the bottom, and it is removed when a page
 * arrives or fails. Clicks on compose, close and rows go to the activity through
 * ConversationsManagerListener.
 */
package intercom.intercomsdk.ViewManagers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import intercom.intercomsdk.R;
import intercom.intercomsdk.adapters.InboxAdapter;
import intercom.intercomsdk.fragment.ConversationsHeadlessFragment;
import intercom.intercomsdk.gcm.GcmIntentService;
import intercom.intercomsdk.interfaces.ConversationsHeadlessListener;
import intercom.intercomsdk.interfaces.ConversationsManagerListener;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.ConversationList;
import intercom.intercomsdk.presentation.PresentationManager;
import intercom.intercomsdk.utilities.InboxScrollingListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationsManager implements View.OnClickListener, ConversationsHeadlessListener {

    final Context context;
    final private Button retryButton;
    final private LinearLayout loadingView;
    final private LinearLayout errorView;
    final private LinearLayout emptyView;
    final private ImageButton composerButton;
    /**
     * The constructor casts the passed context to this interface, so that context must implement
     * it.
     */
    final ConversationsManagerListener conversationsListener;
    /**
     * Merges change the list returned by getConversations() in place and never assign a new
     * ConversationList, and the adapter was built from that list.
     */
    ConversationList conversationList;
    final ListView inboxListView;
    public RelativeLayout containerLayout;
    private final InboxScrollingListener scrollListener;
    /**
     * Stays null until setHeadlessFragment is called, so methods that use it fail before then.
     */
    private ConversationsHeadlessFragment headlessFragment;

    public ConversationsHeadlessFragment getHeadlessFragment() {
        return headlessFragment;
    }

    /**
     * Registering this object as the fragment's listener routes every fetch, update and paging
     * result to the callbacks below.
     */
    public void setHeadlessFragment(ConversationsHeadlessFragment headlessFragment) {
        this.headlessFragment = headlessFragment;
        headlessFragment.setHeadlessListener(this);
    }

    public ImageButton getComposerButton() {
        return composerButton;
    }

    /**
     * The context must be an Activity that implements ConversationsManagerListener, because it is
     * cast to that interface here and to Activity in addLoadingCell.
     */
    public ConversationsManager(View view, Context activity) {

        // Gives the adapter an empty list to bind to before any data arrives.
        if (conversationList == null) {
            conversationList = new ConversationList();
        }

        this.context = activity;
        this.conversationsListener = (ConversationsManagerListener)activity;

        //First we get references to all the views
        errorView = (LinearLayout)view.findViewById(R.id.error_layout);
        emptyView = (LinearLayout)view.findViewById(R.id.empty_layout);

        String appName = AppDetails.getInstance(this.context).getName();
        TextView message = (TextView)emptyView.findViewById(R.id.empty_text);
        // The empty-state text is the string resource followed by " with ", the app name and "
        // yet".
        message.setText(this.context.getResources().getString(R.string.intercomsdk_empty_conversations) + " with " + appName + " yet");

        loadingView = (LinearLayout)view.findViewById(R.id.loading_layout);
        inboxListView = (ListView)view.findViewById(R.id.listView);
        retryButton = (Button)view.findViewById(R.id.retry_button);
        Typeface font = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Medium.ttf");
        retryButton.setTypeface(font);
        ImageButton closeButton = (ImageButton)view.findViewById(R.id.close_button);
        composerButton = (ImageButton)view.findViewById(R.id.compose_button);

        composerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        containerLayout = (RelativeLayout)view.findViewById(R.id.conversations_container);
        // The screen starts in the loading state until a fetch callback picks another view.
        displayLoading();

        inboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The tapped row position indexes straight into conversationList, so rows must
                // stay in the same order as that list.
                Conversation clickedItem = conversationList.getConversations().get(pos);
                // Clears the small-announcement flag on the latest comment, then opens the
                // composer with the conversation's id and read state.
                clickedItem.getLatest_user_visible_comment().setCurrentlyDisplayedSmallAnnouncement(false);
                conversationsListener.loadComposer(context, clickedItem.getId(), clickedItem.getRead());
            }
        });

        scrollListener = new InboxScrollingListener(this, context);
        inboxListView.setOnScrollListener(scrollListener);

        inboxListView.setAdapter(new InboxAdapter(this.context, R.layout.intercomsdk_inbox_row, conversationList.getConversations()));
        // A refresh is needed only if the list already holds items.
        if (!conversationList.getConversations().isEmpty()) {
            ((InboxAdapter) inboxListView.getAdapter()).notifyDataSetChanged();
        }

        enableComposerButton(true);

    }

    /**
     * The button shows only when inbound messages are enabled and enable is true, so passing true
     * cannot override a disabled feature.
     */
    private void enableComposerButton(boolean enable) {
        AppDetails app = AppDetails.getInstance(context);
        if (!app.getFeatures().isInbound_messages(this.context) || !enable) {
            composerButton.setVisibility(View.GONE);
        } else {
           composerButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides retry and compose and shows the error view; sdkShouldBeEnabled brings both buttons
     * back after a later successful fetch.
     */
    public void displayAsSessionError() {
        retryButton.setVisibility(View.GONE);
        enableComposerButton(false);
        displayError();
    }

    private void enableButtons(){
        retryButton.setVisibility(View.VISIBLE);
        enableComposerButton(true);
    }

    /**
     * An empty incoming list shows the loading state, not the empty view.
     */
    public void setConversationList(ConversationList conversationList) {
        if (conversationList.getConversations().isEmpty()) {
            displayLoading();
        } else {
            displayInbox();
            syncInbox(conversationList);
        }
    }

    public ConversationList getConversationList() {
        return conversationList;
    }

    /**
     * Redraws now, then asks the fragment for updates, which come back in
     * updateConversationsSuccess.
     */
    public void updateInbox() {
        ((InboxAdapter) inboxListView.getAdapter()).notifyDataSetChanged();
        headlessFragment.updateConversations();
    }

    /**
     * The result arrives in getConversationsSuccess or conversationsError.
     */
    private void retryTapped() {
        displayLoading();
        headlessFragment.getConversations();
    }

    private void showComposer() {
        // Disabled first so further taps are ignored while the composer opens.
        composerButton.setEnabled(false);
        conversationsListener.loadComposer(context);
    }

    private void closeTapped() {
        // Stops the fragment's timed updates before the activity closes the SDK.
        headlessFragment.killTimedUpdate();
        conversationsListener.closeSDK(context);
    }

    /**
     * Each of the four display methods makes exactly one of the four state views visible and hides
     * the other three.
     */
    private void displayError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        inboxListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void displayEmptyView() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        inboxListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void displayLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        inboxListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void displayInbox() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        inboxListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Changes the adapter's list and notifies it on the activity's UI thread.
     */
    public void addLoadingCell() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Conversation loadingConvo = new Conversation.Builder().build();
                // The placeholder is a default-built conversation marked only by this type, and it
                // is appended last. Any code that removes it checks only the final item.
                loadingConvo.setType("LoadingCell");
                conversationList.addConversation(loadingConvo);
                ((InboxAdapter) inboxListView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    public void checkForNewConversations() {
        headlessFragment.checkForNewConversations();
    }

    /**
     * A GONE composer is taken as the sign that displayAsSessionError hid the buttons. When
     * inbound messages are off, the composer is also GONE, so enableButtons runs on every success,
     * but its feature check keeps the composer hidden.
     */
    private void sdkShouldBeEnabled() {
        if (composerButton.getVisibility() == View.GONE) {
            enableButtons();
        }
    }

    private void updateConversations(ConversationList conversationList) {
        // The empty view appears only when both the incoming list and the current list are empty;
        // otherwise the inbox shows.
        if (!conversationList.getConversations().isEmpty() || !this.conversationList.getConversations().isEmpty()) {
            this.displayInbox();
        } else {
            this.displayEmptyView();
        }

        // A trailing loading placeholder is removed before merging, so it is not left in the
        // middle of the list.
        int lastIndex = this.conversationList.getConversations().size();
        if (lastIndex > 0) {
            Conversation lastConvo = this.conversationList.getConversations().get(lastIndex - 1);
            if ("LoadingCell".equals(lastConvo.getType())) {
               this.conversationList.removeConversation(lastIndex - 1);
            }
        }
        syncInbox(conversationList);
    }

    /**
     * Each incoming conversation is matched by id against every current non-placeholder entry. A
     * match with a later latest-comment time replaces the old entry, a match without one is
     * ignored, and no match means it is added.
     */
    private void syncInbox(ConversationList conversationListIncoming) {
        List<Conversation> conversationsToAdd = new ArrayList<>();
        List<Conversation> conversationsToRemove = new ArrayList<>();

        List<Conversation> newConversations = conversationListIncoming.getConversations();

        //First we need to find out what conversations are new and what are dupes
        for (int i = 0; i < newConversations.size(); i++) {
            Conversation newestConversation = newConversations.get(i);
            boolean isDupeFound = false;

            for (int j = 0; j < conversationList.getConversations().size(); j++) {
                Conversation existingConversation = conversationList.getConversations().get(j);
                // Placeholder rows are skipped, so they never count as a match.
                if (!"LoadingCell".equals(existingConversation.getType())) {

                    if (newestConversation.getId().equals(existingConversation.getId())) {
                        //a later latest comment time on the fetched conversation means it has a new message
                        if (newestConversation.getLatest_user_visible_comment_at() > existingConversation.getLatest_user_visible_comment_at()) {
                            conversationsToRemove.add(existingConversation);
                            conversationsToAdd.add(newestConversation);

                        }
                        // Set even when the incoming copy is not newer, so an unchanged
                        // conversation is not added twice.
                        isDupeFound = true;
                    }
                }
            }

            if (!isDupeFound) {
                conversationsToAdd.add(newestConversation);
            }

        }

        //then we delete the old ones, and insert the new ones at the appropriate index
        conversationList.getConversations().removeAll(conversationsToRemove);

        /*
            If the first conversation to add is not newer than the current bottom-most one, the batch is appended
            to the bottom; otherwise it is prepended
         */

        if (!conversationsToAdd.isEmpty() && !conversationList.getConversations().isEmpty()) {
            // Only the first queued item decides where the whole batch goes.
            Conversation newestConvoInboundToAdd = conversationsToAdd.get(0);
            Conversation currentBottomMostConvo = conversationList.getConversations().get(conversationList.getConversations().size() - 1);
            int targetIndex;
            // Example: current times [50, 30]; if the first queued item is at 20, 20 <= 30 puts
            // the batch at index 2 (the end); if it is at 60, the batch goes to index 0.
            if (newestConvoInboundToAdd.getLatest_user_visible_comment_at() <= currentBottomMostConvo.getLatest_user_visible_comment_at()) {
                targetIndex = conversationList.getConversations().size();
            } else{
                targetIndex = 0;
            }

            conversationList.getConversations().addAll(targetIndex, conversationsToAdd);

        } else {
            // With nothing to add or an empty current list, the batch is simply inserted at the
            // top.
            conversationList.getConversations().addAll(0, conversationsToAdd);
        }

        // Observers are triggered and the list redrawn only when something was added. Removals
        // happen only together with additions.
        if (!conversationsToAdd.isEmpty()) {
            PresentationManager.getInstance().triggerObservers(true);
            ((InboxAdapter) inboxListView.getAdapter()).notifyDataSetChanged();
        }
    }


    @Override
    public void getConversationsSuccess(ConversationList conversationList) {

        // Sends GcmIntentService an intent with the action "removeNotification" before the merge.
        Intent i = new Intent(context, GcmIntentService.class);
        i.setAction("removeNotification");
        context.startService(i);

        updateConversations(conversationList);
        checkForNewConversations();

        int convoCount = conversationList.getConversations().size();
        // Counts the incoming batch, not the merged total: a first fetch of 10 turns paging on,
        // and a fetch of 9 does not.
        if (convoCount >= 10) {
            scrollListener.enablePaging();
        }

        sdkShouldBeEnabled();
    }

    @Override
    public void updateConversationsSuccess(ConversationList conversationList) {
        updateConversations(conversationList);
        // This is read after the merge, so it already includes the inbound items. For example, 6
        // existing plus 4 new gives 10.
        int totalConversations = getConversationList().getConversations().size();

        // Compared with getConversationsSuccess, a run of small updates can reach the threshold
        // here.
        if (totalConversations >= 10) {
            scrollListener.enablePaging();
        }

        sdkShouldBeEnabled();
    }

    @Override
    public void pageConversationsSuccess(ConversationList conversationList) {
        // A page response first removes the trailing placeholder and redraws, then merges the
        // page.
        int lastIndex = this.conversationList.getConversations().size();
        if (lastIndex > 0 ) {
            Conversation lastConvo = this.conversationList.getConversations().get(lastIndex - 1);
            if ("LoadingCell".equals(lastConvo.getType())) {
                this.conversationList.removeConversation(lastIndex - 1);
                ((InboxAdapter) inboxListView.getAdapter()).notifyDataSetChanged();
            }
        }
        syncInbox(conversationList);
        // The scroll listener's loading flag is cleared only for a non-empty page; after an empty
        // page it stays set.
        if (!conversationList.getConversations().isEmpty()) {
            scrollListener.loading = false;
        }
    }

    @Override
    public void pagingError() {
        // A failed page hides the loading view, drops the placeholder if it is last, and clears
        // the loading flag so scrolling can request again.
        loadingView.setVisibility(View.GONE);
        int lastIndex = conversationList.getConversations().size();
        if (lastIndex > 0 && "LoadingCell".equals(conversationList.getConversations().get(lastIndex - 1).getType())) {
            conversationList.removeConversation(lastIndex - 1);
            ((InboxAdapter) inboxListView.getAdapter()).notifyDataSetChanged();
        }
        scrollListener.loading = false;
    }

    @Override
    public void conversationsError() {
        // Conversations already shown stay visible on a failed fetch; the error view replaces them
        // only when the list is empty.
        if (conversationList.getConversations().isEmpty()) {
            displayError();
        }
        // New conversations are still checked for after a failure.
        checkForNewConversations();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; any other view does nothing.
        if (v.getId() == R.id.close_button) {
            closeTapped();
        } else if (v.getId() == R.id.compose_button) {
            showComposer();
        } else if (v.getId() == R.id.retry_button) {
            retryTapped();
        }
    }

    /**
     * A null id changes nothing. Otherwise the first conversation with that id is marked read, and
     * the list is redrawn even when no id matches.
     */
    public void markConversationAsRead(String convoID) {
        if (convoID != null) {
            for (int i = 0; i < conversationList.getConversations().size(); i++) {
                Conversation conversation = conversationList.getConversations().get(i);
                if (conversation.getId().equals(convoID)) {
                    conversation.setRead(true);
                    break;
                }
            }
            ((InboxAdapter) inboxListView.getAdapter()).notifyDataSetChanged();
        }
    }
}
