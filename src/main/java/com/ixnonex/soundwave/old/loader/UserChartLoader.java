/*
 * Loads a user's play chart as a list of songs, reading the user id from the Bundle's "id" key and
 * mapping the API transport with mapTo.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.model.Song;

import java.util.List;

/**
 * User Play Chart fragment loader
 * 
 *
 */
public class UserChartLoader extends SoundwaveAPILoader<List<Song>> {
	
	private String userId;
	
	public UserChartLoader(Context context, Bundle args) {
		super(context);
		userId = args.getString("id");
	}
	
	@Override
	protected List<Song> getData() {
		return apiService.getUserPlayChart(userId).mapTo();
	}

}
