/*
 * Shows the cover-image dialog with the Bundle given at construction. The fragment manager is
 * injected from the clicked view's context on each click, so no injection is needed when the
 * listener is built.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.ui.widget.ChangeCoverImage;

import roboguice.RoboGuice;

public class CoverPicListener implements View.OnClickListener {

    private Bundle arguments;

    @Inject
    private FragmentManager fragmentManager;

    public CoverPicListener(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void onClick(View v) {
        RoboGuice.injectMembers(v.getContext(), this);

        // A new dialog instance is made on each click; the same arguments Bundle is reused for
        // every one.
        ChangeCoverImage coverImageDialog = new ChangeCoverImage();

        coverImageDialog.setArguments(arguments);
        coverImageDialog.show(fragmentManager, "");
    }

}
