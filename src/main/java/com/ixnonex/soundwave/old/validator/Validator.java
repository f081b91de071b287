/*
 * Stateless checks for password format and equality, plus a helper that shows a resource-based
 * error on a TextView when a check fails.
 */
package com.ixnonex.soundwave.old.validator;

import android.widget.TextView;

import com.ixnonex.soundwave.util.StringUtils;

import java.util.regex.Pattern;

public class Validator {

    public boolean validatePassword(String password) {
        // The whole string must be six or more non-whitespace characters, so "abcdef" passes and
        // "abc 123" fails.
        return password != null && Pattern.matches("^\\S{6,}$", password);
    }

    public boolean validatePasswordsMatch(String password1, String password2) {
        return StringUtils.areEquals(password1, password2);
    }

    public void validateField(TextView field, boolean validationSuccessful, int errorStringResId) {
        if (!validationSuccessful) {
            String errorMessage = field.getContext().getResources().getString(errorStringResId);
            field.setError(errorMessage);
        }
    }
}
