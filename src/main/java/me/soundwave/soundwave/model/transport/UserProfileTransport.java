/*
 * Rebuilds a user profile from a response in which songs and users are sent once as lists and the
 * other sections refer to them by id. mapTo maps the songs, builds id maps for songs and users,
 * then fills the profile section by section through the populate methods, which all read from
 * those maps. The populate methods change the items in this transport's lists, and one of them
 * replaces null lists with empty ones. Mapping therefore changes the transport itself.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.PlaylistItem;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.UserProfile;
import me.soundwave.soundwave.util.Mapping;

import org.apache.a.a.StringUtils;

/**
 * Transport object for the {@link me.soundwave.soundwave.model.UserProfile}
 */
public class UserProfileTransport implements Mappable<UserProfile> {

    private List<ActionTransport> recentLikes;
    private List<ActionTransport> recentPlays;
    private List<PlaylistItem> savedForLater;
    private List<PlaylistItem> sharedTo;
    private List<SongTransport> songs;
    private List<SongTransport> topPlays;
    private String topPlaysPeriod;
    private User user;
    private List<User> users;

    /**
     * Map the {@link UserProfileTransport} to a {@link me.soundwave.soundwave.model.UserProfile}
     *
     * @return UserProfile
     */
    @Override
    public UserProfile mapTo() {
        // The song map must exist before any populate call, since every section resolves its songs
        // from it; an id with no entry in the map resolves to null.
        List<Song> songList = Mapping.mapList(songs);
        Map<String, Song> songMap = Mapping.generateIdMap(songList);
        Map<String, User> userMap = Mapping.generateIdMap(users);
        UserProfile profile = new UserProfile();

        profile.setUser(user);
        populateRecentLikesAndPlays(profile, songMap);
        populateTopPlays(profile, songMap);
        populateSavedForLaterAndSharedTo(profile, songMap, userMap);
        // The humdinger is set only when isNotEmpty accepts its id; an id that names none of the
        // sent songs sets it to null.
        if (StringUtils.isNotEmpty(user.getHumdingerId())) {
            profile.setHumdinger(songMap.get(user.getHumdingerId()));
        }
        return profile;
    }

    protected void populateSavedForLaterAndSharedTo(UserProfile profile, Map<String, Song> songMap,
                                                    Map<String, User> userMap) {

        // Null lists become empty lists stored back into the fields, so the profile never receives
        // null here. Items are updated in place: saved items get their song, and shared items get
        // both song and contributor from the maps.
        if (savedForLater == null) {
            savedForLater = new ArrayList<>();
        }
        for (PlaylistItem item : savedForLater) {
            item.setSong(songMap.get(item.getSongId()));
        }
        if (sharedTo == null) {
            sharedTo = new ArrayList<>();
        }
        for (PlaylistItem item : sharedTo) {
            item.setSong(songMap.get(item.getSongId()));
            item.setContributor(userMap.get(item.getContributorId()));
        }
        profile.setSavedForLater(savedForLater);
        profile.setSharedTo(sharedTo);
    }

    protected void populateTopPlays(UserProfile profile, Map<String, Song> songMap) {
        if (topPlays == null) {
            profile.setTopPlays(new ArrayList<>());
        } else {
            List<Song> ret = new ArrayList<>();
            // Each entry resolves to the Song instance held in songMap and overwrites its play
            // count with the entry's own count. Any other section holding that same instance sees
            // the new count. The period is set only when topPlays is non-null.
            for (SongTransport s : topPlays) {
                Song song = songMap.get(s.getId());
                song.setPlayCount(s.getPlayCount());
                ret.add(song);
            }
            profile.setTopPlays(ret);
            profile.setTopPlaysPeriod(topPlaysPeriod);
        }
    }

    protected void populateRecentLikesAndPlays(UserProfile profile, Map<String, Song> songMap) {
        List<Action> recentLikeList = new ArrayList<>();
        List<Action> recentPlayList = new ArrayList<>();

        // Every like entry is forced to ActionType.LIKE and every play entry to PLAY, whatever
        // type mapTo produced, and each gets its Song by songId. Null input lists yield empty
        // lists on the profile.
        if (recentLikes != null) {
            for (ActionTransport o : recentLikes) {
                Action action = o.mapTo();
                action.setActionType(ActionType.LIKE);
                action.setSong(songMap.get(o.getSongId()));
                recentLikeList.add(action);
            }
        }
        if (recentPlays != null) {
            for (ActionTransport o : recentPlays) {
                Action action = o.mapTo();
                action.setActionType(ActionType.PLAY);
                action.setSong(songMap.get(o.getSongId()));
                recentPlayList.add(action);
            }
        }
        profile.setRecentLikes(recentLikeList);
        profile.setRecentPlays(recentPlayList);

    }

    public List<ActionTransport> getRecentLikes() {
        return recentLikes;
    }

    public List<ActionTransport> getRecentPlays() {
        return recentPlays;
    }

    public List<PlaylistItem> getSavedForLater() {
        return savedForLater;
    }

    public List<PlaylistItem> getSharedTo() {
        return sharedTo;
    }

    public List<SongTransport> getSongs() {
        return songs;
    }

    public List<SongTransport> getTopPlays() {
        return topPlays;
    }

    public List<User> getUsers() {
        return users;
    }

    public String getTopPlaysPeriod() {
        return topPlaysPeriod;
    }

    public User getUser() {
        return user;
    }

    public void setRecentLikes(List<ActionTransport> recentLikes) {
        this.recentLikes = recentLikes;
    }

    public void setRecentPlays(List<ActionTransport> recentPlays) {
        this.recentPlays = recentPlays;
    }

    public void setSavedForLater(List<PlaylistItem> savedForLater) {
        this.savedForLater = savedForLater;
    }

    public void setSharedTo(List<PlaylistItem> sharedTo) {
        this.sharedTo = sharedTo;
    }

    public void setSongs(List<SongTransport> songs) {
        this.songs = songs;
    }

    public void setTopPlays(List<SongTransport> topPlays) {
        this.topPlays = topPlays;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setTopPlaysPeriod(String topPlaysPeriod) {
        this.topPlaysPeriod = topPlaysPeriod;
    }

    public void setUser(User user) {
        this.user = user;
    }


}
