/*
 * Binds a ContactUser to a list row: avatar image, detail text, abbreviated name and, when the
 * layout has one, a selection checkbox.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.ContactUser;

import me.soundwave.soundwave.R;

/**
 * View holder for ContactUser objects displayed in the contacts list
 */
public class ContactUserViewHolder extends ViewHolder<ContactUser> {

    private final TextView detailsField;
    private final TextView nameField;
    private final CheckBox checkIndicator;

    public ContactUserViewHolder(final View view) {
        super(view);

        checkIndicator = (CheckBox) view.findViewById(R.id.user_select);
        detailsField = (TextView) view.findViewById(R.id.user_details);
        nameField = (TextView) view.findViewById(R.id.user_name);
    }

    @Override
    public void updateCardView(ContactUser contactUser, int position) {
        // Populate the contact image.
        imageLoader.displayImage(contactUser.getImage(), mainImageView, getUserImageOptions());

        // Populate contact details.
        detailsField.setText(contactUser.getText());
        // Populate the contact name.
        nameField.setText(contactUser.getFullNameAbbreviated());

        // The checkbox is optional; when present its selected state is copied from the model on
        // every bind, so a recycled row keeps no other contact's state.
        if (checkIndicator != null) {
            checkIndicator.setSelected(contactUser.isSelected());
        }
    }
}
