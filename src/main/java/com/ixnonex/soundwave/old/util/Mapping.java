/*
 * Static helpers that reshape model data: a collection keyed by id, a list converted element by
 * element through Mappable, and statistics copied onto a Song.
 */
package com.ixnonex.soundwave.old.util;

import com.ixnonex.soundwave.old.model.Identifiable;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.transport.UserStatistic;
import com.ixnonex.soundwave.old.model.transport.UserStatistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Mapping {

	/**
	 * Later elements with the same id replace earlier ones. A null collection yields an empty map,
	 * but a null element throws a NullPointerException when getId is called.
	 */
	public static <T extends Identifiable> Map<String,T> generateIdMap(Collection<T> objects) {
		Map<String,T> result = new HashMap<String,T>();
		if (objects != null) {
			for (T object : objects) {
				result.put(object.getId(), object);
			}
		}
		return result;
	}

	/**
	 * Unlike generateIdMap, a null input returns null rather than an empty list. Output order
	 * follows the collection's iteration order.
	 */
	public static <T> List<T> mapList(Collection<? extends Mappable<T>> list) {
		List<T> result = null;
		if (list != null) {
			result = new ArrayList<T>();
			for (Mappable<T> item : list) {
				result.add(item.mapTo());
			}
		}
		return result;
	}
	
	/**
	 * Mutates and returns the same Song; song must be non-null whenever statistics is. The subject
	 * user's statistics set the counts, and the logged-in user's set the rating: like gives 1,
	 * dislike gives -1, neither gives 0. Like wins if both flags are true.
	 */
	public static Song applyStatisticsToSong(Song song, UserStatistics statistics) {
        if (statistics != null) {
            if (statistics.getSubjectUser() != null) {
                UserStatistic subjectStatistic = statistics.getSubjectUser();
                song.setCommentCount(subjectStatistic.getCommentCount());
                song.setPlayCount(subjectStatistic.getPlayCount());
            }
            if (statistics.getLoggedInUser() != null) {
            	UserStatistic loggedInUser = statistics.getLoggedInUser();
                song.setRating(loggedInUser.isLike() ? 1 : loggedInUser.isDislike() ? -1 : 0);
                song.setSubscribedToComments(loggedInUser.isSubscribedForUpdateOnSong());
            }
        }
        return song;
    }
	
}
