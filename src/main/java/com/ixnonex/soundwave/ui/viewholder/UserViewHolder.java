/*
 * Binds a User into a plain row with name and image, hiding both the selection checkbox and the
 * details text. The four views are looked up once in the constructor and left protected so
 * subclasses can override bind and show them differently.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.soundwave.core.model.User;

import me.soundwave.soundwave.R;

public class UserViewHolder extends ViewHolder<User> {

    protected final CheckBox userSelectView;
    protected final  ImageView userImageView;
    protected final TextView userDetailsView;
    protected final TextView userNameView;

    public UserViewHolder(View view) {
        super(view);
        userSelectView = (CheckBox) view.findViewById(R.id.user_select);
        userImageView = (ImageView) view.findViewById(R.id.user_image);
        userDetailsView = (TextView) view.findViewById(R.id.user_details);
        userNameView = (TextView) view.findViewById(R.id.user_name);
    }

    @Override
    public void bind(User user) {
        userNameView.setText(user.getFullNameAbbreviated());
        imageLoader.displayUserImage(user.getImage(), userImageView);
        // Both optional views are set to GONE on every bind, so they take no layout space in this
        // plain row.
        userDetailsView.setVisibility(View.GONE);
        userSelectView.setVisibility(View.GONE);
    }
}
