/*
 * Runs a five-page onboarding pager and, in the background, gathers two pieces of data that the
 * pages can read through the getters: an area name from the device location, and a teaser text
 * with an image built from the user's Facebook friends. onCreate starts a LocationProvider. Its
 * onLocationFound callback reverse-geocodes on a worker thread and writes the result into area.
 * When a Facebook access token exists, onCreate also requests the friend list, and
 * onResponseSuccess turns that list into userImage and facebookText. All three strings go into the
 * saved state and are read back on recreation, and proceedToNextStage hands the updated user info
 * to returnToMainActivity.
 */
package me.soundwave.soundwave.ui.page;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.google.inject.Inject;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.external.mixpanel.MixpanelManager;
import com.ixnonex.soundwave.old.location.LocationCallback;
import com.ixnonex.soundwave.old.location.LocationProvider;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.adapter.ProfilePagerAdapter;
import me.soundwave.soundwave.ui.onboarding.Onboarding1;
import me.soundwave.soundwave.ui.onboarding.Onboarding2;
import me.soundwave.soundwave.ui.onboarding.Onboarding3;
import me.soundwave.soundwave.ui.onboarding.Onboarding4;
import me.soundwave.soundwave.ui.onboarding.OnboardingBridge;

public class OnboardingPage extends SigninPage implements ViewPager.OnPageChangeListener, IAPIHandler, LocationCallback {
	
	private ViewPager pager;
	
	@Inject private MixpanelManager mixpanelManager;
	
