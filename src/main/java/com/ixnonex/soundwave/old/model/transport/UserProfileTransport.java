/*
 * Builds a UserProfile from a profile payload whose related lists refer to songs and users by id.
 * mapTo converts the songs list to Song models and indexes songs and users by id. Three populate
 * steps then fill recent likes and plays, top plays, and saved and shared playlist items by
 * looking ids up in those maps. The humdinger song, when present, is set last. Missing lists
 * become empty lists in the profile, and topPlaysPeriod is set only when topPlays exists.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.PlaylistItem;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.UserProfile;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.util.Mapping;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserProfileTransport implements Mappable<UserProfile> {
    private User user;
    private List<ActionTransport> recentLikes;
    private List<ActionTransport> recentPlays;
    private List<SongTransport> songs;
    private List<SongTransport> topPlays;
    private List<User> users;
    private List<PlaylistItem> savedForLater;
    private List<PlaylistItem> sharedTo;
    private String topPlaysPeriod;

    @SuppressWarnings("unused")
    public UserProfileTransport() {
    }

    public UserProfile mapTo() {
        // The transport songs are converted to Song models and keyed by id. Every populate step
        // below looks songs up in this one map, so an id missing from songs resolves to null.
        Map<String, Song> songMap = Mapping.generateIdMap(Mapping.mapList(songs));
        Map<String, User> userMap = Mapping.generateIdMap(users);

        UserProfile profile = new UserProfile();
        profile.setUser(user);

        populateRecentLikesAndPlays(profile, songMap);
        populateTopPlays(profile, songMap);
        populateSavedForLaterAndSharedTo(profile, songMap, userMap);
        // user must be non-null here. A blank humdinger id leaves the profile's humdinger unset,
        // and an id not found among songs sets it to null.
        if (StringUtils.isNotBlank(user.getHumdingerId())) {
            profile.setHumdinger(songMap.get(user.getHumdingerId()));
        }

        return profile;
    }

    /**
     * Fills in the song of each saved-for-later item, and the song and contributor of each shared
     * item, by id. A null list is replaced by an empty one on this object as well as on the
     * profile, so the transport's getters then return that empty list. The items are updated in
     * place before the lists are passed to the profile.
     */
    protected void populateSavedForLaterAndSharedTo(UserProfile profile, Map<String, Song> songMap, Map<String, User> userMap) {
        if(savedForLater == null)
            savedForLater = new ArrayList<PlaylistItem>();

        for(PlaylistItem pi : savedForLater) {
            pi.setSong(songMap.get(pi.getSongId()));
        }

        if(sharedTo == null)
            sharedTo = new ArrayList<PlaylistItem>();

        for(PlaylistItem pi : sharedTo) {
            pi.setSong(songMap.get(pi.getSongId()));
            pi.setContributor(userMap.get(pi.getContributorId()));
        }

        profile.setSavedForLater(savedForLater);
        profile.setSharedTo(sharedTo);
    }

    /**
     * Each top-play entry is resolved to the Song in songMap, and that Song's play count is
     * overwritten with the top-play count. For example, a song mapped with playCount 40 and listed
     * in topPlays with playCount 7 ends with play count 7, while its total plays stay 40. Every
     * top-play id must be in songs, since a missing one gives a null song and setPlayCount then
     * throws.
     */
    protected void populateTopPlays(UserProfile profile, Map<String, Song> songMap) {
        // With no top plays the list is empty and topPlaysPeriod is not copied.
        if(topPlays == null)
            profile.setTopPlays(new ArrayList<Song>());
        else {
            List<Song> songs = new ArrayList<Song>();

            for (SongTransport st : topPlays) {
                Song song = songMap.get(st.getId());
                song.setPlayCount(st.getPlayCount());
                songs.add(song);
            }

            profile.setTopPlays(songs);
            profile.setTopPlaysPeriod(this.topPlaysPeriod);
        }
    }

    /**
     * Maps each recent like and play through ActionTransport.mapTo, then sets its action type to
     * LIKE or PLAY according to the list it came from, replacing whatever type the mapping
     * produced. It then attaches the song from songMap. Null input lists give empty output lists.
     */
    protected void populateRecentLikesAndPlays(UserProfile profile, Map<String, Song> songMap) {
        List<Action> likes = new ArrayList<Action>();
        List<Action> plays = new ArrayList<Action>();

        if (recentLikes != null) {
            for (ActionTransport at : recentLikes) {
                Action a = at.mapTo();
                a.setActionType(ActionType.LIKE);
                a.setSong(songMap.get(at.getSongId()));

                likes.add(a);
            }
        }

        if (recentPlays != null) {
            for (ActionTransport at : recentPlays) {
                Action a = at.mapTo();
                a.setActionType(ActionType.PLAY);
                a.setSong(songMap.get(at.getSongId()));

                plays.add(a);
            }
        }

        profile.setRecentLikes(likes);
        profile.setRecentPlays(plays);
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
