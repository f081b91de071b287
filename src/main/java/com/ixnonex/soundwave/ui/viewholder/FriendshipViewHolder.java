/*
 * Fills one friendship row: the friend's abbreviated name and image, an optional bucket header,
 * the group's song count and an unread badge. bind stores the friendship so that a tap on the user
 * image can open that user's profile through the injected PageChanger.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Validations;

import me.soundwave.soundwave.R;

public class FriendshipViewHolder extends ViewHolder<Friendship> implements View.OnClickListener {

   private final ImageView starImageView;
   private final ImageView userImageView;
   private final TextView bucketView;
   private final TextView songCountView;
   private final TextView unreadCount;
   private final TextView userNameView;

   /**
    * The last item bound. onClick reads it, so it follows the row as views are recycled.
    */
   private Friendship friendship;

   @Inject
   private PageChanger pageChanger;

   public FriendshipViewHolder(View itemView) {
      super(itemView);

      starImageView = (ImageView) itemView.findViewById(R.id.star);
      userImageView = (ImageView) itemView.findViewById(R.id.user_image);
      bucketView = (TextView) itemView.findViewById(R.id.bucket);
      songCountView = (TextView) itemView.findViewById(R.id.song_count);
      unreadCount = (TextView) itemView.findViewById(R.id.unread_count);
      userNameView = (TextView) itemView.findViewById(R.id.user_name);

      setupListeners();
   }

   public void setupListeners() {
      userImageView.setOnClickListener(this);
   }

   @Override
   public void bind(Friendship friendship) {
      this.friendship = friendship;
      User user = friendship.getUser();
      userNameView.setText(user.getFullNameAbbreviated());
      imageLoader.displayUserImage(user.getImage(), userImageView);

      // The header shows only on the first row of each bucket. Other rows hide both header views,
      // because a recycled row may have shown them.
      if (friendship.isFirstInBucket()) {
         String bucket = friendship.getBucket();

         // Bucket "0" is shown as a star instead of text, and the fallback bucket is labelled "#".
         // Any other bucket value is shown as it is.
         if ("0".equals(bucket)) {
            bucketView.setVisibility(View.GONE);
            starImageView.setVisibility(View.VISIBLE);
         } else {
            bucketView.setText(Friendship.FALLBACK_BUCKET.equals(bucket) ? "#" : bucket);
            bucketView.setVisibility(View.VISIBLE);
            starImageView.setVisibility(View.GONE);
         }
      } else {
         bucketView.setVisibility(View.GONE);
         starImageView.setVisibility(View.GONE);
      }

      if (Validations.isValid(friendship.getGroup())) {
         songCountView.setVisibility(View.VISIBLE);
         // The song count is cast to int for the plural lookup. It is passed twice, once to pick
         // the plural form and once as the format argument.
         int songCount = (int) friendship.getGroup().getSongCount();
         songCountView.setText(itemView.getResources().getQuantityString(R.plurals.group_songs_count, songCount, songCount));
      } else {
         songCountView.setVisibility(View.GONE);
      }

      // The count text is set even when the badge is hidden.
      unreadCount.setVisibility(friendship.hasUnreadMessages() ? View.VISIBLE : View.GONE);
      unreadCount.setText(String.valueOf(friendship.getUnreadCount()));
   }

   @Override
   public void onClick(View view) {
      if(view == userImageView) {
         pageChanger.goToUserProfilePage(friendship.getUser());
      }
   }

}
