/*
 * Holds the invalid-email and invalid-password messages from Android string resources; RoboGuice
 * fills them in when Guice builds this object with a Context.
 */
package com.ixnonex.soundwave.old.validator;

import android.content.Context;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;
import roboguice.inject.InjectResource;

public class LoginValidator extends Validator {

    @InjectResource(R.string.invalid_email)
    private String invalidEmail;

    @InjectResource(R.string.invalid_password)
    private String invalidPassword;

    @Inject
    public LoginValidator(Context context) {
        RoboGuice.injectMembers(context, this);
    }

}
