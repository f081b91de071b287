package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.User;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Search field that shows the picked users as tokens in front of the typed query. Tokens are added
 * and removed by the page; typed text stays a query and never becomes a token itself.
 */
public class SoundwaveUserSearchView extends TokenCompleteTextView<User> {

    public SoundwaveUserSearchView(Context context) {
        super(context);
    }

    public SoundwaveUserSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundwaveUserSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A token shows the user's first name.
     */
    @Override
    protected View getViewForObject(User user) {
        TextView token = new TextView(getContext());
        token.setText(user.getFirstName());
        return token;
    }

    @Override
    protected User defaultObject(String completionText) {
        return null;
    }
}
