package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.signin.SignInStandIns;

/**
 * Stand-in for the app's back end: the data a real server would hold, kept in memory and filled from
 * what the app sends. Only the public groups (communities) come from the data file communities.json.
 */
public class Store {

    public static class User {
        String id, firstName, lastName, email, password, image, coverImage, bio, place;
        String facebookToken, googleToken, facebookId, twitterId, googleId, deviceToken;
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> contacts = new LinkedHashSet<>();
        boolean notifyComments = true, notifyFollows = true, notifyLikes = true;
        long playCount;
        /** When the user's device last answered a heartbeat push. */
        long heartbeatTime;
        /** The channel on which the user receives the messages of all the user's groups. */
        String groupChannel() {
            return "user-" + id;
        }
    }

    public static class Group {
        String id, topic, description, imageURL, type;
        String ownerId;
        long createdTime, updatedTime;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String> notify = new LinkedHashMap<>();
        final List<JsonObject> tasks = new ArrayList<>();
        long songCount;
        long messageCount;
        JsonObject lastMessage;

        String messageChannel() {
            return "group-" + id;
        }

        /** One channel for the messages of every group, which the app publishes to besides the group's own. */
        String globalMessageChannel() {
            return "global";
        }
    }

    /** A push message for one device (by its registration token): the data the app reads as intent extras. */
    public static class Push {
        final String deviceToken;
        final Map<String, String> data;

        Push(String deviceToken, Map<String, String> data) {
            this.deviceToken = deviceToken;
            this.data = data;
        }
    }

    public static class Song {
        String id, artist, title, imageURL, clipURL, album;
    }

    /** One thing a user did to a song (the legacy activity feed): PLAY, LIKE, HUMDING or COMMENT. */
    public static class Action {
        String id, type, userId, songId, body, source, sourceUserId;
        long time;
        /** Where a play was made, when the app sent it. */
        Double lat, lon;
    }

    /** An entry of a user's saved-for-later playlist. */
    public static class PlaylistItem {
        String id, songId, contributorId;
        long time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Song> songs = new LinkedHashMap<>();
    final Map<String, String> twitterRequests = new LinkedHashMap<>();
    /** Request token to the verifier that Twitter's authorisation page handed out for it. */
    final Map<String, String> twitterVerifiers = new LinkedHashMap<>();
    final List<PubnubService.Entry> channelMessages = new ArrayList<>();
    /** The accounts that created the public groups (named in the data file); no one signs in with them. */
    final Map<String, User> curators = new LinkedHashMap<>();
    /** The push messages the push service holds for devices, oldest first. */
    final List<Push> pushes = new ArrayList<>();
    /** What the in-app messaging service holds: its users, access tokens and conversations. */
    final IntercomApi.Data intercom = new IntercomApi.Data();
    /** The legacy activity, oldest first. */
    final List<Action> actions = new ArrayList<>();
    /** Song id to the ids of the users who follow its comments. */
    final Map<String, Set<String>> commentSubscribers = new LinkedHashMap<>();
    /** User id to the saved-for-later items, oldest first. */
    final Map<String, List<PlaylistItem>> favourites = new LinkedHashMap<>();
    private long lastId;

    public Store() {
        loadCommunities();
    }

    private void loadCommunities() {
        InputStream in = Store.class.getResourceAsStream("/communities.json");
        if (in == null) {
            return;
        }
        long now = System.currentTimeMillis();
        JsonArray array = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class);
        for (JsonElement element : array) {
            JsonObject o = element.getAsJsonObject();
            Group g = new Group();
            g.id = o.get("id").getAsString();
            g.topic = o.get("topic").getAsString();
            g.description = o.get("description").getAsString();
            g.imageURL = o.get("imageURL").getAsString();
            g.type = o.get("type").getAsString();
            g.createdTime = now;
            g.updatedTime = now;
            if (o.has("tasks")) {
                for (JsonElement task : o.getAsJsonArray("tasks")) {
                    g.tasks.add(task.getAsJsonObject());
                }
            }
            if (o.has("owner")) {
                JsonObject owner = o.getAsJsonObject("owner");
                User curator = new User();
                curator.id = owner.get("id").getAsString();
                curator.firstName = string(owner, "firstName", null);
                curator.lastName = string(owner, "lastName", null);
                curators.put(curator.id, curator);
                g.ownerId = curator.id;
            }
            groups.put(g.id, g);
        }
    }

