package com.pelleren;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * The feedback form. Its fields are found by tag: the feedback text, the email, the category
 * (in PellerenFeedbackCategory order), the device-info checkbox and the send and cancel buttons.
 */
class PellerenView extends LinearLayout {

    PellerenView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        EditText feedback = new EditText(activity);
        feedback.setTag("pelleren_feedback");
        feedback.setHint("Your feedback");
        feedback.setMinLines(4);
        addView(feedback, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText email = new EditText(activity);
        email.setTag("pelleren_email");
        email.setHint("Email (optional)");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addView(email, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Spinner category = new Spinner(activity);
        category.setTag("pelleren_feedback_category");
        category.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item,
            new String[]{"Feedback", "Bug", "Feature request", "Other"}));
        addView(category, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        CheckBox addInfo = new CheckBox(activity);
        addInfo.setTag("pelleren_addinfo_checkbox");
        addInfo.setText("Include device details");
        addView(addInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setTag("pelleren_cancel");
        cancel.setText("Cancel");
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(activity);
        send.setTag("pelleren_send");
        send.setText("Send");
        buttons.addView(send, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
