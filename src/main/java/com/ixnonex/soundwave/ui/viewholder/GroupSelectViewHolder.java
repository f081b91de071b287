/*
 * Fills a group row used for choosing a group: image, topic, pluralised member count and lock
 * icons. The unread count view is hidden once in the constructor, and bind never touches it, so it
 * stays hidden for every bound group.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.materialstyles.TextView;

import me.soundwave.soundwave.R;

public class GroupSelectViewHolder extends ViewHolder<Group> {

   private final ImageView groupImageView;
   private final ImageView groupOpenLockView;
   private final ImageView groupClosedLockView;
   private final TextView groupNameView;
   private final TextView groupMembersCountView;
   private final TextView groupUnreadCountView;

   public GroupSelectViewHolder(View itemView) {
      super(itemView);

      groupImageView = (ImageView) itemView.findViewById(R.id.group_image);
      groupOpenLockView = (ImageView) itemView.findViewById(R.id.group_lock_icon_open);
      groupClosedLockView = (ImageView) itemView.findViewById(R.id.group_lock_icon_closed);
      groupNameView = (TextView) itemView.findViewById(R.id.group_name);
      groupMembersCountView = (TextView) itemView.findViewById(R.id.group_members_count);
      groupUnreadCountView = (TextView) itemView.findViewById(R.id.unread_count);
      groupUnreadCountView.setVisibility(View.GONE);
   }

   @Override
   public void bind(Group group) {
      imageLoader.displayGroupImage(group.getImage(), groupImageView);
      groupNameView.setText(group.getTopic());

      // The member count is cast to int for getQuantityString, which uses it both to choose the
      // plural form and as the format value.
      int memberCount = (int) group.getMemberCount();
      groupMembersCountView.setText(itemView.getResources().getQuantityString(R.plurals.group_members_count, memberCount, memberCount));

      // Lock icons appear only for exclusive groups, open and closed each following its own flag.
      // Non-exclusive groups hide both, so a recycled row drops any earlier icons.
      if (group.isExclusive()) {
         groupOpenLockView.setVisibility(group.isOpen() ? View.VISIBLE : View.GONE);
         groupClosedLockView.setVisibility(group.isClosed() ? View.VISIBLE : View.GONE);
      } else {
         groupOpenLockView.setVisibility(View.GONE);
         groupClosedLockView.setVisibility(View.GONE);
      }
   }
}
