/*
 * Static helpers that update navigation menu views: marking one item selected, setting the user's
 * name and profile image, and keeping a notification badge count in its TextView's text. Each
 * static helper does nothing when the view it is given is null.
 */
package me.soundwave.soundwave.ui.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.util.Image;

public class MenuManager {

	public void updateNotificationCount(int number) {
		
	}
	
	public static void setActive(ViewGroup viewGroup, int selectedId) {
		if(viewGroup != null) {
			View view = viewGroup.findViewById(selectedId);
			// Every child of the group is deselected before the match is selected, so at most one
			// item ends up highlighted.
			viewGroup.dispatchSetSelected(false);
			if(view != null)
				view.setSelected(true);				
		}
	}
	
	public static void setUserName(TextView td, String name) {
		if(td != null)
			td.setText(name);
	}

	/**
	 * Sets the name shown in the activity's navigation drawer.
	 */
	public static void setUsername(Activity activity, String name) {
		setUserName((TextView) activity.findViewById(R.id.drawerNavUsername), name);
	}
	
	public static void setProfileImage(ImageView iv, String imageUrl) {
		if(iv != null) {
			// The image is loaded through Universal Image Loader with the user image display
			// options for the view's context.
			ImageLoader.getInstance().displayImage(imageUrl, iv, Image.getUserImageOptions(iv.getContext()));
		}
	}
	
	public static void zeroNotificationCount(TextView td) {
		if(td != null) {
			td.setText("0");
			td.setVisibility(View.GONE);
		}
	}
	
	public static void updateNotificationCount(TextView td, int addToCount) {
		if(td != null) {
			
			// Examples: with the text "5", -2 gives 3 and stays visible, 4 replaces it with 4, and
			// -7 gives -2, which is written but hidden. Unparseable text counts as 0.
			int currentCount = 0;
			try {
				currentCount = Integer.parseInt(td.getText().toString());
			} catch(Exception e) {
				//we just proceed with current count 0
			}
			
			// negative values are applied to the current count, others replace it
			if(addToCount < 0)
				addToCount = currentCount+ addToCount;
			
			
			td.setText(Integer.toString(addToCount));
			td.setVisibility(addToCount <= 0 ? View.GONE : View.VISIBLE);
		}
		
	}
	
}
