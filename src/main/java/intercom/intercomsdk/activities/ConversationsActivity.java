/*
 * Runs the messaging screens in one activity, swapping an inbox list and a composer or
 * conversation view inside a single container. onCreate finds or adds two headless fragments by
 * tag, builds the inbox and composer managers around them, then reads either the launch intent
 * extras or a saved bundle. Either path goes through displaySDK to choose the first screen. The
 * currentState field and the isInboxEntryPoint flag are shared by the display, save and
 * back-button methods and decide what is restored after recreation and where back leads. Swaps
 * fade the inbox out before the composer is presented, and present the composer out before the
 * inbox fades back in.
 */
package intercom.intercomsdk.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import intercom.intercomsdk.R;
import intercom.intercomsdk.ViewManagers.ComposerManager;
import intercom.intercomsdk.ViewManagers.ConversationsManager;
import intercom.intercomsdk.adapters.InboxAdapter;
import intercom.intercomsdk.blocks.LightWeightReply;
import intercom.intercomsdk.credentialstore.CredentialStore;
import intercom.intercomsdk.fragment.ComposerHeadlessFragment;
import intercom.intercomsdk.fragment.ConversationsHeadlessFragment;
import intercom.intercomsdk.interfaces.ComposerManagerListener;
import intercom.intercomsdk.interfaces.ConversationsManagerListener;
import intercom.intercomsdk.interfaces.ConversationsServiceListener;
import intercom.intercomsdk.interfaces.IntercomTransitionListener;
import intercom.intercomsdk.models.AppDetails;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.ConversationList;
import intercom.intercomsdk.models.LWR;
import intercom.intercomsdk.models.Message;
import intercom.intercomsdk.presentation.PresentationManager;

/**
 * Implements the reply-block and manager listener interfaces so those components call back into
 * this activity to switch screens, close it or send replies.
 */
public class ConversationsActivity extends Activity implements LightWeightReply.LWRListener, ComposerManagerListener, ConversationsManagerListener {

    /**
     * Inflated without a parent in onCreate and then added to or removed from mContainerRootLayout
     * as the inbox is shown or hidden.
     */
    ViewGroup mConversationsRootLayout;
    LinearLayout mContainerRootLayout;
    ConversationsManager conversationsManager;
    ComposerManager composerManager;

    /**
     * Screen currently in front; only COMPOSER is saved as composer displayed, so CONVERSATION and
     * SMALL_ANNOUNCEMENT are rebuilt through the later branches of displaySDK.
     */
    enum State
    {
        INBOX,
        COMPOSER,
        CONVERSATION,
        SMALL_ANNOUNCEMENT
    }

    /**
     * Set when the activity opened onto the inbox; onBackPressed then returns from the composer to
     * the inbox instead of closing.
     */
    private boolean isInboxEntryPoint = false;
    private boolean shouldDisplaySessionError = false;
    /**
     * Keys for the instance-state bundle written in onSaveInstanceState and read in restoreSDK.
     */
    private static final String CONVERSATIONS_STORED = "ConversationsStored";
    private static final String COMPOSER_DISPLAYED = "ComposerDisplayed";
    private static final String COMPOSER_MESSAGE_LIST = "ComposerMessageList";
    private static final String CONVERSATION_DISPLAYED = "ConversationDisplayed";
    private static final String COMPOSER_USER_INPUT = "ComposerUserInput";
    private static final String SESSION_ERROR = "SessionError";
    private static final String INBOX_ENTRY_POINT = "InputEntryPoint";

    private ComposerHeadlessFragment composerHeadlessFragment;
    private ConversationsHeadlessFragment conversationsHeadlessFragment;

    private ConversationsServiceListener serviceListener;
    private State currentState = State.INBOX;
    private int currentOrientation;
    private boolean screenLocked;

