/*
 * Fills a group list row with image, topic, pluralised member count, lock icons and an unread
 * message badge. It matches GroupSelectViewHolder except that here the unread badge is shown
 * whenever the group has unread messages.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.materialstyles.TextView;

import me.soundwave.soundwave.R;

public class GroupViewHolder extends ViewHolder<Group> {

   private final ImageView groupImageView;
   private final ImageView groupOpenLockView;
   private final ImageView groupClosedLockView;
   private final TextView groupNameView;
   private final TextView groupMembersCountView;
   private final TextView groupUnreadCountView;

   public GroupViewHolder(View itemView) {
      super(itemView);

      groupImageView = (ImageView) itemView.findViewById(R.id.group_image);
      groupOpenLockView = (ImageView) itemView.findViewById(R.id.group_lock_icon_open);
      groupClosedLockView = (ImageView) itemView.findViewById(R.id.group_lock_icon_closed);
      groupNameView = (TextView) itemView.findViewById(R.id.group_name);
      groupMembersCountView = (TextView) itemView.findViewById(R.id.group_members_count);
      groupUnreadCountView = (TextView) itemView.findViewById(R.id.unread_count);
   }

   @Override
   public void bind(Group group) {
      imageLoader.displayGroupImage(group.getImage(), groupImageView);
      groupNameView.setText(group.getTopic());

      // The cast to int suits getQuantityString, which takes the count both to choose the plural
      // form and to fill the text.
      int memberCount = (int) group.getMemberCount();
      groupMembersCountView.setText(itemView.getResources().getQuantityString(R.plurals.group_members_count, memberCount, memberCount));

      // Lock icons show only for exclusive groups, each following its own open or closed flag;
      // otherwise both are hidden so recycled rows lose earlier icons.
      if (group.isExclusive()) {
         groupOpenLockView.setVisibility(group.isOpen() ? View.VISIBLE : View.GONE);
         groupClosedLockView.setVisibility(group.isClosed() ? View.VISIBLE : View.GONE);
      } else {
         groupOpenLockView.setVisibility(View.GONE);
         groupClosedLockView.setVisibility(View.GONE);
      }

      // findViewById returns null when the layout has no unread_count view, and the badge is then
      // skipped.
      if(groupUnreadCountView != null) {
         long unreadMessageCount = group.getUnreadMessageCount();
         groupUnreadCountView.setText(String.valueOf(group.getUnreadMessageCount()));
         // Shown only for a positive count. For example, 0 unread hides the badge, while 3 shows
         // "3".
         groupUnreadCountView.setVisibility(unreadMessageCount > 0 ? View.VISIBLE : View.GONE);
      }
   }
}
