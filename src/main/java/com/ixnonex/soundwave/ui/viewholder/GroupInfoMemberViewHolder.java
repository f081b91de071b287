/*
 * Shows one group member as just the user's image, loaded into the single image view found in the
 * row's layout.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.ixnonex.soundwave.core.model.User;

import me.soundwave.soundwave.R;

public class GroupInfoMemberViewHolder extends ViewHolder<User> {

   private final ImageView userImageView;

   public GroupInfoMemberViewHolder(View itemView) {
      super(itemView);
      userImageView = (ImageView) itemView.findViewById(R.id.user_image);
   }

   @Override
   public void bind(User user) {
      imageLoader.displayUserImage(user.getImage(), userImageView);
   }
}
