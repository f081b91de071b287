/*
 * Runs the last onboarding screen as up to three stages, INVITE, FOLLOW_SUGGESTED and FINISH,
 * advanced by a single next button. onCreate picks the starting stage, onCreateView shows it, and
 * onClick moves on, swapping the child fragment in the details frame or, at FINISH, hiding it and
 * showing a summary with a P.S. built from one global activity fetched from the API. Stage and
 * P.S. text are saved so recreation returns to the same stage without repeating fragment
 * transactions or the request. The action bar menu and home button stay disabled until the user
 * finishes.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.inject.Inject;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.login.OnboardingManager;
import com.ixnonex.soundwave.old.model.card.Action;
import me.soundwave.soundwave.model.ActivityFilter;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.onboarding.OnboardingFacebookInvite;
import me.soundwave.soundwave.ui.onboarding.OnboardingFollowSuggested;
import me.soundwave.soundwave.ui.onboarding.OnboardingFragment;
import com.ixnonex.soundwave.old.ui.page.Page;

public class OnboardingFinalPage extends OnboardingFragment implements View.OnClickListener, IAPIHandler, Page {
	
	@Inject private APIClientBuilder apiClientBuilder;
	@Inject private OnboardingManager onboardingManager;
	
	private TextView textFieldMessage;
	private TextView textFieldSummary;
	private TextView textFieldPS;
	private View detailsFrame;
	private Button nextButton;
	
	/**
	 * HTML text for the P.S. line, built in onResponseSuccess and saved so that a recreated page
	 * can show it without a new request.
	 */
	private String activityString;
	/**
	 * The stage on screen; onClick branches on it, so each show method sets it before the next
	 * click.
	 */
	private OnboardingStage onboardingStage;
	
	public static final String FOLLOW_ACTION = "me.soundwave.soundwave.FOLLOW";
	
	// The steps of the final onboarding screen, in display order
	enum OnboardingStage {
		INVITE, FOLLOW_SUGGESTED, FINISH
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			activityString = savedInstanceState.getString("activityString");
			onboardingStage = (OnboardingStage) savedInstanceState.getSerializable("onboardingStage");
		} else {
			// A fresh page needs arguments that hold a "user" parcelable; users who do not qualify
			// for the invite start at FOLLOW_SUGGESTED.
			User user = getArguments().getParcelable("user");
			if (isInviteRequired(user)) {
				onboardingStage = OnboardingStage.INVITE;
			} else {
				onboardingStage = OnboardingStage.FOLLOW_SUGGESTED;
			}
		}
	}
	
	/**
	 * The invite stage is required only for a Facebook user with a current Facebook access token,
	 * and when the invite has not yet been marked complete.
	 */
	private boolean isInviteRequired(User user) {
		return user.isFacebook() && AccessToken.getCurrentAccessToken() != null && !onboardingManager.isInviteComplete();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.onboarding_final_page, container, false);
		
		// ViewById the fields etc.
		detailsFrame = view.findViewById(R.id.onboarding_details_frame);
		textFieldMessage = (TextView) view.findViewById(R.id.onboarding_main_message);
		textFieldSummary = (TextView) view.findViewById(R.id.onboarding_final_summary);
		textFieldPS = (TextView) view.findViewById(R.id.onboarding_final_ps);
		nextButton = (Button) view.findViewById(R.id.onboarding_next_button);
		
		// Add listener to button
		nextButton.setOnClickListener(this);
		
		// Set the P.S. message
		if (activityString != null) {
			textFieldPS.setText(Html.fromHtml(activityString));
		}
		
		// Select the screen to display
		switch (onboardingStage) {
			case INVITE: showInviteScreen(savedInstanceState);
						 break;
					
			case FOLLOW_SUGGESTED: showSuggestedScreen(savedInstanceState);
						 		   break;
			
			case FINISH: showFinalScreen(savedInstanceState);
						 break;
					
			default: break;
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Disabled on every resume, so leaving and returning keeps the menu locked; only the
		// FINISH click turns it back on.
		setActionBarFeaturesEnabled(false);
	}
	
	private void showInviteScreen(Bundle savedInstanceState) {
		// On recreation the child fragment manager restores the earlier fragment, so the replace
		// is skipped; calls from onClick pass null to force the swap.
		if (savedInstanceState == null) {
			onboardingStage = OnboardingStage.INVITE;
			Fragment inviteFragment = Fragment.instantiate(getActivity(), OnboardingFacebookInvite.class.getName(), null);
			getChildFragmentManager().beginTransaction().replace(R.id.onboarding_details_frame, inviteFragment).commit();
		}
		
		// Change the top text
		if (textFieldMessage != null) {
			textFieldMessage.setText(R.string.onboarding_text_facebook_invite);
		}
	}
	
	private void showSuggestedScreen(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			onboardingStage = OnboardingStage.FOLLOW_SUGGESTED;
			Fragment followSuggestedFragment = Fragment.instantiate(getActivity(), OnboardingFollowSuggested.class.getName(), null);
			getChildFragmentManager().beginTransaction().replace(R.id.onboarding_details_frame, followSuggestedFragment).commit();
		}
		
		// Change the top text
		if (textFieldMessage != null) {
			textFieldMessage.setText(R.string.onboarding_text_follow_suggested);
		}
	}
	
	private void showFinalScreen(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// The request fires only on the first entry to this stage; after recreation the saved
			// activityString supplies the P.S.
			onboardingStage = OnboardingStage.FINISH;
			
			// Send an API request to get an activity to display in the P.S.
			ActivityFilter filter = new ActivityFilter();
	    	APIClient apiClient = apiClientBuilder.configure(getActivity(), this, Action.class);
	    	apiClient.getGlobalActivity(filter, 1);
		}
		
		// Change the layout to the final screen
		if (detailsFrame != null) {
			detailsFrame.setVisibility(View.GONE);
		}
		if (textFieldMessage != null) {
			textFieldMessage.setVisibility(View.GONE);
		}
		if (textFieldSummary != null) {
			textFieldSummary.setVisibility(View.VISIBLE);
		}
		if (textFieldPS != null) {
			textFieldPS.setVisibility(View.VISIBLE);
		}
		
		// Change button text
		nextButton.setText(R.string.onboarding_btn_finish);
		// Sent on every display of the final screen, including after recreation.
		analyticsManager.sendPageView(getString(R.string.onboarding_final_screen_parameter));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("activityString", activityString);
		outState.putSerializable("onboardingStage", onboardingStage);
	}

	public void proceedFromInviteScreen() {
		// Marking the invite complete makes isInviteRequired false, so a later fresh start of this
		// page skips the invite stage.
		onboardingManager.setInviteComplete();
		showSuggestedScreen(null);
	}

	@Override
	public void onClick(View view) {
		switch (onboardingStage) {
			case INVITE: analyticsManager.sendEvent(getString(R.string.onboarding_invite_screen_parameter), getString(R.string.onboarding_click_next_invite));
						 proceedFromInviteScreen();
            			 break;
            			 
            case FOLLOW_SUGGESTED: analyticsManager.sendEvent(getString(R.string.onboarding_follow_suggested_screen_parameter), getString(R.string.onboarding_click_next_follow_suggested));
            					   showFinalScreen(null);
            					   break;
            					  
            case FINISH: analyticsManager.sendEvent(getString(R.string.onboarding_final_screen_parameter), getString(R.string.onboarding_click_finished));
            			 // Marks onboarding as done, re-enables the action bar features that
            			 // onResume disabled, and switches to the home section; the host activity
            			 // must be MainActivity for these casts.
            			 onboardingManager.setRegistered();
            			 setActionBarFeaturesEnabled(true);
            			 ((MainActivity) getActivity()).selectSectionById(R.id.action_home);
            			 break;
            			 
            default: break;
		}
	}
	
	private void setActionBarFeaturesEnabled(boolean enabled) {
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setMenuEnabled(enabled);
		mainActivity.getSupportActionBar().setHomeButtonEnabled(enabled);
		mainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);	
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.onboarding_final_page_title);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	public void onResponseReturnedBackground(APIResponse response) {	
	}

	@Override
	public void onResponseSuccess(APIResponse response) {
		try {
			// Uses only the first card. An empty list, or a missing user or song, throws and is
			// logged by the catch below, which leaves the P.S. unchanged.
			Action activity = (Action) response.getCardList().get(0);
			String userName = activity.getUser().getFullName();
			String songName = activity.getSong().getTitle();
			// Each listed action type picks its own string with the user and song names filled in;
			// any other type uses the play wording.
			switch (activity.getActionType()) {
				case LIKE:			activityString = getString(R.string.onboarding_ps_like, userName, songName); break;
				case DISLIKE:		activityString = getString(R.string.onboarding_ps_dislike, userName, songName); break;
				case HUMDING:		activityString = getString(R.string.onboarding_ps_plough, userName, songName); break;
				case BUCKET:		activityString = getString(R.string.onboarding_ps_add, userName, songName); break;
				case COMMENT:		activityString = getString(R.string.onboarding_ps_comment, userName, songName); break;
				default:			activityString = getString(R.string.onboarding_ps_play, userName, songName); break;
			}
			
			// Null until onCreateView runs; in that case the saved string is applied there
			// instead.
			if (textFieldPS != null) {
				textFieldPS.setText(Html.fromHtml(activityString));
			}
		} catch (Exception e) {
			MessageDispatcher.logException("Failed to get card from list", e);
		}
	}

	@Override
	public void onResponseError(APIResponse response) {
	}

	@Override
	public void onRequestFailed(APIRequest apiRequest) {
	}

}
