/*
 * Static helpers that turn model collections into id lookup maps or mapped lists, and copy
 * statistics onto a song; none keeps state.
 */
package me.soundwave.soundwave.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.model.Identifiable;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.transport.UserStatistic;
import me.soundwave.soundwave.model.transport.UserStatistics;

public abstract class Mapping {

    /**
     * Items with the same id overwrite each other, so the last one in iteration order stays. A
     * null collection gives an empty map.
     */
    public static <T extends Identifiable> Map<String, T> generateIdMap(Collection<T> items) {
        Map<String, T> idMap = new HashMap<String, T>();

        if (items != null) {
            for (T item : items) {
                idMap.put(item.getId(), item);
            }
        }

        return idMap;
    }

    public static <T> List<T> mapList(Collection<? extends Mappable<T>> models) {
        // Unlike generateIdMap, a null input yields null rather than an empty collection, while an
        // empty input yields an empty list; order follows the collection's iteration.
        if (models == null)
            return null;

        List<T> entities = new ArrayList<T>();

        for (Mappable<T> model : models) {
            entities.add(model.mapTo());
        }

        return entities;
    }

    /**
     * The song is changed in place and also returned. Counts come from the subject user's
     * statistics, and rating and comment subscription from the logged-in user's. Each half is
     * skipped when its part is null, so null stats leaves the song untouched.
     */
    public static Song applyStatisticsToSong(Song song, UserStatistics stats) {
        if (stats != null) {
            if (stats.getSubjectUser() != null) {
                UserStatistic statistic = stats.getSubjectUser();

                song.setCommentCount(statistic.getCommentCount().intValue());
                song.setPlayCount(statistic.getPlayCount().intValue());
            }

            if (stats.getLoggedInUser() != null) {
                UserStatistic statistic = stats.getLoggedInUser();

                // 1 = liked, -1 = disliked, 0 = no rating
                int rating = statistic.isLike() ? 1 : (statistic.isDislike() ? -1 : 0);

                song.setRating(rating);
                song.setSubscribedToComments(statistic.isSubscribedForUpdateOnSong());
            }
        }

        return song;
    }
}
