package intercom.intercomsdk.ViewManagers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import intercom.intercomsdk.R;
import intercom.intercomsdk.credentialstore.CredentialStore;
import intercom.intercomsdk.fragment.ComposerHeadlessFragment;
import intercom.intercomsdk.interfaces.ComposerHeadlessListener;
import intercom.intercomsdk.interfaces.ComposerManagerListener;
import intercom.intercomsdk.interfaces.IntercomTransitionListener;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.Message;
import intercom.intercomsdk.models.Participant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Drives the composer screen: the messages of one conversation (or none yet, for a new one) and a
 * field to write a reply. Replies show as "sending" until the server confirms them, and while the
 * screen is open the conversation is fetched again every 20 s.
 */
public class ComposerManager implements ComposerHeadlessListener, View.OnClickListener {
    private static final int TEXT_MESSAGE = 0;

    final Context context;
    final ComposerManagerListener composerListener;
    private ComposerHeadlessFragment headlessFragment;
    private Conversation conversation;
    private boolean read = true;
    private boolean displayed = false;

    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final TextView errorText;
    private final EditText input;
    private final ArrayList<Message> conversationParts = new ArrayList<>();
    private final Set<Message> sendingMessages = new HashSet<>();
    private final Set<Message> failedMessages = new HashSet<>();
    private final ArrayAdapter<Message> partsAdapter;

    public ComposerManager(Context activity) {
        this.context = activity;
        // The context must implement ComposerManagerListener or this cast throws.
        this.composerListener = (ComposerManagerListener) activity;
        conversation = new Conversation.Builder().build();

        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        header.setBackgroundColor(Color.parseColor(AppDetails.getInstance(context).getBase_color()));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        header.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button closeButton = new Button(context);
        closeButton.setId(R.id.close_button);
        closeButton.setText(R.string.intercomsdk_close);
        closeButton.setOnClickListener(this);
        header.addView(closeButton);
        rootLayout.addView(header);

        errorText = new TextView(context);
        errorText.setPadding(padding, padding, padding, padding);
        errorText.setVisibility(View.GONE);
        rootLayout.addView(errorText);

        ListView partsList = new ListView(context);
        partsList.setId(R.id.list);
        partsAdapter = new ArrayAdapter<Message>(context, 0, conversationParts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : newRow();
                bindRow(row, getItem(position));
                return row;
            }
        };
        partsList.setAdapter(partsAdapter);
        rootLayout.addView(partsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setPadding(padding, padding, padding, padding);
        input = new EditText(context);
        input.setId(R.id.comment);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageButton sendButton = new ImageButton(context);
        sendButton.setId(R.id.send_button);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        sendButton.setOnClickListener(this);
        inputBar.addView(sendButton);
        rootLayout.addView(inputBar);

        showConversation();
    }

