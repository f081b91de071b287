/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, logging a warning
 * and doing nothing when given null.
 */
package com.ixnonex.soundwave.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import roboguice.util.Ln;

public class Keyboard {

    public static void hide(Activity activity) {
        if (activity == null) {
            Ln.w("KeyboardManager.hideKeyboard() not doing anything because it received a null activity.");
            return;
        }
        View targetView = activity.getCurrentFocus();
        if (targetView == null) {
            // With nothing focused, a new View is created only to supply a context and window
            // token; it is never attached, so its token is null.
            targetView = new View(activity);
        }
        hide(targetView);
    }

    public static void hide(View targetView) {
        if (targetView == null) {
            Ln.w("KeyboardManager.hideKeyboard() not doing anything because it received a null view.");
            return;
        }
        InputMethodManager imm = (InputMethodManager)targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
        imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }

    public static void show(View targetView) {
        if (targetView == null) {
            Ln.w("KeyboardManager.showKeyboard() not doing anything because it received a null view.");
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for an explicit show; the target view normally needs focus for the request
        // to take effect.
        inputMethodManager.showSoftInput(targetView, 0);
    }
}
