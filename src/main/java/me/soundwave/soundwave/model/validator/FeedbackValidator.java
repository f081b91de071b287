/*
 * Validates the feedback form, requiring a well-formed email and a non-blank body; each failing
 * view gets an error message, and the result is true only if both pass.
 */
package me.soundwave.soundwave.model.validator;

import android.widget.TextView;

import me.soundwave.soundwave.R;

public class FeedbackValidator extends Validator {

    public boolean validateFeedbackFields(TextView email, TextView body) {
        String emailValue = email.getText().toString();
        String bodyValue = body.getText().toString();
        final boolean isEmailValid = validateEmailAddress(emailValue);
        final boolean isBodyValid = validateNonBlank(bodyValue);
        // Both results are computed before any error is set, so each bad view is flagged.
        validateField(email, isEmailValid, R.string.feedback_email_invalid);
        validateField(body, isBodyValid, R.string.feedback_body_invalid);
        return isEmailValid && isBodyValid;
    }
}
