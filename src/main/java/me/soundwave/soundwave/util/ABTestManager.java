/*
 * Runs a navigation-mode A/B experiment through the Insights library and records view and
 * conversion events at most once per user. The constructor builds the Insights instance and its
 * A/B and event clients. loadVariations requests variations asynchronously with this object as the
 * callback, and onComplete or onError broadcasts the outcome. The two tryToRecord methods validate
 * the user, check ABTestPrefs flags, record the event, set the flag and mirror the event to
 * analytics. recordEvent hands events to the event client, and submitEvents asks it to send them.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.insights.ABTestClient;
import com.amazon.insights.AmazonInsights;
import com.amazon.insights.Event;
import com.amazon.insights.EventClient;
import com.amazon.insights.InsightsCallback;
import com.amazon.insights.UserProfile;
import com.amazon.insights.Variation;
import com.amazon.insights.VariationSet;
import com.amazon.insights.error.InsightsError;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.User;

import roboguice.inject.ContextSingleton;

/**
 * RoboGuice keeps one instance per Context.
 */
@ContextSingleton
public class ABTestManager extends InsightsCallback<VariationSet> {
	
	public static final String AB_VARIATION_NAME = "navigationMode";
	public static final String AB_VARIATION_VALUE_DRAWER = "drawer";
	public static final String AB_VARIATION_VALUE_TOP_BAR = "topBar";

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int arithmetic before widening to long.
	 */
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;
	public static final String MAIN_PROJECT = "Soundwave Main Experiment";	
	public static final String SEGMENT_MEMBER_SINCE = "memberSince";
	public static final String SEGMENT_IS_PHONE = "isPhone";
	
	/**
	 * Both event names come from string resources and are read once in the constructor.
	 */
	private final String viewEvent;
	private final String conversionEvent;
	
	@Inject private ABTestPrefs abTestPrefs;
	@Inject private AnalyticsManager analyticsManager;
	@Inject private SoundwaveBroadcastManager broadcastManager;
	
	private AmazonInsights insightsInstance;

	private static final String AMAZON_PUB_KEY = "YOUR_AMAZON_PUBLIC_KEY";
	private static final String AMAZON_PRIVATE_KEY = "YOUR_AMAZON_PRIVATE_KEY";
	private ABTestClient abClient;
	private EventClient eventClient;
	
	@Inject
	public ABTestManager(Context context) {
		insightsInstance = AmazonInsights.newInstance(
				AmazonInsights.newCredentials(AMAZON_PUB_KEY,
						AMAZON_PRIVATE_KEY),
				context,
				AmazonInsights.newOptions(true, true));

		abClient = insightsInstance.getABTestClient();
		eventClient = insightsInstance.getEventClient();
		
		conversionEvent = context.getString(R.string.event_ab_testing_conversion);
		viewEvent = context.getString(R.string.event_ab_testing_view);
	}
	
	public void loadVariations(String projectName) {
		// Nothing is returned here, because the result arrives later through onComplete or onError
		// on this object.
		abClient.getVariations(projectName).setCallback(this);
	}
	
	public void recordEvent(String eventType) {
		Event event = eventClient.createEvent(eventType);
		eventClient.recordEvent(event);
	}
	
	public void submitEvents() {
		eventClient.submitEvents();
	}
	
	//==============================================================================================
	// Callback Implementations
	//==============================================================================================
	
	@Override
	public void onComplete(VariationSet result) {
		// Reads navigationMode from the main project's variation and falls back to drawer when the
		// variable is absent.
		Variation variation = result.getVariation(MAIN_PROJECT);
		String variationValue = variation.getVariableAsString(AB_VARIATION_NAME, AB_VARIATION_VALUE_DRAWER);
		
		Bundle bundle = new Bundle();
		bundle.putString(AB_VARIATION_NAME, variationValue);
		// Receivers find the chosen value in the bundle under the navigationMode key.
		broadcastManager.sendBroadcast("me.soundwave.soundwave.AB_TEST_SUCCESS", bundle);
	}
	
	@Override
	public void onError(InsightsError error) {
		// The failure broadcast carries no bundle, so receivers must choose their own navigation
		// mode.
		broadcastManager.sendBroadcast("me.soundwave.soundwave.AB_TEST_FAILURE");
	}
	
	public UserProfile getUserProfile() {
		return insightsInstance.getUserProfile();
	}
	
	/**
	 * Records a 'view' event if this user is new and hasn't already been recorded.
	 */
	public void tryToRecordViewEvent(User user, String source) {
		Lg.d(this, "tryToRecordViewEvent");
		// Throws IllegalArgumentException for a null user or an empty id before any prefs lookup,
		// since ABTestPrefs also rejects empty ids.
		validateUserOrThrow(user);
		
		String userId = user.getId();
		// Only new users without a stored view flag qualify. The flag is written after recording,
		// so repeated calls record one view.
		if(user.isNewUser() && !abTestPrefs.existsViewEventForUser(userId)) {
			Lg.d(this, "ViewEvent Recorded");
			Lg.d(this, viewEvent);
			recordEvent(viewEvent);
			
			abTestPrefs.recordUserView(userId);
			
			analyticsManager.trackABViewEvent(source);
		}
	}
	
	/**
	 * Records a 'conversion' event if this user hasn't been recorded,
	 * is a returning user, AND has already recorded a 'view' event.
	 */
	public void tryToRecordConversionEvent(User user, String source) {
		Lg.d(this, "tryToRecordConversionEvent");
		validateUserOrThrow(user);
		
		String userId = user.getId();
		// All three conditions must hold. For example, a recorded view, two days of membership and
		// no conversion records one; a member of a few hours is skipped and checked again on a
		// later call.
		if(abTestPrefs.existsViewEventForUser(userId) 
				&& isReturningUser(user) 
				&& !abTestPrefs.existsConversionEventForUser(userId)) {
			Lg.d(this, "ConversionEvent Recorded");
			Lg.d(this, conversionEvent);
			recordEvent(conversionEvent);
			
			abTestPrefs.recordUserConversion(userId);
			
			analyticsManager.trackABConversionEvent(source);
		}
	}
	
	/**
	 * @return True if this user has been a member for more than 1 day, False otherwise.
	 */
	private boolean isReturningUser(User user) {
		// The comparison is strict, so exactly 86,400,000 ms after getMemberSince does not yet
		// count. This assumes memberSince is in epoch milliseconds like currentTimeMillis.
		return (System.currentTimeMillis() - user.getMemberSince()) > ONE_DAY;
	}
	
	private void validateUserOrThrow(User user) {
		if(null == user || TextUtils.isEmpty(user.getId())) {
			throw new IllegalArgumentException("Invalid user received - it's either null or has an empty userId");
		}
	}

}
