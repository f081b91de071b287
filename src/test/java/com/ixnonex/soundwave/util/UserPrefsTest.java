package com.ixnonex.soundwave.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void loginSurvivesANewInjectorAndClearForgetsIt() {
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs prefs = RoboGuice.getInjector(app).getInstance(UserPrefs.class);
        prefs.saveAuthToken("token-1");
        prefs.saveUserId("42");

        RoboGuice.destroyInjector(app);
        UserPrefs restored = RoboGuice.getInjector(app).getInstance(UserPrefs.class);
        assertEquals("token-1", restored.getAuthToken());
        assertEquals("42", restored.getUserId());

        restored.clear();
        assertNull(prefs.getAuthToken());
    }
}