    /**
     * Transition durations in milliseconds: fast for swapping between inbox and composer, slow for
     * the first screen appearing on its own.
     */
    private final int fast_transition_speed = 250;
    private final int slow_transition_speed = 500;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.intercomsdk_activity_conversations);

        // Fragments must exist before the managers are initialised, since
        // initialiseConversationsManager and initialiseComposerManager hand them over.
        createComposerHeadlessFragment();
        createConversationsHeadlessFragment();
        
        currentOrientation =  getWindowManager().getDefaultDisplay().getRotation();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        serviceListener = PresentationManager.getInstance();

        // Inflated with a null parent so it can be attached to the container later by
        // displayConversations or displayError.
        mConversationsRootLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.intercomsdk_fragment_conversation, null);
        mContainerRootLayout = (LinearLayout) findViewById(R.id.container_root);

        // The managers must be built before restoreSDK, which sets the conversation list and draft
        // on them.
        initialiseConversationsManager();
        initialiseComposerManager();

        if(instanceState != null) restoreSDK(instanceState);
        else initialiseSDK();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void createComposerHeadlessFragment() {
        FragmentManager fm = getFragmentManager();
        composerHeadlessFragment = (ComposerHeadlessFragment) fm.findFragmentByTag("ComposerHeadlessFragment");

        // create the fragment the first time
        if (composerHeadlessFragment == null) {
            // add the fragment
            composerHeadlessFragment = new ComposerHeadlessFragment();
            fm.beginTransaction().add(composerHeadlessFragment, "ComposerHeadlessFragment").commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void createConversationsHeadlessFragment() {
        FragmentManager fm = getFragmentManager();
        conversationsHeadlessFragment = (ConversationsHeadlessFragment) fm.findFragmentByTag("ConversationsHeadlessFragment");

        // create the fragment the first time
        if (conversationsHeadlessFragment == null) {
            // add the fragment
            conversationsHeadlessFragment = new ConversationsHeadlessFragment();
            fm.beginTransaction().add(conversationsHeadlessFragment, "ConversationsHeadlessFragment").commit();
        }
    }

    private void initialiseSDK()
    {
        boolean shouldDisplayComposer;
        // Assumes the launching intent carries extras; a null bundle here would fail on the next
        // line.
        Bundle extras = getIntent().getExtras();
        Conversation displayedConversation = extras.getParcelable("CreateConversation");
        shouldDisplayComposer = extras.getBoolean("CreateComposer");
        shouldDisplaySessionError = extras.getBoolean("error");

        // With no conversation passed, a default-built one is used and displaySDK routes it by its
        // id, normally to the inbox.
        if (displayedConversation == null) displayedConversation = new Conversation.Builder().build();

        // A fresh launch has no draft to restore, so saving user input is off and the input is
        // empty.
        displaySDK(shouldDisplayComposer,displayedConversation,false,"");
    }

    private void restoreSDK(Bundle bundle)
    {
        ConversationList conversationList = bundle.getParcelable(CONVERSATIONS_STORED);
        conversationsManager.setConversationList(conversationList);

        Conversation displayedConversation = bundle.getParcelable(CONVERSATION_DISPLAYED);
        shouldDisplaySessionError = bundle.getBoolean(SESSION_ERROR);
        boolean shouldDisplayComposer = bundle.getBoolean(COMPOSER_DISPLAYED);
        String userInput = bundle.getString(COMPOSER_USER_INPUT);


        // displaySDK can set isInboxEntryPoint in its inbox branch, so the saved value is read
        // afterwards to overwrite it with the state from before recreation.
        displaySDK(shouldDisplayComposer,displayedConversation,true, userInput);
        isInboxEntryPoint = bundle.getBoolean(INBOX_ENTRY_POINT);
        // Refreshes the restored list, which may be stale after the activity was recreated.
        conversationsManager.checkForNewConversations();
    }

    /**
     * Chooses the first screen in priority order: session error, composer (only when inbound
     * messages are enabled), inbox for an empty id, small announcement, restored conversation,
     * else the conversation by id. Example: restoring with composer-displayed false and a
     * conversation that is not a small announcement skips to the shouldSaveUserInput branch, sets
     * CONVERSATION, restores the draft and animates the composer in.
     */
    private void displaySDK(boolean shouldDisplayComposer, Conversation displayedConversation, boolean shouldSaveUserInput, String userInput)
    {
        if(shouldDisplaySessionError) displayError();
        else if(shouldDisplayComposer && AppDetails.getInstance(this).getFeatures().isInbound_messages(this))
        {
            displayComposerWithID(displayedConversation.getId(), displayedConversation.getRead());
            // The draft and conversation are only put back when restoring; a fresh launch leaves
            // the composer as displayComposerWithID configured it.
            if(shouldSaveUserInput && shouldDisplayComposer)
            {
                composerManager.setConversation(displayedConversation);
                composerManager.setUserInput(userInput);
            }
        }
        else if(displayedConversation.getId().isEmpty()) //checks if new conversation.
        {
            isInboxEntryPoint = true;
            displayConversations();
        }
        else if(checkIfSmallAnnouncement(displayedConversation)) displaySmallAnnouncement(displayedConversation);
        else if(shouldSaveUserInput)
        {
            currentState = State.CONVERSATION;
            composerManager.setConversation(displayedConversation);
            composerManager.setUserInput(userInput);
            animateInComposer();
        }
        else displayComposerWithID(displayedConversation.getId(), displayedConversation.getRead());
    }

    @Override
    public void onPause()
    {
        screenLocked=PresentationManager.getInstance().isScreenLocked();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        bundle.putParcelable(CONVERSATIONS_STORED, conversationsManager.getConversationList());
        bundle.putParcelable(CONVERSATION_DISPLAYED, composerManager.getConversation());
        bundle.putParcelableArrayList(COMPOSER_MESSAGE_LIST, composerManager.getConversationParts());

        // Recomputed at save time so a session lost while the activity was running shows the error
        // screen after recreation.
        shouldDisplaySessionError = !CredentialStore.doesSessionExist();
        bundle.putBoolean(SESSION_ERROR, shouldDisplaySessionError);

        bundle.putBoolean(INBOX_ENTRY_POINT,isInboxEntryPoint);

        // Only the COMPOSER state counts as composer displayed, so an open conversation is saved
        // as false and restored through the CONVERSATION branch instead.
        bundle.putBoolean(COMPOSER_DISPLAYED, checkIfComposerDisplayed());
        bundle.putString(COMPOSER_USER_INPUT, composerManager.getUserInput());

        getChangingConfigurations();
        super.onSaveInstanceState(bundle);
    }

    private boolean checkIfComposerDisplayed()
    {
        return currentState == State.COMPOSER;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items added, so the menu is enabled but empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private boolean checkIfSmallAnnouncement(Conversation displayedConversation)
    {
        // Expects the conversation to have a latest visible comment; both the style and the
        // currently-displayed flag must hold for the small announcement path.
        Message lastMessage = displayedConversation.getLatest_user_visible_comment();
        return (lastMessage.getMessage_style().equals("small-announcement") && lastMessage.isCurrentlyDisplayedSmallAnnouncement());
    }

    private void displaySmallAnnouncement(Conversation displayedConversation)
    {
        // Clears the container background so only the announcement composer is drawn over whatever
        // lies behind the activity.
        mContainerRootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        composerManager.configureComposerManagerForSmallAnnouncement(displayedConversation);
        currentState = State.SMALL_ANNOUNCEMENT;
        animateInComposer();
    }

    private void initialiseConversationsManager()
    {
        conversationsManager = new ConversationsManager(mConversationsRootLayout,this);
        conversationsManager.setHeadlessFragment(conversationsHeadlessFragment);
        ListView inboxListView = (ListView) mConversationsRootLayout.findViewById(R.id.listView);
        // The adapter receives the manager's conversation collection at creation time.
        inboxListView.setAdapter(new InboxAdapter(this, R.layout.intercomsdk_inbox_row, conversationsManager.getConversationList().getConversations()));
    }

    private void initialiseComposerManager()
    {
        composerManager = new ComposerManager(this);
        composerManager.setHeadlessFragment(composerHeadlessFragment);
    }

    private void displayConversations()
    {
        currentState = State.INBOX;
        conversationsManager.updateInbox();
        displayAppName();
        // If the composer is on screen it is presented out first, and the inbox is attached, its
        // compose button enabled and faded in only once that transition completes; otherwise the
        // inbox fades in at the slow speed straight away.
        if(composerManager.isDisplayed())
        {
            composerManager.presentComposer(false, fast_transition_speed, mContainerRootLayout, new IntercomTransitionListener() {
                @Override
                public void onComplete() {
                    mContainerRootLayout.addView(mConversationsRootLayout);
                    conversationsManager.getComposerButton().setEnabled(true);
                    conversationsManager.containerLayout.animate().alpha(1.0f).setDuration(fast_transition_speed).setListener(null);
                }
            });
        } else
        {
            conversationsManager.containerLayout.animate().alpha(1.0f).setDuration(slow_transition_speed).setListener(null);
            mContainerRootLayout.addView(mConversationsRootLayout);
        }
    }
   
    public void loadComposer(android.content.Context context)
    {
        // Configures the composer for a new default-built conversation, marked read, then shows it
        // in the COMPOSER state.
        composerManager.configureComposerWithID(new Conversation.Builder().build().getId(), true);
        displayComposer();
    }

    public void loadComposer(android.content.Context context, String s, boolean read)
    {
        displayComposerWithID(s,read);
    }

    public void loadInbox(android.content.Context context){ displayConversations(); }

    private void displayComposer()
    {
        currentState = State.COMPOSER;
        animateInComposer();
    }

    private void displayAppName()
    {
        TextView appNameText = (TextView)mConversationsRootLayout.findViewById(R.id.appTitleText);
        // Loads the font from assets each time the app name is displayed.
        Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        appNameText.setTypeface(robotoMedium);
    }

    private void displayError()
    {
        displayAppName();
        // Shows the inbox layout in its session-error form instead of the conversation list.
        conversationsManager.displayAsSessionError();
        conversationsManager.containerLayout.animate().alpha(1.0f).setDuration(slow_transition_speed).setListener(null);
        mContainerRootLayout.addView(mConversationsRootLayout);
    }

    /**
     * isShown is true only while the inbox view is attached to a visible hierarchy, which decides
     * whether a fade-out must come first.
     */
    private void animateInComposer()
    {
        // If the ConversationsManager view is already being displayed, first animate it out before animating in the composer.
        if(mConversationsRootLayout.isShown())
        {
            // The inbox is removed only after the composer finishes presenting, so the two views
            // overlap during the fast transition.
            conversationsManager.containerLayout.animate().alpha(0.0f).setDuration(fast_transition_speed).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    composerManager.presentComposer(true, fast_transition_speed, mContainerRootLayout, new IntercomTransitionListener() {
                        @Override
                        public void onComplete() {
                            mContainerRootLayout.removeView(mConversationsRootLayout);
                        }
                    });
                }
            });

        } else { // If the conversations manager view is not being displayed, simply animate the composer in.
            composerManager.presentComposer(true, slow_transition_speed, mContainerRootLayout, null);
        }
    }

    private void displayComposerWithID(String id, boolean read)
    {
        // An empty id means a new message, which counts as COMPOSER and is saved as such; any
        // other id is an existing CONVERSATION.
        currentState = id.isEmpty()? State.COMPOSER : State.CONVERSATION;
        composerManager.configureComposerWithID(id, read);
        animateInComposer();
    }

    public void closeSDK(android.content.Context context)
    {
        // Re-fetches the listener if it is null so the close notification is still sent.
        if(serviceListener == null) {
            serviceListener =  PresentationManager.getInstance();
        }
        serviceListener.closingSDK();
        finish();
    }

    public void loadBigAnnouncement(android.content.Context context)
    {
        mContainerRootLayout.setBackgroundColor(getResources().getColor(R.color.intercomsdk_inbox_cell_colour));
        Animation a = new AlphaAnimation(0.00f, 1.00f);
        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(200);
        // findViewById on a view checks the view itself first, so this returns the container,
        // which then fades from transparent to opaque over 200 ms.
        View view = mContainerRootLayout.findViewById(R.id.container_root);
        view.setAnimation(a);
    }

    public void updateConversationAsRead(String s)
    {
        // Skipped when the inbox manager has not been built yet.
        if(conversationsManager != null)
            conversationsManager.markConversationAsRead(s);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // Marks the SDK as showing and refreshes the inbox each time the activity comes to the
        // front.
        screenLocked = PresentationManager.getInstance().isScreenLocked();
        PresentationManager.getInstance().setShowingSDK(true);
        conversationsManager.checkForNewConversations();

        super.onResume();
    }

    @Override
    public void onStop()
    {
        // The showing flag is cleared only when the screen is not locked, so locking the device
        // leaves the SDK marked as showing; both fragments' timed updates are stopped on every
        // stop.
        if(PresentationManager.getInstance().isScreenLocked() == false)PresentationManager.getInstance().setShowingSDK(false);
        composerHeadlessFragment.killTimedUpdate();
        conversationsHeadlessFragment.killTimedUpdate();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void sendLWRResponse(LWR response)
    {
        // Sends the reply for whichever conversation the composer currently holds.
        composerHeadlessFragment.sendLWRResponse(response, composerManager.getConversationID());
    }

    @Override
    public void onBackPressed()
    {
        // From a composer opened via the inbox, back clears the composer, stops its timed update
        // and returns to the inbox rather than closing.
        if(composerManager.isDisplayed() && isInboxEntryPoint) //back button on composer with inbox entry
        {
            composerManager.resetComposer();
            composerHeadlessFragment.killTimedUpdate();
            displayConversations();
        }
        else if((mContainerRootLayout.isShown()) || (composerManager.isDisplayed() && !isInboxEntryPoint)) //back button on conversations OR composer with conversation entry
        {
            conversationsHeadlessFragment.killTimedUpdate();
            serviceListener.closingSDK();
            super.onBackPressed();
        }
    }

}
