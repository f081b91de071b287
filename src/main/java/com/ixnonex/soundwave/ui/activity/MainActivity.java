/*
 * Hosts the main screen: it ties the toolbar to the fragment on top, runs app initialization and
 * acts on its outcome, and handles deep links and forced logouts. onCreate sets up the toolbar,
 * listens for back stack changes and then starts initialization. On success the launching intent
 * is routed as a deep link; if login is required, the user is sent to the login activity. While
 * resumed the activity receives app broadcasts, and a forced logout broadcast logs out in the
 * background before returning to login.
 */
package com.ixnonex.soundwave.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ixnonex.soundwave.init.AppInitializer;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.page.UIFragment;
import com.ixnonex.soundwave.util.DeepLinkHandler;
import com.ixnonex.soundwave.util.FragmentUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.soundwave.soundwave.R;

import roboguice.activity.RoboActionBarActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_main)
public class MainActivity extends RoboActionBarActivity implements FragmentManager.OnBackStackChangedListener,
        SoundwaveBroadcastCallback {

    @Inject
    private AppInitializer appInitializer;

    @InjectView(R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(R.id.toolbar_shadow)
    private View toolbarShadow;
    @Inject
    private FragmentUtil fragmentUtil;
    @Inject DeepLinkHandler deepLinkHandler;
    @Inject PageChanger pageChanger;
    @Inject
    private SoundwaveBroadcastManager soundwaveBroadcastManager;
    @Inject
    private SoundwaveBroadcastReceiver soundwaveBroadcastReceiver;
    @Inject
    private UserManager userManager;

    /**
     * Kept in a field so the instance passed to initialize can be removed again in onDestroy;
     * initialization errors trigger no navigation.
     */
    private AppInitializer.Callback appInitializerCallback = new AppInitializer.Callback() {

        @Override
        public void onSuccess() {
            deepLinkHandler.navigate(getIntent());
        }

        @Override
        public void onLoginRequired() {
            pageChanger.goToLoginActivity();
        }

        @Override
        public void onError() {}
    };

    /**
     * Ends a session that the server refused, as the settings page's logout does, whatever the
     * outcome of the server call.
     */
    private final Callback<Object> forcedLogoutCallback = new Callback<Object>() {
        @Override
        public void onSuccess(Object result) {
            appInitializer.logout();
            pageChanger.goToLoginActivity();
        }

        @Override
        public void onError(Error error) {
            onSuccess(null);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // The up arrow's taps arrive as android.R.id.home and are handled as a back press in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Applied here for the initial state, since onBackStackChanged only reports later changes.
        defineToolbarVisibility();
        defineToolbarTitleAndSubtitle();

        fragmentUtil.addOnBackStackChangedListener(this);

        // Initialization starts last, after the toolbar and back stack listener are in place, so
        // navigation it triggers also updates the toolbar.
        appInitializer.initialize(appInitializerCallback);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity is routed as a deep link directly, without
        // running initialization again.
        deepLinkHandler.navigate(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so broadcasts such as forced logout are handled
        // only while the activity is in the foreground.
        soundwaveBroadcastManager.registerMainActivity(soundwaveBroadcastReceiver, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
    }

    /**
     * A loader whose request was refused with 403 sends ACTION_FORCED_LOGOUT.
     */
    @Override
    public void onSoundwaveBroadcastReceived(final Intent intent) {
        if (SoundwaveBroadcastManager.ACTION_FORCED_LOGOUT.equals(intent.getAction())) {
            userManager.logoutInBackground(forcedLogoutCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the callback so a pending initialization result does not reach this destroyed
        // activity.
        appInitializer.removeCallback(appInitializerCallback);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    result = true;
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
        return result;
    }

    @Override
    public void onBackPressed() {
        if (fragmentUtil.isShowingRootPage()) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        defineToolbarVisibility();
        defineToolbarTitleAndSubtitle();
    }

    private void defineToolbarVisibility() {
        // The toolbar and its shadow show only when the back stack has entries and the top page is
        // not the root page; an empty back stack hides both.
        final boolean visible = !fragmentUtil.isBackStackEmpty() && !fragmentUtil.isShowingRootPage();
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        toolbarShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void defineToolbarTitleAndSubtitle() {
        final Fragment currentFragment = fragmentUtil.getCurrentFragment();
        if (currentFragment != null) {
            String title = null;
            String subtitle = null;
            // UIFragment pages give title and subtitle directly, and other fragments are probed by
            // method name. A fragment offering neither leaves both null, which clears the toolbar
            // text. With no current fragment the toolbar keeps its previous text.
            if (currentFragment instanceof UIFragment) {
                title = ((UIFragment) currentFragment).getPageTitle();
                subtitle = ((UIFragment) currentFragment).getPageSubtitle();
            } else {
                title = invokeUsingReflection(currentFragment, "getPageTitle");
                subtitle = invokeUsingReflection(currentFragment, "getPageSubtitle");
            }
            toolbar.setTitle(title);
            toolbar.setSubtitle(subtitle);
        }
    }

    private String invokeUsingReflection(final Fragment currentFragment, final String methodName) {
        String result = null;
        try {
            // getDeclaredMethod finds only no-argument methods declared on the fragment's own
            // class, not inherited ones.
            final Method method = currentFragment.getClass().getDeclaredMethod(methodName);
            result = (String) method.invoke(currentFragment);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // A missing or failing method is logged to Crashlytics and yields null instead of
            // crashing the toolbar update.
            Crashlytics.logException(e);
        }
        return result;
    }
}