    private TextView newRow() {
        TextView row = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    private void bindRow(TextView row, Message message) {
        Participant author = message.getAuthor();
        String name = author.isAdmin() ? author.getName() : context.getString(R.string.intercomsdk_you);
        String text = name + "\n" + Html.fromHtml(message.getBody()).toString().trim();
        if (failedMessages.contains(message)) {
            text += "\n" + context.getString(R.string.intercomsdk_failed_to_send);
        } else if (sendingMessages.contains(message)) {
            text += "\n" + context.getString(R.string.intercomsdk_sending);
        }
        row.setText(text);
        row.setGravity(author.isAdmin() ? Gravity.START : Gravity.END);
    }

    public void setHeadlessFragment(ComposerHeadlessFragment headlessFragment) {
        this.headlessFragment = headlessFragment;
        headlessFragment.setHeadlessListener(this);
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        showConversation();
    }

    public String getConversationID() {
        return conversation.getId();
    }

    public ArrayList<Message> getConversationParts() {
        return conversationParts;
    }

    public String getUserInput() {
        return input.getText().toString();
    }

    public void setUserInput(String userInput) {
        input.setText(userInput);
    }

    public boolean isDisplayed() {
        return displayed;
    }

    /**
     * An empty id opens a new conversation; any other id is fetched, and marked as read once
     * loaded when read is false.
     */
    public void configureComposerWithID(String id, boolean read) {
        resetComposer();
        this.read = read;
        if (!id.isEmpty()) {
            headlessFragment.getConversationByID(id);
        }
    }

    public void configureComposerManagerForSmallAnnouncement(Conversation conversation) {
        resetComposer();
        read = conversation.getRead();
        setConversation(conversation);
        conversation.getLatest_user_visible_comment().setCurrentlyDisplayedSmallAnnouncement(false);
        headlessFragment.getConversationByID(conversation.getId());
    }

    public void resetComposer() {
        sendingMessages.clear();
        failedMessages.clear();
        errorText.setVisibility(View.GONE);
        input.setText("");
        read = true;
        setConversation(new Conversation.Builder().build());
    }

    /**
     * Fades the composer in (show) or out over duration ms; listenerOrNull is told when the fade
     * has ended.
     */
    public void presentComposer(boolean show, int duration, final ViewGroup container,
                                final IntercomTransitionListener listenerOrNull) {
        displayed = show;
        if (show) {
            if (rootLayout.getParent() == null) {
                container.addView(rootLayout);
            }
            rootLayout.setAlpha(0f);
            rootLayout.animate().alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerOrNull != null) {
                        listenerOrNull.onComplete();
                    }
                }
            });
        } else {
            headlessFragment.killTimedUpdate();
            rootLayout.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.removeView(rootLayout);
                    if (listenerOrNull != null) {
                        listenerOrNull.onComplete();
                    }
                }
            });
        }
    }

    private void showConversation() {
        boolean isNew = conversation.getId().isEmpty();
        titleText.setText(isNew ? context.getString(R.string.intercomsdk_new_conversation_title)
            : AppDetails.getInstance(context).getName());
        input.setHint(isNew ? R.string.intercomsdk_start_new_conversation : R.string.intercomsdk_write_a_reply);
        conversationParts.clear();
        conversationParts.addAll(conversation.getMessages());
        for (Message message : sendingMessages) {
            if (!conversationParts.contains(message)) {
                conversationParts.add(message);
            }
        }
        for (Message message : failedMessages) {
            if (!conversationParts.contains(message)) {
                conversationParts.add(message);
            }
        }
        partsAdapter.notifyDataSetChanged();
    }

    private void send() {
        String text = getUserInput().trim();
        if (text.isEmpty()) {
            return;
        }
        Message message = new Message.Builder()
            .withBody(Html.escapeHtml(text))
            .withAuthor(Participant.create(CredentialStore.getIntercomUserId(), "", "user"))
            .withCreatedAt(System.currentTimeMillis() / 1000L)
            .build();
        if (conversation.getId().isEmpty()) {
            // One conversation is started at a time; a second tap waits for the first reply.
            if (headlessFragment.isStartingConversation()) {
                return;
            }
            headlessFragment.startNewConversation(text, TEXT_MESSAGE);
        } else {
            headlessFragment.replyToConversation(conversation.getId(), text, message, TEXT_MESSAGE);
        }
        input.setText("");
        sendingMessages.add(message);
        conversationParts.add(message);
        partsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_button) {
            send();
        } else if (v.getId() == R.id.close_button) {
            headlessFragment.killTimedUpdate();
            composerListener.closeSDK(context);
        }
    }

    @Override
    public void getFullConversationSuccess(Conversation conversation) {
        errorText.setVisibility(View.GONE);
        setConversation(conversation);
        if (!read) {
            read = true;
            headlessFragment.markAsRead();
        }
        headlessFragment.checkConversationUpdates();
    }

    @Override
    public void replyConversationSuccess(Message messageReply, Message messageMessageReply) {
        sendingMessages.remove(messageReply);
        int index = conversationParts.indexOf(messageReply);
        if (index >= 0) {
            conversationParts.set(index, messageMessageReply);
        }
        partsAdapter.notifyDataSetChanged();
        headlessFragment.checkConversationUpdates();
    }

    @Override
    public void startConversationSuccess(Conversation messageReply) {
        sendingMessages.clear();
        setConversation(messageReply);
        headlessFragment.checkConversationUpdates();
    }

    @Override
    public void updateConversationSuccess(Conversation conversation) {
        if (conversation.getId().equals(this.conversation.getId())) {
            setConversation(conversation);
        }
        headlessFragment.checkConversationUpdates();
    }

    @Override
    public void markConversationSuccess(Conversation conversation) {
        composerListener.updateConversationAsRead(getConversationID());
    }

    @Override
    public void replyError(int messagesendingerror) {
        failedMessages.addAll(sendingMessages);
        sendingMessages.clear();
        partsAdapter.notifyDataSetChanged();
    }

    @Override
    public void lwrSuccess(Conversation messageReply) {
        setConversation(messageReply);
    }

    @Override
    public void conversationError(VolleyError volleyError) {
        errorText.setText(R.string.intercomsdk_unable_to_load);
        errorText.setVisibility(View.VISIBLE);
    }
}
