/*
 * Opens a date-of-birth dialog that starts at the given day, month and year and reports back to
 * the given fragment. Everything is fixed at construction; nothing is injected.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import me.soundwave.soundwave.ui.widget.DOBDialogFragment;

public class DOBListener implements View.OnClickListener {

    private int resource;

    private FragmentManager fragmentManager;

    private Fragment original;

    private int day;

    private int month;

    private int year;

    /**
     * The date parts are passed through unchanged; their range and base are whatever
     * DOBDialogFragment expects.
     */
    public DOBListener(int resource, Fragment original, FragmentManager fragmentManager, int day, int month, int year) {
        this.resource = resource;
        this.original = original;
        this.fragmentManager = fragmentManager;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();

        // The dialog reads these four values from its arguments by these keys.
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putInt("resource", resource);

        DOBDialogFragment dialogFragment = new DOBDialogFragment();

        // Request code 1 lets the target fragment tell this dialog's result apart from others it
        // receives.
        dialogFragment.setTargetFragment(original, 1);
        dialogFragment.setArguments(args);

        dialogFragment.show(fragmentManager, "");
    }

}
