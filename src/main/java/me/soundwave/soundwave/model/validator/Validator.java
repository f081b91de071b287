/*
 * Holds the shared field checks that the form validators extend: email and password patterns,
 * blank checks, and a helper that shows an error on a text view.
 */
package me.soundwave.soundwave.model.validator;

import android.widget.TextView;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class Validator {

    /**
     * Six or more characters with no whitespace: abc123 passes, while abc 12 and abc12 fail.
     */
    private static final String PASSWORD_VALIDATION_REGEX_STRING = "^\\S{6,}$";
    private static final String EMAIL_VALIDATION_REGEX_STRING = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";

    public boolean validateEmailAddress(String email) {
        return email != null && Pattern.matches(EMAIL_VALIDATION_REGEX_STRING, email);
    }

    public boolean validatePassword(String password) {
        return password != null && Pattern.matches(PASSWORD_VALIDATION_REGEX_STRING, password);
    }

    public boolean validatePasswordsMatch(String password1, String password2) {
        return StringUtils.equals(password1, password2);
    }

    public boolean validateFirstName(String firstName) {
        return validateNonBlank(firstName);
    }

    public boolean validateLastName(String lastName) {
        return validateNonBlank(lastName);
    }

    public boolean validateNonBlank(String value) {
        return StringUtils.isNotBlank(value);
    }

    /**
     * Only sets an error; a valid field keeps any error shown earlier.
     */
    public void validateField(TextView field, boolean isValid, int errorMessageId) {
        if (!isValid) {
            field.setError(field.getContext().getResources().getString(errorMessageId));
        }
    }
}
