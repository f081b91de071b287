/*
 * Shows a title-less date-of-birth dialog. onCreateView reads day, month, year and a view id from
 * the arguments and initialises the DatePicker with that date. Save formats the picked date in the
 * locale's medium date format and writes it into a TextView found by that id in the target
 * fragment's activity, then dismisses the dialog. The other button restores the picker to the
 * argument date. A target fragment must be set before Save is pressed. updateUserDOB separately
 * stores a given date string on the logged-in user and sends a user update.
 */
package me.soundwave.soundwave.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;

import java.text.DateFormat;
import java.util.Calendar;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.util.FontHelper;

public class DOBDialogFragment extends RoboSherlockDialogFragment implements View.OnClickListener {

    private DatePicker date;
    private Button save;
    private Button reset;
    /**
     * This is a view id looked up in the target fragment's activity, not in this dialog's own
     * layout.
     */
    private int resource;
    /**
     * These hold the argument date for the reset button. Month is zero-based, as both DatePicker
     * and Calendar expect.
     */
    private int day;
    private int month;
    private int year;

    @Inject private APIClientBuilder apiClientBuilder;
    @Inject private LoginManager loginManager;
    @Inject private FontHelper fontHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_dob, container, false);

        Bundle args = getArguments();
        // getInt returns 0 for a missing key, so absent arguments start the picker at day 0, month
        // 0 (January), year 0.
        day = args.getInt("day");
        month = args.getInt("month");
        year = args.getInt("year");

        date = (DatePicker) rootView.findViewById(R.id.datePickerDOB);
        // A null listener means nothing reacts to changes; the picker is read only when Save is
        // pressed.
        date.init(year, month, day, null);

        resource = args.getInt("resource");

        save = (Button) rootView.findViewById(R.id.buttonSave);
        reset = (Button) rootView.findViewById(R.id.buttonReset);

        setupFonts();

        setOnClickListeners();

        return rootView;
    }

    private void setupFonts() {
        save.setTypeface(fontHelper.getNormalFont());
        reset.setTypeface(fontHelper.getNormalFont());
    }

    /**
     * Button and EditText both extend TextView, so the first branch matches them and they also get
     * the blue text colour. Only other ViewGroups are recursed into.
     */
    protected void changeFonts(ViewGroup rootView) {
        for(int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            if(view instanceof TextView) {
                ((TextView) view).setTypeface(fontHelper.getNormalFont());
                ((TextView) view).setTextColor(getResources().getColor(R.color.SW_blue));
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(fontHelper.getNormalFont());
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(fontHelper.getNormalFont());
            } else if (view instanceof ViewGroup) {
                changeFonts((ViewGroup) view);
            }
        }
    }

    public void setOnClickListeners() {
        save.setOnClickListener(this);
        reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.buttonSave) {
            // These locals shadow the fields, so the fields keep the argument date for a later
            // reset.
            int day = date.getDayOfMonth();
            int month = date.getMonth();
            int year = date.getYear();
            // This local TextView shadows the DatePicker field for the rest of this branch.
            TextView date = (TextView) getTargetFragment().getActivity().findViewById(resource);
            DateFormat dateFormat = android.text.format.DateFormat.
                    getMediumDateFormat(getActivity());
            Calendar calendar = Calendar.getInstance();
            // set keeps the current time of day, but the medium format shows only the date. For
            // example, year 1990, month 0 and day 5 displays as the locale's form of 5 January
            // 1990.
            calendar.set(year, month, day);
            date.setText(dateFormat.format(calendar.getTime()));
            dismiss();
        } else {
            // With no local day in scope here, all three values are the fields, so any click other
            // than Save restores the argument date.
            date.init(this.year, this.month, day, null);
        }
    }

    public void updateUserDOB(String dob) {
        // The user is written back to the login manager before the update is sent. No response
        // handler is passed, so the outcome of the request is not observed here.
        User user = loginManager.getUser();
        user.setDateOfBirth(dob);
        loginManager.setUser(user);
        apiClientBuilder.configure(getActivity()).updateUser(user);
    }


}
