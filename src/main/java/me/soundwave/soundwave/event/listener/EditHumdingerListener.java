package me.soundwave.soundwave.event.listener;

import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;

public class EditHumdingerListener extends PageChangeListener {

    @Override
    public void onClick(View v) {
        // super.onClick runs first, ahead of the inherited analyticsManager and changePage used
        // below.
        super.onClick(v);

        analyticsManager.sendParameters(v.getResources().getString(R.string.action_select_humdinger));

        changePage(PageManager.getSelectHumdingerPage(v.getContext()), v);
    }

}
