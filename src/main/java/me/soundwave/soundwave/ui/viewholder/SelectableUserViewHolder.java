/*
 * Shows a user row in a selectable list: avatar, abbreviated name, the user's humdinger text and a
 * pluralized play count, with a check indicator that reflects the shared ListSelector's selection.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.list.select.ListSelector;
import com.ixnonex.soundwave.old.ui.viewholder.SelectableViewHolder;

public class SelectableUserViewHolder extends SelectableViewHolder<User> {
    private final TextView userNameTextView;
    private final TextView userPlaysCountTextView;
    private final TextView userHumdingerTextView;
    private final View checkIndicator;

    public SelectableUserViewHolder(final View view, final ListSelector listSelector) {
        super(view, listSelector);

        userNameTextView = (TextView) view.findViewById(R.id.text_follow_user_fullname);
        userPlaysCountTextView = (TextView) view.findViewById(R.id.user_plays_count);
        userHumdingerTextView = (TextView) view.findViewById(R.id.text_humdinger);

        checkIndicator = view.findViewById(R.id.CheckIndicator);
    }

    @Override
    public void updateCardView(final User user, final int position) {
        imageLoader.displayImage(user.getImage(), mainImageView, getUserImageOptions());

        userNameTextView.setText(user.getFullNameAbbreviated());
        userHumdingerTextView.setText(user.getHumdinger());
        final int playsLabelId = R.plurals.cloudcast_plays;
        int count = (int) user.getPlayCount();
        // The count is both the plural selector and the format argument, e.g. 1 selects the
        // singular form with 1 filled in; the result is then parsed as HTML.
        final String playsStr = cardView.getResources().getQuantityString(playsLabelId, count, count);
        userPlaysCountTextView.setText(Html.fromHtml(playsStr));

        // The selector is indexed one below the adapter position, so position 3 checks selection
        // index 2.
        checkIndicator.setSelected(listSelector.isSelected(position - 1));
    }

}
