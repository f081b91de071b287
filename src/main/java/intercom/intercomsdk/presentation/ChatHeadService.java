package intercom.intercomsdk.presentation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;

import intercom.intercomsdk.R;
import intercom.intercomsdk.api.RequestManager;
import intercom.intercomsdk.enums.IntercomPresentationMode;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.ConversationList;
import intercom.intercomsdk.utilities.Prefs;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * The chathead: while it runs, the user's unread conversations are fetched every 20 s. An unread
 * small announcement opens by itself, once; any other unread conversation shows a pill on the
 * host activity that opens it (or the inbox, when there are several).
 */
public class ChatHeadService implements Observer {
    private static final int POLL_INTERVAL = 20 * 1000;

    private final Set<String> shownAnnouncements = new HashSet<>();
    private final Runnable pollRunnable;
    private boolean running;
    private TextView chathead;
    private List<Conversation> unread;

    ChatHeadService() {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().doRequest().getConversations(true, unreadListener(), null);
            }
        };
    }

    public void startIntercomService(Context context, boolean clearAll) {
        if (clearAll) {
            shownAnnouncements.clear();
        }
        running = true;
        PresentationManager presentationManager = PresentationManager.getInstance(context);
        presentationManager.addObserver(this);
        presentationManager.getHandler().post(pollRunnable);
    }

    public void stopIntercomService(Context context) {
        running = false;
        PresentationManager presentationManager = PresentationManager.getInstance(context);
        presentationManager.deleteObserver(this);
        presentationManager.getHandler().removeCallbacks(pollRunnable);
        removeChathead();
        unread = null;
    }

    private Response.Listener<ConversationList> unreadListener() {
        return new Response.Listener<ConversationList>() {
            @Override
            public void onResponse(ConversationList conversationList) {
                if (!running) {
                    return;
                }
                PresentationManager presentationManager = PresentationManager.getInstance();
                unread = conversationList.getConversations();
                presentationManager.updateUnreadCount(unread.size());
                if (!unread.isEmpty() && !presentationManager.isShowingSDK()
                        && presentationManager.isAllowSDKInteraction()) {
                    Conversation latest = unread.get(0);
                    if (latest.getLatest_user_visible_comment().isCurrentlyDisplayedSmallAnnouncement()
                            && shownAnnouncements.add(latest.getId())) {
                        presentationManager.loadConversation(presentationManager.getHostActivity(), latest);
                    }
                }
                refreshChathead();
                presentationManager.getHandler().removeCallbacks(pollRunnable);
                presentationManager.getHandler().postDelayed(pollRunnable, POLL_INTERVAL);
            }
        };
    }

    /**
     * Called whenever the presentation manager changes, e.g. when the SDK screens open or close.
     */
    @Override
    public void update(Observable observable, Object data) {
        refreshChathead();
    }

    private void refreshChathead() {
        PresentationManager presentationManager = PresentationManager.getInstance();
        Activity host = presentationManager.getHostActivity();
        boolean show = running && unread != null && !unread.isEmpty() && host != null
            && !presentationManager.isShowingSDK() && presentationManager.isAllowSDKInteraction();
        if (!show) {
            removeChathead();
            return;
        }
        if (chathead == null || chathead.getContext() != host) {
            removeChathead();
            chathead = createChathead(host);
            ((ViewGroup) host.findViewById(android.R.id.content)).addView(chathead);
        }
        chathead.setText(Prefs.getChatheadTextEnabled(host)
            ? host.getString(R.string.intercomsdk_pill_text) + " (" + unread.size() + ")"
            : String.valueOf(unread.size()));
    }

    private TextView createChathead(final Activity host) {
        TextView pill = new TextView(host);
        int padding = (int) (12 * host.getResources().getDisplayMetrics().density);
        pill.setPadding(padding, padding / 2, padding, padding / 2);
        pill.setTextColor(Color.WHITE);
        pill.setBackgroundColor(Color.parseColor(AppDetails.getInstance(host).getBase_color()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, gravity(Prefs.getPresentationMode(host)));
        params.setMargins(padding, padding, padding, padding);
        pill.setLayoutParams(params);
        pill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unread == null || unread.isEmpty()) {
                    return;
                }
                Conversation target = unread.size() == 1 ? unread.get(0) : new Conversation.Builder().build();
                PresentationManager.getInstance().loadConversation(host, target);
            }
        });
        return pill;
    }

    private static int gravity(IntercomPresentationMode mode) {
        switch (mode) {
            case BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case TOP_RIGHT:
                return Gravity.TOP | Gravity.RIGHT;
            default:
                return Gravity.BOTTOM | Gravity.LEFT;
        }
    }

    private void removeChathead() {
        if (chathead != null && chathead.getParent() != null) {
            ((ViewGroup) chathead.getParent()).removeView(chathead);
        }
        chathead = null;
    }
}
