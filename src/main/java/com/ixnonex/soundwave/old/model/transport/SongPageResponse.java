/*
 * Turns a song page response into a SongPage. mapTo first builds an id-to-user map from the users
 * list and attaches users to every comment, like and play action. It then copies the flags, counts
 * and lists across and maps the song with a rating taken from the liked flag. Last, it looks up
 * the first-played and most-played users by id in the same map. The order matters:
 * putUsersOnActions also replaces missing lists with empty ones, so the SongPage gets non-null
 * lists, and it changes this object's lists and Actions in place.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SongPage;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.util.Mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongPageResponse implements Mappable<SongPage> {

    private List<Action> comments;

    private Long firstPlayedTime;

    private String firstPlayedUser;

    private Boolean liked;

    private List<Action> likedBy;

    private Integer mostPlayedCount;

    private String mostPlayedUser;

    private List<Action> playedBy;

    private SongTransport song;

    private Boolean subscribedToComments;

    private List<User> users;

    /**
     * Both boolean flags go through their getters, so missing values become false. mostPlayedCount
     * and firstPlayedTime pass through unchanged and may be null.
     */
    @Override
    public SongPage mapTo() {
        Map<String, User> mappedUsers = Mapping.generateIdMap(users);
        putUsersOnActions(mappedUsers);
        
        SongPage songPage = new SongPage();
        songPage.setLiked(isLiked());
        songPage.setSubscribedToComments(isSubscribedToComments());
        songPage.setMostPlayedCount(mostPlayedCount);
        songPage.setComments(comments);
        songPage.setLikedBy(likedBy);
        songPage.setPlayedBy(playedBy);
        songPage.setFirstPlayedTime(firstPlayedTime);
        songPage.setSong(mapSong());
        songPage.setFirstPlayedUser(mappedUsers.get(firstPlayedUser));
        songPage.setMostPlayedUser(mappedUsers.get(mostPlayedUser));
        return songPage;
    }

    protected Map<String, User> generateUserMap() {
        Map<String, User> userMap = new HashMap<String, User>();
        if (users != null) {
            for (User user : users) {
                userMap.put(user.getId(), user);
            }
        }
        return userMap;
    }

    /**
     * Needs song to be set, since it is mapped without a null check. The rating is 1 when liked
     * and 0 otherwise, which includes a missing liked flag.
     */
    protected Song mapSong() {
        Song mappedSong = song.mapTo();
        mappedSong.setRating(isLiked() ? 1 : 0);
        return mappedSong;
    }

    /**
     * Each action gets the user found under its user id in the given map. Comment actions also run
     * generateEditable against the whole map, so each of them must carry a comment. A null list is
     * first replaced by an empty one on this object, which keeps the for-each loop from throwing
     * and leaves real lists for mapTo to copy.
     */
    protected void putUsersOnActions(Map<String, User> users) {
        if (comments == null) {
            comments = new ArrayList<Action>();
        }
        for (Action action : comments) {
            action.setUser(users.get(action.getUserId()));
            action.getComment().generateEditable(users);
        }
        if (likedBy == null) {
            likedBy = new ArrayList<Action>();
        }
        for (Action action : likedBy) {
            action.setUser(users.get(action.getUserId()));
        }
        if (playedBy == null) {
            playedBy = new ArrayList<Action>();
        }
        for (Action action : playedBy) {
            action.setUser(users.get(action.getUserId()));
        }

    }

    /**
     * A null liked flag reads as false, and so does a null subscribedToComments in the getter
     * below.
     */
    public Boolean isLiked() {
        return liked == null ? false : liked;
    }

    public Boolean isSubscribedToComments() {
        return subscribedToComments == null ? false : subscribedToComments;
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
