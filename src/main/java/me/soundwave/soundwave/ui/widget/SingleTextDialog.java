/*
 * Lets the user edit one part of the stored user's name in a small dialog. onCreateView reads
 * three arguments: "message" (the label), "cur_value" (shown as the field's hint) and "resource"
 * (the id of a TextView to refresh). When Save is clicked, the dialog writes the typed text into
 * that TextView, which it finds in the target fragment's activity. updateUserName then picks the
 * name part by matching the label against string resources and passes the changed user on. The
 * caller must set both the arguments and a target fragment before showing the dialog.
 */
package me.soundwave.soundwave.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientFactory;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.ui.menu.MenuManager;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.RoboGuice;

/**
 * A dialog to change a single part of the user name.
 */
public class SingleTextDialog extends SherlockDialogFragment implements View.OnClickListener {

    /**
     * The message text.
     */
    private TextView messageText;

    /**
     * The edit text-field.
     */
    private EditText newValue;

    /**
     * The cancel-button.
     */
    private Button cancel;

    /**
     * The save-button.
     */
    private Button save;

    /**
     * capture the resource for the textViews, that should be updated after
     * change.
     */
    private int resource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and the 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_text_dialog, container, false);
        // The arguments bundle must be set before the dialog is shown, because getArguments()
        // returns null otherwise.
        String curValue = getArguments().getString("cur_value");
        String message = getArguments().getString("message");

        messageText = (TextView) view.findViewById(R.id.message);
        messageText.setText(message);

        newValue = (EditText) view.findViewById(R.id.new_value);
        // The current value appears only as a hint, so the field starts empty; saving without
        // typing keeps the old name unless this is the middle name.
        newValue.setHint(curValue);
        resource = getArguments().getInt("resource");

        save = (Button) view.findViewById(R.id.save_button);
        cancel = (Button) view.findViewById(R.id.cancel_button);

        // The four views must already be found here, because setupFonts dereferences each of them.
        setupFonts();
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);

        return view;
    }

    /**
     * Sets up the fonts.
     */
    private void setupFonts() {
        FontHelper font = RoboGuice.getInjector(getActivity()).getInstance(FontHelper.class);
        messageText.setTypeface(font.getNormalFont());
        newValue.setTypeface(font.getNormalFont());
        save.setTypeface(font.getNormalFont());
        cancel.setTypeface(font.getNormalFont());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button:
                // The target fragment must have been set by the caller; its activity hosts the
                // TextView whose id was passed as "resource".
                TextView text = ((TextView) getTargetFragment().getActivity()
                        .findViewById(resource));
                String message = messageText.getText().toString();

                // the middle name is saved even if it is empty
                if (message.equalsIgnoreCase(getResources().getString(R.string.middle_name))) {
                    text.setText(newValue.getText().toString());
                    updateUserName(message);
                }
                // if new value is empty abort to always have a name
                else if (!newValue.getText().toString().trim().equals("")) {
                    text.setText(newValue.getText().toString());
                    updateUserName(message);
                }
            break;
            default:
            break;
        }

        // Both buttons close the dialog, including after a save that was skipped.
        dismiss();
    }

    /**
     * Update the user name.
     * @param message the dialog message, naming the part of the name to change
     */
    public void updateUserName(String message) {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        User user = loginManager.getUser();
        if (message.equalsIgnoreCase(getResources().getString(R.string.first_name))) {
            user.setFirstName(newValue.getText().toString());
        }
        else if (message.equalsIgnoreCase(getResources().getString(R.string.middle_name))) {
            user.setMiddleName(newValue.getText().toString());
        }
        else {
            user.setLastName(newValue.getText().toString());
        }
        // The user is stored locally first, then the menu label is refreshed from the full name,
        // and finally the update is sent to the server.
        loginManager.setUser(user);
        MenuManager.setUsername(getActivity(), user.getFullName());
        APIClientFactory.getInstance(getActivity()).updateUser(user);
    }

}
