/*
 * Renders one chat message. It shows the author's name and image, or for tweets a Twitter icon
 * with the external source id, then the text, a relative timestamp with status markers, and an
 * optional song card with a preview button. Several views are null-checked because the row layout
 * may leave them out. bind stores the message so that onClick can open the author's or the song's
 * profile page through PageChanger. The preview button is wired to the injected
 * SongPreviewListener, which bind updates with each song through SongPreviewHelper.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.util.SongPreviewHelper;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Converter;
import com.ixnonex.soundwave.util.TimeHelper;

import me.soundwave.soundwave.R;

public class MessageViewHolder extends ViewHolder<Message> implements View.OnClickListener {

   private final ImageView authorImageView;
   private final TextView authorNameView;
   private final TextView messageTextView;
   private final TextView messageDateView;
   private final TextView messageFailedView;
   private final ImageView previewButton;
   private final ProgressBar previewButtonPending;
   private final ImageView songAlbumImageView;
   private final TextView songArtistTextView;
   private final TextView songTitleTextView;

   @Inject
   private SongPreviewListener songPreviewListener;
   @Inject
   private SongPreviewHelper songPreviewHelper;
   @Inject
   private PageChanger pageChanger;
   @Inject
   private UserSession userSession;

   private Message message;

   /**
    * The group type is fixed for each holder; in DIRECT groups the author name is hidden for every
    * message.
    */
   public MessageViewHolder(View itemView, Group.Type groupType) {
      super(itemView);

      authorImageView = (ImageView) itemView.findViewById(R.id.card_main_image);
      authorNameView = (TextView) itemView.findViewById(R.id.author);
      messageTextView = (TextView) itemView.findViewById(R.id.message);
      messageDateView = (TextView) itemView.findViewById(R.id.message_date);
      messageFailedView = (TextView) itemView.findViewById(R.id.message_status_failed);

      songAlbumImageView = (ImageView) itemView.findViewById(R.id.card_album_image);
      songArtistTextView = (TextView) itemView.findViewById(R.id.song_artist);
      songTitleTextView = (TextView) itemView.findViewById(R.id.song_title);
      previewButton = (ImageView) itemView.findViewById(R.id.preview_button);
      previewButtonPending = (ProgressBar) itemView.findViewById(R.id.preview_button_pending);
      
      authorNameView.setVisibility(groupType == Group.Type.DIRECT ? View.GONE : View.VISIBLE);

      setupListeners();
   }

   /**
    * The author image always gets this holder as its listener; the album image and preview button
    * get one only when the layout contains them.
    */
   private void setupListeners() {
      authorImageView.setOnClickListener(this);

      if (songAlbumImageView != null) {
         songAlbumImageView.setOnClickListener(this);
      }

      if (previewButton != null) {
         previewButton.setOnClickListener(songPreviewListener);
      }
   }

   @Override
   public void bind(Message message) {
      this.message = message;

      if (messageTextView != null) {
         messageTextView.setText(message.getText());
      }

      // Tweets have no app author, so they show the Twitter icon and the external source id in
      // place of the user's image and name.
      if (message.getType() != Message.Type.TWEET) {
         User author = message.getAuthor();
         authorNameView.setText(author.getFullNameAbbreviated());
         imageLoader.displayUserImage(author.getImage(), authorImageView);
      } else {
         authorImageView.setImageResource(R.drawable.icon_share_twitter);
         authorNameView.setText(message.getExternalSourceId());
      }

      Message.Status status = message.getStatus();
      // The message timestamp is converted to milliseconds before formatting. A PENDING message
      // gets a trailing "." after the relative time; other statuses get nothing.
      CharSequence relativeTimestamp = TimeHelper.getRelativeTimeString(itemView.getContext(), Converter.convertPubnubTimeToMillis(message.getTimestamp()));
      String statusMarker = status == Message.Status.PENDING ? "." : "";
      messageDateView.setText(relativeTimestamp + statusMarker);
      
      if (messageFailedView != null) {
         if (status == Message.Status.FAILED) {
            messageFailedView.setVisibility(View.VISIBLE);
            // The pending author image load is cancelled so that it cannot later replace the error
            // icon set next.
            imageLoader.cancelDisplay(authorImageView);
            authorImageView.setImageResource(R.drawable.icon_error);
         } else {
            messageFailedView.setVisibility(View.GONE);
         }
      }

      Song song = message.getSong();

      if (song != null) {
         if (songAlbumImageView != null) {
            imageLoader.displaySongImage(song.getImage(), songAlbumImageView);
         }

         if (songArtistTextView != null) {
            songArtistTextView.setText(song.getArtist());
         }

         if (songTitleTextView != null) {
            songTitleTextView.setText(song.getTitle());
         }

         // The button and the shared listener are both updated for this song, so a preview tap
         // acts on the song currently bound.
         songPreviewHelper.updatePreviewButton(previewButton, previewButtonPending, song, -1);
         songPreviewHelper.updatePreviewListener(songPreviewListener, song, -1);
      }
   }

   @Override
   public void onClick(View view) {
      // Clicks on tweet messages do nothing. For other messages, the author image opens the
      // author's profile unless the message failed, and the album image opens the song profile.
      if (message.getType() != Message.Type.TWEET) {
         if (view == authorImageView) {
            if (message.getStatus() != Message.Status.FAILED) {
               pageChanger.goToUserProfilePage(message.getAuthor());
            }
         } else if (view == songAlbumImageView) {
            // The association id is the author's id for other people's messages and null for the
            // user's own. For example, a song shared by a friend opens with that friend's id.
            String associationId = isOwnMessage() ? null : message.getAuthor().getId();
            pageChanger.goToSongProfilePage(message.getSong(), associationId);
         }
      }
   }

   /**
    * False when the message has no author; otherwise the author is compared with the logged-in
    * session user using equals.
    */
   private boolean isOwnMessage() {
      User author = message.getAuthor();
      return author != null && userSession.getUser().equals(author);
   }
}
