/*
 * Fills the views of an action card from an Action and its Song. A headline string and an icon are
 * chosen by action type, the like count comes from the song, and the comment view is shown only
 * for COMMENT actions. A now-playing animation appears when the action's time is within the
 * threshold of the current clock. Strings come from the injected Resources, which the constructor
 * fills through RoboGuice member injection. The play headline and the now-playing footer both pass
 * the action's raw source through resolveSource to get a display name.
 */
package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.card.Action;

import java.util.Date;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class ActionCardHelper {

	/**
	 * Three minutes in milliseconds: 3 * 60 * 1000 = 180000. The field is public, static and not
	 * final, so a change here applies to every instance.
	 */
	public static long NOW_PLAYING_THRESHOLD = 3 * 60 * 1000L;
	@Inject private Resources resources;

	@Inject
	public ActionCardHelper(Context context) {
		// Fills the @Inject resources field, which every string lookup below depends on.
		RoboGuice.injectMembers(context, this);
	}
	
	//----------------------------------------------------------------------------------------------
	// Body Update Methods
	//----------------------------------------------------------------------------------------------
	
	/**
	 * Displays string corresponding to the User's actionType.
	 */
	public void updateActionField(TextView headline, Action action, int playCount) {
		// Starts empty, so an action type not handled by the switch renders an empty headline.
		String text = "";
		switch(action.getActionType()) {
			case LIKE:
				text = resources.getString(R.string.action_info_like);
				break;
			case BUCKET:
				text = resources.getString(R.string.action_info_bucket);
				break;
			case COMMENT:
				text = resources.getString(R.string.action_info_comment);
				break;
			case HUMDING:
				text = resources.getString(R.string.action_info_humding);
				break;
			case PLAY:
				String source = resolveSource(action.getSource());		
				// The plural form is chosen by playCount, and source and playCount are the format
				// arguments in that order, so a count of 1 and a count of 5 can use different
				// wording.
				text = resources.getQuantityString(R.plurals.action_info_play, playCount, source, playCount);	
				break;
		}
		// The text is parsed as HTML, so markup inside the string resources renders as styled
		// text.
		headline.setText(Html.fromHtml(text));
	}

	/**
	 * Displays the icon corresponding to the User's actionType.
	 */
	public void updateActionIcon(ImageView icon, Action action) {
		// PLAY and any type not listed set no image, so the view keeps whatever image it already
		// shows.
		switch(action.getActionType()) {
			case LIKE:
				icon.setImageResource(R.drawable.icon_action_info_like);
				break;
			case BUCKET:
				icon.setImageResource(R.drawable.icon_action_info_bucket);
				break;
			case COMMENT:
				icon.setImageResource(R.drawable.icon_action_info_comment);
				break;
			case HUMDING:
				icon.setImageResource(R.drawable.icon_action_info_humding);
				break;
		}
	}

	public void updateBottomBar(TextView likes, Song song) {
		// The selected state gives the liked look, and the text is the raw like count.
		likes.setSelected(song.isLiked());
		likes.setText(String.valueOf(song.getLikeCount()));
	}
	
	public void updateComment(TextView comment, Action action) {
		// A null comment view makes this a no-op, so layouts without one can still call it.
		if(comment != null) {
			if(ActionType.COMMENT.equals(action.getActionType())) {
				comment.setText(action.getComment().getEditable());
				comment.setVisibility(View.VISIBLE);
			} else {
				// GONE also removes the view's space, so cards without a comment collapse.
				comment.setText(null);
				comment.setVisibility(View.GONE);
			}
		}
	}
	
	public void updateNowPlayingIcon(ImageView nowPlaying, TextView actionInfoFooter, TextView actionInfoIcon, 
			Action action) {
		if(nowPlaying != null) {
			Date now = new Date();
			// abs treats a timestamp after now the same as one before it. For example, an action 2
			// minutes old gives 120000 <= 180000 and shows now playing, while one 4 minutes old
			// gives 240000 and does not.
			long diff = Math.abs(now.getTime() - action.getTime());
			if(diff <= NOW_PLAYING_THRESHOLD) {
				actionInfoIcon.setVisibility(View.INVISIBLE);
				nowPlaying.setVisibility(View.VISIBLE);
				// The cast requires nowPlaying's drawable to be an AnimationDrawable, and this
				// branch also requires non-null actionInfoIcon and actionInfoFooter.
				AnimationDrawable ANI = (AnimationDrawable) nowPlaying.getDrawable();
				ANI.start();
				String source = resolveSource(action.getSource());
				actionInfoFooter.setText(resources.getString(R.string.action_info_now_playing, source));
			} else {
				// The footer text is left untouched in this branch.
				actionInfoIcon.setVisibility(View.VISIBLE);
				nowPlaying.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Converts the raw source in the action object from the backend, to a more human readable
	 * source.
	 */
	private String resolveSource(String raw) {
		String source = "";
		// Matching ignores case, and a null raw value matches none of the branches, so it falls
		// through to the default.
		if("GooglePlay".equalsIgnoreCase(raw)) {
			source = "Google Play Music";
		} else if("YouTube".equalsIgnoreCase(raw) || "YouTube_Vevo".equalsIgnoreCase(raw)) {
			source = "YouTube";
		} else if("ValreVel".equalsIgnoreCase(raw) 
				|| "Rdio".equalsIgnoreCase(raw)
				|| "Spotify".equalsIgnoreCase(raw)
				|| "8tracks".equalsIgnoreCase(raw)
				|| "Deezer".equalsIgnoreCase(raw)
				|| "Gaana".equalsIgnoreCase(raw)
				|| "Grooveshark".equalsIgnoreCase(raw)
				|| "iHeart".equalsIgnoreCase(raw)
				|| "MySpace".equalsIgnoreCase(raw)
				|| "Pandora".equalsIgnoreCase(raw)
				|| "Poweramp".equalsIgnoreCase(raw)
				|| "Songza".equalsIgnoreCase(raw)
				|| "VK".equalsIgnoreCase(raw)
				|| "SoundCloud".equalsIgnoreCase(raw)) {
			// Listed sources keep the backend's own spelling, so their capitalization is whatever
			// was received.
			source = raw;
		} else if("IPHONE".equalsIgnoreCase(raw)) {
			source = "iPhone";
		} else if("IPAD".equalsIgnoreCase(raw)) {
			source = "iPad";
		} else if("IPOD".equalsIgnoreCase(raw)) {
			source = "iPod";
		} else {
			// Any unrecognized value, including null or empty, is shown as Android.
			source = "Android";
		}
		return source;
	}
}
