/*
 * Acts as a fragment with no view that survives activity recreation, sends conversation requests
 * through RequestManager and passes each Volley success or error to the ComposerHeadlessListener
 * given to setHeadlessListener. getConversationByID and replyToConversation store the conversation
 * ID that markAsRead and the timed update runnable later reuse, so one of them has to run first.
 * startingConversation is raised when a new conversation is requested and lowered by its success
 * or error callback. checkConversationUpdates schedules one refresh 20 seconds later on the
 * PresentationManager handler, and killTimedUpdate cancels it. A listener must be set before any
 * response arrives, because every callback calls it without a null check.
 */
package intercom.intercomsdk.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import intercom.intercomsdk.api.RequestManager;
import intercom.intercomsdk.interfaces.ComposerHeadlessListener;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.LWR;
import intercom.intercomsdk.models.Message;
import intercom.intercomsdk.presentation.PresentationManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ComposerHeadlessFragment extends Fragment {

    public static final String TAG = "ComposerHeadlessFragment";

    /**
     * The conversation in use, null until getConversationByID or replyToConversation sets it;
     * markAsRead and the timed runnable read it.
     */
    String conversationID;
    ComposerHeadlessListener headlessListener;
    private Runnable updateConversationRunnable;
    /**
     * Set by startNewConversation and cleared by its success callback or by
     * replyToConversationErrorListener, so callers can use isStartingConversation to avoid sending
     * a second start request.
     */
    boolean startingConversation = false;



    public void setHeadlessListener(ComposerHeadlessListener headlessListener) {
        this.headlessListener = headlessListener;
    }

    public boolean isStartingConversation() {
        return startingConversation;
    }

    public void setStartingConversation(boolean startingConversation) {
        this.startingConversation = startingConversation;
    }



    public ComposerHeadlessFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returning null leaves the fragment without a view, so it only holds state and request
        // callbacks.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps conversationID, the flag and the runnable on this same
        // object when the activity is recreated.
        setRetainInstance(true);

        // Built once here so killTimedUpdate removes the exact instance that
        // checkConversationUpdates posted; both methods rely on onCreate having run.
        updateConversationRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads conversationID when it runs, not when it is posted, so it fetches
                // whichever conversation was set last, and the result goes to
                // updateConversationSuccess instead of getFullConversationSuccess.
                RequestManager.getInstance().doRequest().getConversationByID(conversationID, getConversationUpdateSuccessListener(), errorListener());
            }
        };

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void killTimedUpdate() {
        PresentationManager.getInstance().getHandler().removeCallbacks(updateConversationRunnable);
    }

    public void checkConversationUpdates() {
        // Removing first keeps at most one update pending: calling this twice within 20 seconds
        // restarts the wait instead of queuing two fetches. The post fires once, so repeated
        // polling needs another call.
        killTimedUpdate();
        PresentationManager.getInstance().getHandler().postDelayed(updateConversationRunnable, 20000);
    }

    public void getConversationByID(String id) {
        conversationID = id;
        RequestManager.getInstance().doRequest().getConversationByID(conversationID, getFullConversationSuccessListener(), errorListener());
    }

    public void startNewConversation(String body, int type) {
        startingConversation = true;
        // Failures go to the reply error listener, which reports type through replyError and
        // clears the flag, not to the generic conversationError path.
        RequestManager.getInstance().doRequest().startNewConversation(body, startConversationSuccessListener(), replyToConversationErrorListener(type));
    }

    public void replyToConversation(String conversationID, String body, Message replyMessage, int type) {
        this.conversationID = conversationID;
        // The success listener captures replyMessage so the listener receives the local message
        // together with the server's reply.
        RequestManager.getInstance().doRequest().replyToConversationWithID(this.conversationID, body, replyToConversationSuccessListener(replyMessage), replyToConversationErrorListener(type));
    }
    public void markAsRead() {
        RequestManager.getInstance().doRequest().markConversationAsRead(this.conversationID, markConversationSuccessListener(), errorListener());
    }

    /**
     * Responses from the server
     **/
    public Response.Listener<Conversation> getFullConversationSuccessListener() {
        return new Response.Listener<Conversation>() {
            @Override
            public void onResponse(Conversation response) {
                headlessListener.getFullConversationSuccess(response);
            }
        };
    }

    public Response.Listener<Conversation> startConversationSuccessListener() {
        return new Response.Listener<Conversation>() {
            @Override
            public void onResponse(Conversation response) {
                headlessListener.startConversationSuccess(response);
                // The flag is cleared only after the listener returns, so isStartingConversation
                // still reads true inside startConversationSuccess.
                startingConversation = false;
            }
        };
    }

    public Response.Listener<Message> replyToConversationSuccessListener(final Message replyMessage) {
        return new Response.Listener<Message>() {
            @Override
            public void onResponse(Message response) {
                headlessListener.replyConversationSuccess(replyMessage, response);
            }
        };
    }

    public Response.ErrorListener replyToConversationErrorListener(final int type) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                headlessListener.replyError(type);
                // replyToConversation uses this listener too, so a failed reply also clears the
                // flag even when no start was pending.
                startingConversation = false;
            }
        };
    }
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                headlessListener.conversationError(error);
            }
        };
    }

    public Response.Listener<Conversation> markConversationSuccessListener() {
        return new Response.Listener<Conversation>() {
            @Override
            public void onResponse(Conversation response) {
                headlessListener.markConversationSuccess(response);
            }
        };
    }

    public void sendLWRResponse(LWR lwr, String convoID) {
        // Sends to the convoID argument and leaves the stored conversationID unchanged, so
        // markAsRead and timed updates keep their earlier target.
        RequestManager.getInstance().doRequest().sendLWRResponse(convoID, lwr.getType(), lwr.getOption(), sendLWRListener(), errorListener());
    }

    public Response.Listener<Conversation> sendLWRListener() {
        return new Response.Listener<Conversation>() {
            @Override
            public void onResponse(Conversation response) {
                headlessListener.lwrSuccess(response);
            }
        };
    }

    final Response.Listener<Conversation> getConversationUpdateSuccessListener() {
        return new Response.Listener<Conversation>() {
            @Override
            public void onResponse(Conversation response) {
                headlessListener.updateConversationSuccess(response);
            }
        };
    }
}
