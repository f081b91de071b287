/*
 * Acts as a fragment with no view that survives activity recreation, fetches the conversation list
 * through RequestManager and forwards the results to a ConversationsHeadlessListener.
 * getConversations and the timed runnable deliver through getConversationsSuccess, while
 * updateConversations delivers through updateConversationsSuccess. Callers can take the paging
 * success and error listeners to attach to their own requests. checkForNewConversations posts one
 * fetch 20 seconds later on the PresentationManager handler, and killTimedUpdate removes it. Both
 * error listeners notify the listener first and then log the network response when one is present.
 */
package intercom.intercomsdk.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import intercom.intercomsdk.api.RequestManager;
import intercom.intercomsdk.interfaces.ConversationsHeadlessListener;
import intercom.intercomsdk.models.ConversationList;
import intercom.intercomsdk.presentation.PresentationManager;

import java.util.Map;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ConversationsHeadlessFragment extends Fragment {
    public static final String TAG = "ConversationsHeadlessFragment";
    ConversationsHeadlessListener headlessListener;
    /**
     * Created in onCreate and kept as one instance so removeCallbacks can match it;
     * getUpdateInboxRunnable lets other code post or remove the same object on the handler.
     */
    private Runnable updateInboxRunnable;

    public void setHeadlessListener(ConversationsHeadlessListener headlessListener) {
        this.headlessListener = headlessListener;
    }

    public ConversationsHeadlessListener getHeadlessListener() {
        return headlessListener;
    }

    public ConversationsHeadlessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener and runnable on this same object when the
        // activity is recreated.
        setRetainInstance(true);

        updateInboxRunnable = new Runnable() {
            @Override
            public void run() {
                // The timed fetch reports through getConversationsSuccess, the same path as
                // getConversations, not through updateConversationsSuccess.
                RequestManager.getInstance().doRequest().getConversations(false, getConversationsReqSuccessListener(), errorListener());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public Runnable getUpdateInboxRunnable() {
        return updateInboxRunnable;
    }

    public void killTimedUpdate() {
        PresentationManager.getInstance().getHandler().removeCallbacks(updateInboxRunnable);
    }

    public void checkForNewConversations() {
        // Removing before posting keeps at most one fetch pending; a second call within 20 seconds
        // restarts the delay. The post runs once, so continued polling needs this to be called
        // again.
        killTimedUpdate();
        PresentationManager.getInstance().getHandler().postDelayed(updateInboxRunnable, 20000);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void getConversations() {
        RequestManager.getInstance().doRequest().getConversations(false, getConversationsReqSuccessListener(), errorListener());
    }

    public void updateConversations() {
        // Sends the same request as getConversations, and only the success callback differs, so
        // the listener can tell a refresh from a first load.
        RequestManager.getInstance().doRequest().getConversations(false, getUpdateConversationsReqSuccessListener(), errorListener());
    }


    /**
     * Responses from the server
     */
    public Response.Listener<ConversationList> getConversationsReqSuccessListener() {
        return new Response.Listener<ConversationList>() {
            @Override
            public void onResponse(ConversationList ConversationList) {
                headlessListener.getConversationsSuccess(ConversationList);
            }
        };
    }

    private Response.Listener<ConversationList> getUpdateConversationsReqSuccessListener() {
        return new Response.Listener<ConversationList>() {
            @Override
            public void onResponse(ConversationList ConversationList) {
                headlessListener.updateConversationsSuccess(ConversationList);
            }
        };
    }

    public Response.Listener<ConversationList> getConversationsPageReqSuccessListener() {
        return new Response.Listener<ConversationList>() {
            @Override
            public void onResponse(ConversationList ConversationList) {
                headlessListener.pageConversationsSuccess(ConversationList);
            }
        };
    }

    public Response.ErrorListener pageErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener is told before any logging, so it hears of the failure even when
                // the error carries no networkResponse, as with a timeout or no connection, in
                // which case nothing is logged.
                headlessListener.pagingError();
                if (error != null) {
                    if (error.networkResponse != null) {
                        Log.i("API", "Error Response: " + error.networkResponse.toString() + " and message " + error.getMessage());
                        for (Map.Entry<String, String> entry : error.networkResponse.headers.entrySet()) {
                            // Each header goes out with "key value" as the log tag and an empty
                            // message.
                            Log.d(entry.getKey() + " " + entry.getValue(), "");
                        }
                        try {
                            // Any exception from decoding the body as UTF-8 or parsing it as JSON
                            // is caught and ignored, so the status code and stack trace below are
                            // still logged.
                            Log.d("error data " + new String(error.networkResponse.data, "utf-8"), "UTF-8");

                            new JSONObject(new String(error.networkResponse.data, "utf-8"));

                        } catch (Exception e) {
                        }
                        Log.d("Error status code " + error.networkResponse.statusCode, "STATUS CODE");
                        error.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Package-private and shared by getConversations, updateConversations and the timed runnable.
     * It reports through conversationsError with no details and then logs like pageErrorListener,
     * except that the header lines carry "HEADERS" as their message.
     */
    final Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                headlessListener.conversationsError();
                if (error != null) {
                    if (error.networkResponse != null) {
                        Log.i("API", "Error Response: " + error.networkResponse.toString() + " and message " + error.getMessage());
                        for (Map.Entry<String, String> entry : error.networkResponse.headers.entrySet()) {
                            Log.d(entry.getKey() + " " + entry.getValue(), "HEADERS");
                        }
                        try {
                            Log.d("error data " + new String(error.networkResponse.data, "utf-8"), "UTF-8");

                            new JSONObject(new String(error.networkResponse.data, "utf-8"));

                        } catch (Exception e) {
                        }
                        Log.d("Error status code " + error.networkResponse.statusCode, "STATUS CODE");
                        error.printStackTrace();
                    }
                }
            }
        };
    }
}
