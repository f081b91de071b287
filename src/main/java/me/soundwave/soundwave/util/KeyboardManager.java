/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager. A null argument
 * is logged as a warning and otherwise ignored.
 */
package me.soundwave.soundwave.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnonex.soundwave.old.log.Lg;

public class KeyboardManager {
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            Lg.w("KeyboardManager.hideKeyboard() not doing anything because it received a null activity.");
        } else {
            // With nothing focused, a fresh View stands in, so the View overload gets a non-null
            // argument.
            View view = activity.getCurrentFocus();

            if (view == null) {
                view = new View(activity);
            }

            hideKeyboard(view);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            Lg.w("KeyboardManager.hideKeyboard() not doing anything because it received a null view.");
        } else {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // The window token identifies whose window's keyboard to close; flags 0 means no
            // special hiding options.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks the input method to show the keyboard for this view, with flags 0.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            Lg.w("KeyboardManager.showKeyboard() not doing anything because it received a null view.");
        } else {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(view, 0);
        }
    }
}
