/*
 * Fills a contact row from a ContactUser: image, detail text, abbreviated name and, where the
 * layout has one, a check indicator whose selected state mirrors the user's selection.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.ContactUser;

/**
 * UI element representing a contact user.
 *
 * Simplifies a ContactUser by mapping its fields to ui elements.
 *
 * @see me.soundwave.soundwave.model.ContactUser
 */
public class ContactUserViewHolder extends ViewHolder<ContactUser> {

    private final TextView detailsField;
    private final TextView nameField;
    private final ImageView checkIndicator;
    private final TextView humdingField;

    public ContactUserViewHolder(View cardView){
        super(cardView);
        checkIndicator = (ImageView) cardView.findViewById(R.id.img_check_indicator);
        detailsField = (TextView) cardView.findViewById(R.id.txt_detail);
        nameField = (TextView) cardView.findViewById(R.id.txt_user_name);
        // Looked up only so that every bind can hide it.
        humdingField = (TextView) cardView.findViewById(R.id.txt_number_hmumded);
    }

    @Override
    public void updateCardView(ContactUser card, int listRow) {
        imageLoader.a(card.getImage(), mainImageView, getUserImageOptions());
        detailsField.setText(card.getText());
        nameField.setText(card.getFullNameAbbreviated());
        // Only this view is null-checked. setSelected lets its drawable switch to the selected
        // state, so a recycled row shows the current user's selection rather than the previous
        // one's.
        if (checkIndicator != null) checkIndicator.setSelected(card.isSelected());

        //always hide the numhumded here
        humdingField.setVisibility(View.GONE);

    }
}
