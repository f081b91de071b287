/*
 * Validates login, registration and profile-name input. The login and registration checks throw a
 * RuntimeException carrying a localized message, while the name check marks the text views and
 * returns a boolean. The two messages come from string resources filled in when the constructor
 * injects members, so they exist only after construction.
 */
package me.soundwave.soundwave.model.validator;

import android.content.Context;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Login;
import me.soundwave.soundwave.model.Registration;

import org.apache.commons.lang3.StringUtils;

import roboguice.RoboGuice;
import roboguice.inject.InjectResource;

public class LoginValidator extends Validator {

    @InjectResource(R.string.user_validation_password_invalid)
    private String invalidPassword;

    @InjectResource(R.string.common_validation_email_invalid)
    private String invalidEmail;

    @Inject
    public LoginValidator(final Context context) {
        // Fills the @InjectResource strings from the context; without it both messages would be
        // null and the thrown exceptions would carry no text.
        RoboGuice.injectMembers(context, this);
    }

    /**
     * Signals failure by throwing a RuntimeException whose message is the localized error text.
     * Login only checks for blank values rather than the email and password patterns that registration applies.
     */
    public void validateLogin(final Login login) {

        if (StringUtils.isBlank(login.getEmail())) {
            throw new RuntimeException(invalidEmail);
        }
        if (StringUtils.isBlank(login.getPassword())) {
            throw new RuntimeException(invalidPassword);
        }
    }

    public void validateRegistration(final Registration registration) {

        // Email is checked first, so input with both a bad email and a bad password reports only
        // the email error; a password needs six or more non-whitespace characters.
        if (!validateEmailAddress(registration.getEmail())) {
            throw new RuntimeException(invalidEmail);
        }
        if (!validatePassword(registration.getPassword())) {
            throw new RuntimeException(invalidPassword);
        }
    }

    public boolean validateUserFields(TextView firstName, TextView lastName) {
        String firstNameValue = firstName.getText().toString();
        String lastNameValue = lastName.getText().toString();
        final boolean isFirstNameValid = validateFirstName(firstNameValue);
        final boolean isLastNameValid = validateLastName(lastNameValue);
        validateField(firstName, isFirstNameValid, R.string.first_name_invalid);
        validateField(lastName, isLastNameValid, R.string.last_name_invalid);
        return isFirstNameValid && isLastNameValid;
    }
}
