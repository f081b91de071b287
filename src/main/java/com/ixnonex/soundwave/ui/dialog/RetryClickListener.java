package com.ixnonex.soundwave.ui.dialog;

import android.view.View;

/**
 * Click listener for the retry action on link error messages: it links the failed account again through the
 * dialog that created it.
 */
class RetryClickListener implements View.OnClickListener {

    final ConnectAccountsDialog dialog;
    final boolean facebook;

    RetryClickListener(ConnectAccountsDialog dialog, boolean facebook) {
        this.dialog = dialog;
        this.facebook = facebook;
    }

    @Override
    public void onClick(View view) {
        if (facebook) {
            dialog.linkFacebook();
        } else {
            dialog.linkTwitter();
        }
    }

}
