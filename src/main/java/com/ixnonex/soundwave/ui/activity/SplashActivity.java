/*
 * Shows the splash screen while app initialization runs, then forwards to the main activity
 * whatever the result. The launching intent's data and extras are copied over so a deep link
 * survives the hop. The finished flag stops the forward once the splash has been left with back or
 * destroyed.
 */
package com.ixnonex.soundwave.ui.activity;

import android.content.Intent;

import com.google.inject.Inject;
import com.ixnonex.soundwave.init.AppInitializer;

import me.soundwave.soundwave.R;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;

@ContentView(R.layout.splash_screen)
public class SplashActivity extends RoboFragmentActivity implements AppInitializer.Callback {

    @Inject
    private AppInitializer appInitializer;

    private boolean finished;

    @Override
    public void onStart() {
        super.onStart();
        appInitializer.initialize(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finished = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finished = true;
    }

    @Override
    public void onSuccess() {
        startNextActivity();
    }

    @Override
    public void onLoginRequired() {
        startNextActivity();
    }

    @Override
    public void onError() {
        startNextActivity();
    }

    private void startNextActivity() {
        // Unregisters first so initialization stops reporting to this activity, whether or not the
        // forward happens.
        appInitializer.removeCallback(this);
        if (!finished) {
            final Intent mainActivityIntent = new Intent(this, MainActivity.class);
            mainActivityIntent.setData(getIntent().getData());
            mainActivityIntent.putExtras(getIntent());
            startActivity(mainActivityIntent);
            finish();
        }
    }
}
