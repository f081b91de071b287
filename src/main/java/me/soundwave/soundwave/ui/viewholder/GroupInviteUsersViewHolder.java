/*
 * Binds a User to a selectable invite row showing avatar, name, humdinger text and a pluralized
 * play count, plus a check indicator. The indicator reads the selection kept by a
 * MultipleChoiceCardAdapter handed in through setAdapter. If setAdapter has not been given such an
 * adapter before binding, every row shows the inactive indicator.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.adapter.MultipleChoiceCardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class GroupInviteUsersViewHolder extends ViewHolder<User> implements AdapterAwareness {
    private final View checkIndicator;
    private TextView userNameTextView;
    private TextView userPlaysCountTextView;
    private TextView userHumdingerTextView;

    private MultipleChoiceCardAdapter<User> adapter;

    public GroupInviteUsersViewHolder(View view) {
        super(view);

        userNameTextView = (TextView) view.findViewById(R.id.groupInviteUserName);
        userPlaysCountTextView = (TextView) view.findViewById(R.id.groupInviteUserPlays);
        userHumdingerTextView = (TextView) view.findViewById(R.id.groupInviteUserHumdinger);
        checkIndicator = view.findViewById(R.id.imageViewCheckCircle);
    }

    @Override
    public void setAdapter(CardAdapter<? extends Card> adapter) {
        // Any other adapter type is ignored and leaves the field unchanged; the cast to a User
        // adapter is unchecked.
        if (adapter != null && adapter instanceof MultipleChoiceCardAdapter) {
            this.adapter = (MultipleChoiceCardAdapter<User>) adapter;
        }
    }

    @Override
    public void updateCardView(User user, int position) {
        imageLoader.displayImage(user.getImage(), mainImageView, getUserImageOptions());
        userNameTextView.setText(user.getFullNameAbbreviated());
        userHumdingerTextView.setText(user.getHumdinger());

        // The play count is narrowed to int; it both selects the plural form and fills the
        // template, e.g. 1 picks the singular string with "1" in it, and the result is parsed as
        // HTML.
        int numPlays = (int) user.getPlayCount();
        String playsQuantityFormatTemplate = cardView.getResources().getQuantityString(R.plurals.user_plays_quantity_template, numPlays,  numPlays);
        userPlaysCountTextView.setText(Html.fromHtml(playsQuantityFormatTemplate));

        // The selection index in the adapter is one less than the card position.
        displayCheckButton(position - 1);
    }

    /**
     * The active drawable is used only when an adapter is set and reports this index selected;
     * everything else gets the inactive one.
     */
    private void displayCheckButton(int position) {
        if (adapter != null && adapter.isSelected(position)) {
            checkIndicator.setBackgroundResource(R.drawable.icon_checkcircle_active);
        } else {
            checkIndicator.setBackgroundResource(R.drawable.icon_checkcircle_inactive);
        }
    }
}
