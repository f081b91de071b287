/*
 * Clickable text span tied to one user. A tap opens that user's page through PageChanger.
 */
package me.soundwave.soundwave.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.page.PageChanger;

import roboguice.RoboGuice;

public class UserSpan extends ClickableSpan {

    @Inject private PageChanger pageChanger;

    private User user;

    public UserSpan(User user) {
        super();

        this.user = user;
    }

    @Override
    public void onClick(View view) {
        try {
            // Injection happens at click time from the view's context, because the span is built
            // with only a user. Any failure is logged and sent to Crashlytics instead of being
            // thrown.
            RoboGuice.injectMembers(view.getContext(), this);

            pageChanger.goToUserPage(user);
        } catch (Exception e) {
            Lg.e(UserSpan.this, "Failed to process UserSpan click", e);
            Crashlytics.logException(e);
        }
    }

    public User getUser() {
        return user;
    }
}
