/*
 * Binds one UserSelect model to a card row. The base ViewHolder looks up the main image and
 * injects shared helpers, and this subclass then finds its own text fields and check indicator.
 * Each updateCardView call loads the user image, fills the humdinger, abbreviated name and plays
 * text, and mirrors the selection flag onto the indicator.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.UserSelect;
import com.ixnonex.soundwave.old.util.UserCardHelper;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class UserSelectCardViewHolder extends ViewHolder<UserSelect> {

    /**
     * Filled by the base constructor's member injection. The field has no initializer, so the
     * injected value survives the rest of subclass construction.
     */
    @Inject
    protected UserCardHelper userCardHelper;

    private final TextView humdingerField;
    private final TextView nameField;
    private final TextView playsField;
    private final ImageView checkIndicator;

    public UserSelectCardViewHolder(View view) {
        super(view);

        this.checkIndicator = (ImageView) view.findViewById(R.id.check_indicator);
        this.humdingerField = (TextView) view.findViewById(R.id.user_humdinger);
        this.nameField = (TextView) view.findViewById(R.id.full_name);
        this.playsField = (TextView) view.findViewById(R.id.plays);
    }

    @Override
    public void updateCardView(UserSelect userSelect, int position) {
        imageLoader.displayImage(userSelect.getImage(), this.mainImageView, getUserImageOptions());

        this.humdingerField.setText(userSelect.getHumdinger());
        this.nameField.setText(userSelect.getFullNameAbbreviated());
        this.userCardHelper.updatePlaysField(this.playsField, userSelect);

        // The indicator is optional: a layout without R.id.check_indicator yields null from
        // findViewById, and the card then shows no selection state.
        if (checkIndicator != null) {
            this.checkIndicator.setSelected(userSelect.isSelected());
        }
    }
}
