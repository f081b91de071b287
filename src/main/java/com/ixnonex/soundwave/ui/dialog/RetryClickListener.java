package com.ixnonex.soundwave.ui.dialog;

import android.view.View;

/**
 * Click listener for the retry action on link error messages. It holds the dialog that created it.
 */
class RetryClickListener implements View.OnClickListener {

    final ConnectAccountsDialog dialog;

    RetryClickListener(ConnectAccountsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // retry does nothing
    }

}
