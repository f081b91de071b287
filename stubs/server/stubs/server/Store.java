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
    }

    public static class Song {
        String id, artist, title, imageURL, clipURL;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Song> songs = new LinkedHashMap<>();
    final Map<String, String> twitterRequests = new LinkedHashMap<>();
    final List<PubnubService.Entry> channelMessages = new ArrayList<>();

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
            groups.put(g.id, g);
        }
    }

    synchronized User register(String email, String password, String firstName, String lastName) {
        User user = new User();
        user.id = "u" + (users.size() + 1);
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
        User user = register(null, null, facebookToken != null ? "Facebook" : "Google", "User");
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
        g.members.add(userId);
        g.members.add(otherUserId);
        groups.put(g.id, g);
        return g;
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
            g.songCount++;
            rememberSong(message.getAsJsonObject("song"));
        }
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
}