	/**
	 * Written by the geocoding thread and read on the UI thread through getArea, hence volatile;
	 * it stays null until geocoding succeeds with an address that has at least one usable field.
	 */
	volatile String area;
	private String userImage, facebookText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mixpanelManager.addNewBooleanProperty("Has Signed Up");
		// The strings are restored from saved state instead of being fetched again, so the
		// friends lookup runs only on first creation and the location lookup reruns only while area is null.
		if (savedInstanceState != null) {
			area = savedInstanceState.getString("area");
			if (area == null) {
				try {
					// Geocoder.isPresent exists only from API level 9, so the version check must
					// come first; the short-circuit keeps the call from running on older devices.
					if (Build.VERSION.SDK_INT > 8 && Geocoder.isPresent()) {
						// The provider reports back through onLocationFound on this fragment; the
						// reference is not stored.
						new LocationProvider(getActivity(), this);
					}
				} catch (Exception e) {}
			}
			userImage = savedInstanceState.getString("userImage");
			facebookText = savedInstanceState.getString("facebookText");
		} else {
			try {
				if (Build.VERSION.SDK_INT > 8 && Geocoder.isPresent()) {
					new LocationProvider(getActivity(), this);
				}
			} catch (Exception e) {}
			// The friends lookup runs only when a Facebook session exists; its result arrives in
			// onResponseSuccess because this fragment is passed as the handler.
			if (AccessToken.getCurrentAccessToken() != null) {
				apiClientBuilder.configure(getActivity(), this, User.class).getUserFacebookFriends();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle container) {
		View parent = inflater.inflate(R.layout.onboarding_page, savedInstanceState, false);
		pager = (ViewPager) parent.findViewById(R.id.pager);
		// The varargs parameter receives a single header background value, which is passed through
		// to the adapter.
		setupPages(parent, 2131034223);

		// Bind the indicator to the pager
		CirclePageIndicator indicator = (CirclePageIndicator) parent.findViewById(R.id.indicator);

		indicator.setViewPager(pager);
		// Snap mode moves the indicator in whole-page steps instead of tracking the scroll offset.
		indicator.setSnap(true);
		return parent;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("area", area);
		outState.putString("userImage", userImage);
		outState.putString("facebookText", facebookText);
	}
	
	@Override
	public void onLocationFound(final Location location) {
		// Geocoder.getFromLocation blocks on I/O, so it runs off the UI thread; the thread only
		// assigns area and touches no views.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// At most one result is requested; an empty list makes get(0) throw, which is
					// caught and logged, leaving area unchanged.
					List<Address> addresses = new Geocoder(getActivity()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					area = getAreaFromAddress(addresses.get(0));
				} catch (Exception e) {
					MessageDispatcher.logException("Failed to set area", e);
				}
			}
		});
		t.start();
	}
	
	/**
	 * Used to try to determine what area the users is located in. Returns null
	 * if it is unable to determine this
	 */
	final String getAreaFromAddress(Address address) {
		// Fields are tried from most specific to broadest and the first non-null one wins, e.g. no
		// sub-locality but a locality of "Springfield" returns "Springfield".
		String area = null;
		if (address != null) {
			if (address.getSubLocality() != null) {
				area = address.getSubLocality();
			} else if (address.getLocality() != null) {
				area = address.getLocality();
			} else if (address.getSubAdminArea() != null) {
				area = address.getSubAdminArea();
			} else if (address.getAdminArea() != null) {
				area = address.getAdminArea();
			}
		}
		return area;
	}
	
	protected void setupPages(View parent, int... headerBackgrounds) {
		// The child fragment manager is used because the pages are nested inside this fragment.
		ProfilePagerAdapter adapter = new ProfilePagerAdapter(getChildFragmentManager(), getFragments(), getResources(), headerBackgrounds);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
	}

	protected List<Fragment> getFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Only the first and last pages receive this page's arguments; the three middle pages get
		// none.
		Fragment page1 = Fragment.instantiate(getActivity(), Onboarding1.class.getName(), getArguments());
		Fragment page2 = Fragment.instantiate(getActivity(), Onboarding2.class.getName(), null);
		Fragment page3 = Fragment.instantiate(getActivity(), Onboarding3.class.getName(), null);
		Fragment page4 = Fragment.instantiate(getActivity(), Onboarding4.class.getName(), null);
		Fragment page5 = Fragment.instantiate(getActivity(), OnboardingBridge.class.getName(), getArguments());
		fragments.add(page1);
		fragments.add(page2);
		fragments.add(page3);
		fragments.add(page4);
		fragments.add(page5);
		return fragments;
	}

	@Override
	public void proceedToNextStage(Bundle updatedUserInfo) {
		returnToMainActivity(updatedUserInfo);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {}
	
	@Override
	public void onResponseReturnedBackground(final APIResponse response) {}
	
	@Override
	public void onResponseSuccess(APIResponse response) {
		try {
			// An empty list makes get(0) throw; the exception is caught and logged, and both texts
			// keep their previous values.
			List<Card> cards = response.getCardList();
			User current = (User) cards.get(0);
			int i = 0;
			// Count the leading friends who are already on Soundwave
			while (i < cards.size() && ((User) cards.get(i)).isOnSoundwave()) {
				i++;
			}
			// Example: cards [A on, B on, C off] give i = 2, so A's image is shown with text
			// naming A and B; with A not on the service, i = 0 and no image is set.
			switch (i) {
			case 0:
				// With a single card, current supplies both names.
				User next = cards.size() > 1 ? (User) cards.get(1) : current;
				userImage = null;
				facebookText = getString(R.string.onboarding_facebook_nobody_on_soundwave, current.getFirstName(), next.getFirstName());
				break;
			case 1:
				userImage = current.getImage();
				facebookText = getString(R.string.onboarding_just_one_facebook_friend_on_soundwave, current.getFirstName());
				break;
			case 2:
				userImage = current.getImage();
				User current2 = (User) cards.get(1);
				facebookText = getString(R.string.onboarding_just_two_facebook_friends_on_soundwave, current.getFirstName(), current2.getFirstName());
				break;
			case 3:
				userImage = current.getImage();
				current2 = (User) cards.get(1);
				User current3 = (User) cards.get(2);
				facebookText = getString(R.string.onboarding_three_facebook_friends_on_soundwave, current.getFirstName(), current2.getFirstName(), current3.getFirstName());
				break;
			default:
				userImage = current.getImage();
				// i - 1 counts the leading friends besides the one named, e.g. six leading friends
				// on the service give A's name and 5.
				facebookText = getString(R.string.onboarding_facebook_friends_on_soundwave, current.getFirstName(), i - 1);
			}
		} catch (Exception e) {
			MessageDispatcher.logException("Failed to handle card list", e);
		}
	}
	
	@Override
	public void onResponseError(APIResponse response) {
		// Don't care if it fails, we just don't display anything else
	}
	
	@Override
	public void onRequestFailed(APIRequest request) {}
	
	public String getArea() {
		return area;
	}
	
	public String getUserImage() {
		return userImage;
	}
	
	public String getFacebookText() {
		return facebookText;
	}

}