    synchronized User register(String email, String password, String firstName, String lastName) {
        User user = new User();
        user.id = newId();
        user.email = email;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        users.put(user.id, user);
        return user;
    }

    synchronized User findByEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** A sign-in service token stands for one account: the same token always gives the same user. */
    synchronized User findOrCreateBySignInToken(String facebookToken, String googleToken) {
        for (User user : users.values()) {
            if ((facebookToken != null && facebookToken.equals(user.facebookToken))
                    || (googleToken != null && googleToken.equals(user.googleToken))) {
                return user;
            }
        }
        // the name and email that the sign-in service gives for its user
        String[] facebook = facebookToken != null ? SignInStandIns.facebookProfile(facebookToken) : null;
        User user = facebook != null ? register(facebook[1], null, facebook[0], "Facebook")
                : register(SignInStandIns.googleAccount(googleToken), null, "Google", "User");
        user.facebookToken = facebookToken;
        user.googleToken = googleToken;
        if (facebookToken != null) {
            user.facebookId = "fb-" + user.id;
        }
        if (googleToken != null) {
            user.googleId = "g-" + user.id;
        }
        return user;
    }

    synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }

    synchronized User byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    synchronized Group directGroup(String userId, String otherUserId) {
        for (Group g : groups.values()) {
            if ("DIRECT".equals(g.type) && g.members.contains(userId) && g.members.contains(otherUserId)) {
                return g;
            }
        }
        Group g = new Group();
        g.id = "d" + (groups.size() + 1);
        g.type = "DIRECT";
        g.topic = "";
        g.description = "";
        g.createdTime = System.currentTimeMillis();
        g.updatedTime = g.createdTime;
        g.ownerId = userId;
        g.members.add(userId);
        g.members.add(otherUserId);
        groups.put(g.id, g);
        return g;
    }

    /** Who created the group: a user, or the curator of a public group. */
    synchronized User owner(Group g) {
        return g.ownerId == null ? null : users.containsKey(g.ownerId) ? users.get(g.ownerId) : curators.get(g.ownerId);
    }

    synchronized Group groupByChannel(String channel) {
        for (Group g : groups.values()) {
            if (g.messageChannel().equals(channel)) {
                return g;
            }
        }
        return null;
    }

    /** A message published on a group's channel counts as the group's activity. */
    synchronized void messagePublished(String channel, JsonObject message) {
        Group g = groupByChannel(channel);
        if (g == null) {
            return;
        }
        g.messageCount++;
        g.updatedTime = System.currentTimeMillis();
        g.lastMessage = message;
        if (message.has("song") && !message.get("song").isJsonNull()) {
            rememberSong(message.getAsJsonObject("song"));
        }
        sharedInChat(g, message);
        pushMessage(g, message);
    }

    /** The other members hear of a message by push, unless they chose none, or friends only and don't follow the author. */
    private void pushMessage(Group g, JsonObject message) {
        User author = users.get(string(message, "sourceUserId", null));
        if (author == null) {
            return;
        }
        for (String id : g.members) {
            User member = users.get(id);
            String notify = g.notify.get(id);
            if (member == null || member == author || "HANGOUT_NOTIF_NONE".equals(notify)
                    || ("HANGOUT_NOTIF_FRIENDS".equals(notify) && !member.following.contains(author.id))) {
                continue;
            }
            push(member, "HANGOUT_MESSAGE", author).put("msg", message.toString());
        }
    }

    /** A push to the user's device, when the user registered one: the type, and who caused it. */
    synchronized Map<String, String> push(User to, String notificationType, User from) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("notificationType", notificationType);
        data.put("userFullName", from.firstName + " " + from.lastName);
        if (from.image != null) {
            data.put("userImage", from.image);
        }
        if (to.deviceToken != null) {
            pushes.add(new Push(to.deviceToken, data));
        }
        return data;
    }

    /** A push about something done to the owner's song card (a like or comment), unless the owner did it. */
    synchronized void pushAboutSong(String ownerId, String notificationType, User from, String songId) {
        User owner = ownerId == null ? null : users.get(ownerId);
        Song song = songs.get(songId);
        if (owner == null || owner == from || song == null) {
            return;
        }
        Map<String, String> data = push(owner, notificationType, from);
        data.put("songTitle", song.title);
        data.put("songArtist", song.artist);
    }

    /** Takes the pushes waiting for a device: what the push service delivers once it reaches the device. */
    public synchronized List<Map<String, String>> takePushes(String deviceToken) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Push push : pushes) {
            if (push.deviceToken.equals(deviceToken)) {
                list.add(push.data);
            }
        }
        pushes.removeIf(push -> push.deviceToken.equals(deviceToken));
        return list;
    }

    synchronized Song rememberSong(JsonObject o) {
        if (o == null || !o.has("id") || o.get("id").isJsonNull()) {
            return null;
        }
        Song song = songs.get(o.get("id").getAsString());
        if (song == null) {
            song = new Song();
            song.id = o.get("id").getAsString();
            songs.put(song.id, song);
        }
        song.artist = string(o, "artist", song.artist);
        song.title = string(o, "title", song.title);
        song.imageURL = string(o, "imageURL", song.imageURL);
        song.clipURL = string(o, "clipURL", song.clipURL);
        return song;
    }

    private static String string(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    /** Hot: the communities with the most messages, then the most members. */
    synchronized List<Group> hotGroups() {
        List<Group> list = communities();
        list.sort(Comparator.comparingLong((Group g) -> g.messageCount).reversed()
                .thenComparing(Comparator.comparingInt((Group g) -> g.members.size()).reversed()));
        return list;
    }

    /** Recommended: the communities the user is not in, those with the most people the user follows first. */
    synchronized List<Group> recommendedGroups(User user) {
        List<Group> list = new ArrayList<>();
        for (Group g : communities()) {
            if (!g.members.contains(user.id)) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingLong((Group g) -> followedMembers(user, g)).reversed()
                .thenComparing(Comparator.comparingInt((Group g) -> g.members.size()).reversed()));
        return list;
    }

    private long followedMembers(User user, Group g) {
        long n = 0;
        for (String member : g.members) {
            if (user.following.contains(member)) {
                n++;
            }
        }
        return n;
    }

    synchronized List<Group> communities() {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (!"DIRECT".equals(g.type)) {
                list.add(g);
            }
        }
        return list;
    }

    synchronized List<User> followers(User user) {
        List<User> list = new ArrayList<>();
        for (User other : users.values()) {
            if (other.following.contains(user.id)) {
                list.add(other);
            }
        }
        return list;
    }

    /** Ids as the app expects them (24 hex digits: comments mention users as |id|). */
    synchronized String newId() {
        return String.format("%024x", ++lastId);
    }

    /** The song a play names by its text: the same artist and title (any case) are the same song. */
    synchronized Song songFor(String title, String artist, String album) {
        for (Song song : songs.values()) {
            if (title != null && title.equalsIgnoreCase(song.title) && artist != null && artist.equalsIgnoreCase(song.artist)) {
                return song;
            }
        }
        Song song = new Song();
        song.id = newId();
        song.title = title;
        song.artist = artist;
        song.album = album;
        songs.put(song.id, song);
        return song;
    }

    synchronized Action addAction(String type, String userId, String songId, long time) {
        Action action = new Action();
        action.id = newId();
        action.type = type;
        action.userId = userId;
        action.songId = songId;
        action.time = time;
        actions.add(action);
        return action;
    }

    /** The actions of the given type (any type for null) on a song, newest first. */
    synchronized List<Action> songActions(String songId, String type) {
        List<Action> list = new ArrayList<>();
        for (int i = actions.size() - 1; i >= 0; i--) {
            Action a = actions.get(i);
            if (a.songId.equals(songId) && (type == null || type.equals(a.type))) {
                list.add(a);
            }
        }
        return list;
    }

    /** The actions of the given type (any type for null) of a user, newest first. */
    synchronized List<Action> userActions(String userId, String type) {
        List<Action> list = new ArrayList<>();
        for (int i = actions.size() - 1; i >= 0; i--) {
            Action a = actions.get(i);
            if (a.userId.equals(userId) && (type == null || type.equals(a.type))) {
                list.add(a);
            }
        }
        return list;
    }

    synchronized Action like(String userId, String songId) {
        for (Action a : actions) {
            if ("LIKE".equals(a.type) && a.userId.equals(userId) && a.songId.equals(songId)) {
                return a;
            }
        }
        return null;
    }

    /** A user's humdinger: the song of the newest HUMDING action, or null. */
    synchronized Song humdinger(String userId) {
        List<Action> humdings = userActions(userId, "HUMDING");
        return humdings.isEmpty() ? null : songs.get(humdings.get(0).songId);
    }

    // --- the profile pages: notifications, songs shared to a user, photo uploads, pairing codes ---

    /** A notification stored when it happens: FOLLOW_NOTIF, SHARE_NOTIF or GROUP_INVITE. */
    public static class Notice {
        String id, type, recipientId, sourceUserId, songId, groupId, body;
        long time;
    }

    final List<Notice> notices = new ArrayList<>();
    /** Ids of notifications (stored or made from likes and comments) that their recipient deleted or read. */
    final Set<String> deletedNotices = new LinkedHashSet<>();
    final Set<String> readNotices = new LinkedHashSet<>();
    /** User id to the songs that others shared to them in a direct chat, oldest first. */
    final Map<String, List<PlaylistItem>> sharedTo = new LinkedHashMap<>();
    /** Uploaded objects by "bucket/key". */
    final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** Chrome pairing code to the id of the user who asked for it. */
    final Map<String, String> chromeCodes = new LinkedHashMap<>();
    /** Users whose YouTube likes are synced. */
    final Set<String> youtubeSynced = new LinkedHashSet<>();
    /** Feedback reports as the feedback SDK posts them ({key, report}), oldest first. */
    final List<JsonObject> feedback = new ArrayList<>();

    synchronized Notice notice(String type, String recipientId, String sourceUserId, String songId, String groupId,
            String body) {
        Notice notice = new Notice();
        notice.id = newId();
        notice.type = type;
        notice.recipientId = recipientId;
        notice.sourceUserId = sourceUserId;
        notice.songId = songId;
        notice.groupId = groupId;
        notice.body = body;
        notice.time = System.currentTimeMillis();
        notices.add(notice);
        return notice;
    }

    /** A song sent in a direct chat is shared to the other member, who is told so. */
    synchronized void sharedInChat(Group g, JsonObject message) {
        if (!"DIRECT".equals(g.type) || !message.has("sourceUserId") || !message.has("song")
                || message.get("song").isJsonNull()) {
            return;
        }
        String from = message.get("sourceUserId").getAsString();
        Song song = rememberSong(message.getAsJsonObject("song"));
        for (String member : g.members) {
            if (!member.equals(from) && song != null) {
                PlaylistItem item = new PlaylistItem();
                item.id = newId();
                item.songId = song.id;
                item.contributorId = from;
                item.time = System.currentTimeMillis();
                sharedTo.computeIfAbsent(member, k -> new ArrayList<>()).add(item);
                notice("SHARE_NOTIF", member, from, song.id, null, null);
            }
        }
    }

    /**
     * A user's notifications, newest first, without the deleted ones: those stored, and one for each like or
     * comment that another user made on this user's card (the action's source user).
     */
    synchronized List<Notice> noticesFor(String userId) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) {
            if (n.recipientId.equals(userId)) {
                list.add(n);
            }
        }
        for (Action a : actions) {
            if (("LIKE".equals(a.type) || "COMMENT".equals(a.type)) && userId.equals(a.sourceUserId)
                    && !userId.equals(a.userId)) {
                Notice n = new Notice();
                n.id = "n" + a.id;
                n.type = "LIKE".equals(a.type) ? "LIKE_NOTIF" : "COMMENT_NOTIF";
                n.recipientId = userId;
                n.sourceUserId = a.userId;
                n.songId = a.songId;
                n.time = a.time;
                list.add(n);
            }
        }
        list.removeIf(n -> deletedNotices.contains(n.id));
        list.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
        return list;
    }
}
