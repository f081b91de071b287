/*
 * Hosts the login flow: on creation it asks the page changer to show the login page, and a back
 * press also finishes the activity whenever the fragment helper reports that the root page is
 * showing.
 */
package com.ixnonex.soundwave.ui.activity;

import android.os.Bundle;

import com.google.inject.Inject;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.FragmentUtil;

import me.soundwave.soundwave.R;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;

@ContentView(R.layout.activity_login)
public class LoginActivity extends RoboFragmentActivity {

    @Inject
    private FragmentUtil fragmentUtil;
    @Inject
    private PageChanger pageChanger;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageChanger.goToLoginPage();
    }

    @Override
    public void onBackPressed() {
        if (fragmentUtil.isShowingRootPage()) {
            finish();
        }
        super.onBackPressed();
    }
}
