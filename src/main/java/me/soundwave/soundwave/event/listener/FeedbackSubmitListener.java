/*
 * Sends the feedback form held in a given view to PellerenSDK when the submit control is clicked.
 * Each click reads the email, comments, type spinner and device-info checkbox from the stored form
 * view, not from the clicked view. It then maps the spinner position to a feedback category,
 * submits, shows a success dialog and clears the form. A click with blank comments does nothing
 * and shows no message.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelleren.PellerenSDK;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.error.ErrorDispatcher;

public class FeedbackSubmitListener implements View.OnClickListener {

    private View view;

    public FeedbackSubmitListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Submit the feedback form and reset it
        final EditText email = (EditText) view.findViewById(R.id.feedback_email);
        final EditText comments = (EditText) view.findViewById(R.id.feedback_comments);
        final Spinner type = (Spinner) view.findViewById(R.id.feedback_type);
        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.feedback_checkbox);
        final String emailString = email.getText().toString();
        final String commentsString = comments.getText().toString();
        final int position = type.getSelectedItemPosition();

        // Trimmed, so comments made only of whitespace count as empty. The email is not checked
        // and may be empty.
        if (!commentsString.trim().equals("")) {
            PellerenSDK.PellerenFeedbackCategory category;

            // Positions 0 to 3 follow the spinner's order, so position 2 sends BUG. Any other
            // value, including -1 for no selection, falls back to FEEDBACK.
            switch (position) {
                case 0:
                    category = PellerenSDK.PellerenFeedbackCategory.FEEDBACK;
                    break;

                case 1:
                    category = PellerenSDK.PellerenFeedbackCategory.FEATURE_REQUEST;
                    break;

                case 2:
                    category = PellerenSDK.PellerenFeedbackCategory.BUG;
                    break;

                case 3:
                    category = PellerenSDK.PellerenFeedbackCategory.OTHER;
                    break;

                default:
                    category = PellerenSDK.PellerenFeedbackCategory.FEEDBACK;
                    break;
            }

            boolean attachDeviceInfo = checkbox.isChecked();
            PellerenSDK pellerenSDK = PellerenSDK.getPellerenSDKInstance(view.getContext(), view.getContext().getString(R.string.pelleren));
            pellerenSDK.submitFeedback(emailString, commentsString, category, attachDeviceInfo);
            ErrorDispatcher.displayAlertDialog(view.getContext(), R.string.feedback, R.string.feedback_success, null);
            // The fields are reset only after submitFeedback returns. The checkbox keeps its
            // state.
            email.setText(R.string.empty_string);
            comments.setText(R.string.empty_string);
            type.setSelection(0);
        }
    }
}
