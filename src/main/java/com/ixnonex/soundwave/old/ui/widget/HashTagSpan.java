/*
 * Clickable text span that holds one hash tag. A click opens the song-comments hash tag page for
 * that tag through an injected page changer.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;

import roboguice.RoboGuice;

public class HashTagSpan extends ClickableSpan {

    @Inject private PageChangerLegacy pageChanger;

    private String tag;

    public HashTagSpan(String tag) {
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        try {
            // Injection happens at click time from the clicked view's context, because the span is
            // built from a tag alone and has no context of its own.
            RoboGuice.injectMembers(view.getContext(), this);
            pageChanger.goToSongCommentsHashTagPage(tag);
        } catch (Exception e) {
            Lg.e(this, "Failed to process HashTag click", e);
            Crashlytics.logException(e);
        }
    }

    public String getTag() {
        return tag;
    }

    protected void setTag(String tag) {
        this.tag = tag;
    }
}
