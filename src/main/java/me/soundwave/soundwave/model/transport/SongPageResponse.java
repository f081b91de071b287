/*
 * Assembles one song-page response into a SongPage. mapTo first builds an id-to-user map from the
 * users list and attaches the matching User to every comment, like and play action. It then copies
 * the flags, counts and lists, and resolves the first-played and most-played user ids against the
 * same map. The song is mapped through SongTransport and rated from the liked flag.
 * putUsersOnActions runs before the lists are copied, so the page gets non-null lists whose
 * actions already carry their users.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SongPage;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.Mapping;

public class SongPageResponse implements Mappable<SongPage> {

    private Boolean liked;
    private Boolean subscribedToComments;
    private Integer mostPlayedCount;
    private List<Action> comments;
    private List<Action> likedBy;
    private List<Action> playedBy;
    private List<User> users;
    private Long firstPlayedTime;
    private SongTransport song;
    private String firstPlayedUser;
    private String mostPlayedUser;

    @Override
    public SongPage mapTo() {
        Map<String, User> userMap = Mapping.generateIdMap(users);
        // This also replaces any null action list with an empty one, so the lists copied below are
        // never null.
        putUsersOnActions(userMap);

        SongPage songPage = new SongPage();
        // The boolean getters give false for a missing flag, while mostPlayedCount and
        // firstPlayedTime pass through and may be null.
        songPage.setLiked(isLiked());
        songPage.setSubscribedToComments(isSubscribedToComments());
        songPage.setMostPlayedCount(mostPlayedCount);
        songPage.setComments(comments);
        songPage.setLikedBy(likedBy);
        songPage.setPlayedBy(playedBy);
        songPage.setFirstPlayedTime(firstPlayedTime);

        songPage.setSong(mapSong());
        // An id with no matching user in the map leaves the first-played or most-played user null.
        songPage.setFirstPlayedUser(userMap.get(firstPlayedUser));
        songPage.setMostPlayedUser(userMap.get(mostPlayedUser));
        return songPage;
    }

    /**
     * Builds a user lookup keyed by user id. The map is empty when users is null, and when two
     * users share an id the later one overwrites the earlier.
     */
    protected Map<String, User> generateUserMap() {
        Map<String, User> userMap = new HashMap<>();
        if (users != null) {
            for (User user : users) {
                userMap.put(user.getId(), user);
            }
        }
        return userMap;
    }

    protected Song mapSong() {
        final Song song = this.song.mapTo();
        // Requires a non-null song. The rating is 1 when liked and 0 otherwise; for example, a
        // missing liked flag gives 0.
        song.setRating(isLiked() ? 1 : 0);
        return song;
    }

    /**
     * For each list, null is first swapped for an empty list. Each action then gets the user whose
     * id equals its userId, or null if none matches. Comment actions also need a non-null comment,
     * which receives the same map through generateEditable.
     */
    protected void putUsersOnActions(Map<String, User> userMap) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        for (Action action : comments) {
            action.setUser(userMap.get(action.getUserId()));
            action.getComment().generateEditable(userMap);
        }
        if (likedBy == null) {
            likedBy = new ArrayList<>();
        }
        for (Action action : likedBy) {
            action.setUser(userMap.get(action.getUserId()));
        }
        if (playedBy == null) {
            playedBy = new ArrayList<>();
        }
        for (Action action : playedBy) {
            action.setUser(userMap.get(action.getUserId()));
        }
    }

    public Boolean isLiked() {
        // A null flag reads as false, so callers can unbox the result without a check.
        return liked != null && liked;
    }

    public Boolean isSubscribedToComments() {
        return subscribedToComments != null && subscribedToComments;
    }

    public Integer getMostPlayedCount() {
        return mostPlayedCount;
    }

    public List<Action> getPlayedBy() {
        return playedBy;
    }

    public List<Action> getLikedBy() {
        return likedBy;
    }

    public List<Action> getComments() {
        return comments;
    }

    public List<User> getUsers() {
        return users;
    }

    public Long getFirstPlayedTime() {
        return firstPlayedTime;
    }

    public SongTransport getSong() {
        return song;
    }

    public String getFirstPlayedUser() {
        return firstPlayedUser;
    }

    public String getMostPlayedUser() {
        return mostPlayedUser;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public void setSubscribedToComments(Boolean subscribedToComments) {
        this.subscribedToComments = subscribedToComments;
    }

    public void setMostPlayedCount(Integer mostPlayedCount) {
        this.mostPlayedCount = mostPlayedCount;
    }

    public void setComments(List<Action> comments) {
        this.comments = comments;
    }

    public void setLikedBy(List<Action> likedBy) {
        this.likedBy = likedBy;
    }

    public void setPlayedBy(List<Action> playedBy) {
        this.playedBy = playedBy;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setFirstPlayedTime(Long firstPlayedTime) {
        this.firstPlayedTime = firstPlayedTime;
    }

    public void setSong(SongTransport song) {
        this.song = song;
    }

    public void setFirstPlayedUser(String firstPlayedUser) {
        this.firstPlayedUser = firstPlayedUser;
    }

    public void setMostPlayedUser(String mostPlayedUser) {
        this.mostPlayedUser = mostPlayedUser;
    }
}
