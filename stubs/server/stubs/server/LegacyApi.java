package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The legacy REST API calls of the timeline, song, comment, like and playlist pages (old.api.SoundwaveAPIService), answered from {@link Store}.
 * All activity comes from what the app sends: plays (POST /songs/play), likes, comments and humdingers. The feeds page
 * by lastSeenId: ids grow with time, so a page holds the actions older than the last one the app has.
 */
class LegacyApi {

    private static final String ID = "([^/]+)";
    private static final int PAGE_SIZE = 20;
    private static final int PAGE_USERS = 10;
    private static final int PAGE_COMMENTS = 5;
    private static final Pattern MENTION = Pattern.compile("\\|([A-Fa-f0-9]{24})\\|");
    private static final Pattern HASHTAG = Pattern.compile("(?:\\s|^)#([\\p{L}\\p{N}_]+)");

    private final StubServer server;
    private final Gson gson = new Gson();

    LegacyApi(StubServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store;
    }

    void register() {
        server.route("POST", "/songs/play", this::pushPlays);
        server.route("GET", "/v2/timeline", this::timeline);
        server.route("GET", "/activity", this::timelineNoBatching);
        server.route("GET", "/songs/" + ID + "/page", this::songPage);
        server.route("GET", "/songs/" + ID, r -> song(existingSong(r.param(0)), user(r)));
        server.route("GET", "/songs/" + ID + "/activity", this::songActivity);
        server.route("GET", "/songs/" + ID + "/activity/comments", r -> {
            Store.User me = user(r);
            return feed(page(store().songActions(existingSong(r.param(0)).id, "COMMENT"), r), me);
        });
        server.route("GET", "/activity/tag/" + ID, this::commentsByTag);
        server.route("POST", "/songs/" + ID + "/like", this::like);
        server.route("POST", "/songs/" + ID + "/comment", this::comment);
        server.route("POST", "/songs/" + ID + "/humdings", r -> {
            Store.User me = user(r);
            store().addAction("HUMDING", me.id, existingSong(r.param(0)).id, System.currentTimeMillis());
            return RestApi.ok();
        });
        server.route("DELETE", "/actions/" + ID, this::deleteAction);
        server.route("PUT", "/songs/" + ID + "/notify/(subscribe|unsubscribe)", r -> {
            Store.User me = user(r);
            String songId = existingSong(r.param(0)).id;
            synchronized (store()) {
                Set<String> subscribers = store().commentSubscribers.computeIfAbsent(songId, k -> new LinkedHashSet<>());
                if ("subscribe".equals(r.param(1))) {
                    subscribers.add(me.id);
                } else {
                    subscribers.remove(me.id);
                }
            }
            return RestApi.ok();
        });
        server.route("GET", "/users/" + ID + "/playlists/favourites", this::savedForLater);
        server.route("POST", "/users/" + ID + "/playlists/favourites", this::saveForLater);
        server.route("DELETE", "/playlists/" + ID + "/items/" + ID, this::deletePlaylistItem);
    }

    // --- plays, likes, comments, humdingers ---

    /** Each play names its song by text; the server knows the song from then on and counts the play. */
    private Object pushPlays(StubServer.Request r) {
        Store.User me = user(r);
        JsonObject body = json(r);
        if (!body.has("plays") || !body.get("plays").isJsonArray()) {
            return new StubServer.Status(400, RestApi.error("No plays"));
        }
        for (JsonElement element : body.getAsJsonArray("plays")) {
            JsonObject play = element.getAsJsonObject();
            JsonObject song = play.has("song") && play.get("song").isJsonObject() ? play.getAsJsonObject("song") : null;
            String title = song == null ? null : RestApi.string(song, "title");
            String artist = song == null ? null : RestApi.string(song, "artist");
            if (title == null || artist == null) {
                continue;
            }
            Store.Song s = store().songFor(title, artist, RestApi.string(song, "album"));
            long time = play.has("time") && play.get("time").getAsLong() > 0 ? play.get("time").getAsLong() : System.currentTimeMillis();
            Store.Action action = store().addAction("PLAY", me.id, s.id, time);
            if (play.has("source") && play.get("source").isJsonObject()) {
                action.source = RestApi.string(play.getAsJsonObject("source"), "name");
            }
            if (play.has("location") && play.get("location").isJsonObject()) {
                action.lat = play.getAsJsonObject("location").get("lat").getAsDouble();
                action.lon = play.getAsJsonObject("location").get("lon").getAsDouble();
            }
            synchronized (store()) {
                me.playCount++;
            }
        }
        return RestApi.ok();
    }

    /** Liking a liked song takes the like back (the app sends the same call for both). */
    private Object like(StubServer.Request r) {
        Store.User me = user(r);
        String songId = existingSong(r.param(0)).id;
        synchronized (store()) {
            Store.Action like = store().like(me.id, songId);
            if (like != null) {
                store().actions.remove(like);
            } else {
                like = store().addAction("LIKE", me.id, songId, System.currentTimeMillis());
                String source = RestApi.string(json(r), "id");
                like.sourceUserId = "-1".equals(source) ? null : source;
                Store.User owner = like.sourceUserId == null ? null : store().users.get(like.sourceUserId);
                if (owner != null && owner.notifyLikes) {
                    store().pushAboutSong(owner.id, "LIKE_NOTIF", me, songId);
                }
            }
        }
        return RestApi.ok();
    }

    private Object comment(StubServer.Request r) {
        Store.User me = user(r);
        String songId = existingSong(r.param(0)).id;
        JsonObject body = json(r);
        JsonObject comment = body.has("comment") && body.get("comment").isJsonObject() ? body.getAsJsonObject("comment") : null;
        String text = comment == null ? null : RestApi.string(comment, "body");
        if (text == null || text.trim().isEmpty()) {
            return new StubServer.Status(400, RestApi.error("A comment needs a body"));
        }
        Store.Action action = store().addAction("COMMENT", me.id, songId, System.currentTimeMillis());
        action.body = text;
        action.sourceUserId = RestApi.string(body, "actionSourceUserId");
        Store.User owner = action.sourceUserId == null ? null : store().users.get(action.sourceUserId);
        if (owner != null && owner.notifyComments) {
            store().pushAboutSong(owner.id, "COMMENT_NOTIF", me, songId);
        }
        return RestApi.ok();
    }

    /** Only the user who did an action may delete it. */
    private Object deleteAction(StubServer.Request r) {
        Store.User me = user(r);
        synchronized (store()) {
            for (Store.Action action : store().actions) {
                if (action.id.equals(r.param(0))) {
                    if (!action.userId.equals(me.id)) {
                        return new StubServer.Status(403, RestApi.error("Not your action"));
                    }
                    store().actions.remove(action);
                    if ("PLAY".equals(action.type)) {
                        me.playCount--;
                    }
                    return RestApi.ok();
                }
            }
        }
        return new StubServer.Status(404, RestApi.error("No such action"));
    }

    // --- feeds ---

    /** The actions of the users the caller follows and the caller's own, newest first. */
    private List<Store.Action> timelineActions(Store.User me) {
        List<Store.Action> list = new ArrayList<>();
        synchronized (store()) {
            for (int i = store().actions.size() - 1; i >= 0; i--) {
                Store.Action a = store().actions.get(i);
                if (a.userId.equals(me.id) || me.following.contains(a.userId)) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    /** One card per action, except that plays one user made one after another share a card. */
    private Object timeline(StubServer.Request r) {
        Store.User me = user(r);
        List<Store.Action> page = page(timelineActions(me), r);
        JsonArray batches = new JsonArray();
        JsonArray current = null;
        Store.Action previous = null;
        for (Store.Action a : page) {
            boolean sameBatch = previous != null && "PLAY".equals(a.type) && "PLAY".equals(previous.type)
                    && a.userId.equals(previous.userId);
            if (!sameBatch) {
                JsonObject batch = new JsonObject();
                current = new JsonArray();
                batch.add("activities", current);
                batches.add(batch);
            }
            JsonObject wrapped = new JsonObject();
            wrapped.add("action", action(a, true));
            current.add(wrapped);
            previous = a;
        }
        JsonObject reply = new JsonObject();
        reply.add("batchedActivities", batches);
        reply.add("users", users(userIds(page), me));
        return reply;
    }

    private Object timelineNoBatching(StubServer.Request r) {
        Store.User me = user(r);
        JsonArray results = new JsonArray();
        for (Store.Action a : page(timelineActions(me), r)) {
            JsonObject entry = new JsonObject();
            entry.add("action", action(a, true));
            entry.add("userDetails", user(store().users.get(a.userId), me));
            results.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    /** The filters that are sent pick the types: plays, rates (likes), comments, humdings; none sent means all. */
    private Object songActivity(StubServer.Request r) {
        Store.User me = user(r);
        String songId = existingSong(r.param(0)).id;
        Map<String, String> filters = new LinkedHashMap<>();
        filters.put("plays", "PLAY");
        filters.put("rates", "LIKE");
        filters.put("comments", "COMMENT");
        filters.put("humdings", "HUMDING");
        filters.put("buckets", "BUCKET");
        Set<String> types = new LinkedHashSet<>();
        boolean anySent = false;
        for (Map.Entry<String, String> filter : filters.entrySet()) {
            String value = r.query.get(filter.getKey());
            anySent |= value != null;
            if ("true".equals(value)) {
                types.add(filter.getValue());
            }
        }
        List<Store.Action> list = new ArrayList<>();
        for (Store.Action a : store().songActions(songId, null)) {
            if (!anySent || types.contains(a.type)) {
                list.add(a);
            }
        }
        return feed(page(list, r), me);
    }

    /** The comments that carry #tag (any case), newest first. */
    private Object commentsByTag(StubServer.Request r) {
        Store.User me = user(r);
        String tag = r.param(0).replaceFirst("^#", "");
        List<Store.Action> list = new ArrayList<>();
        synchronized (store()) {
            for (int i = store().actions.size() - 1; i >= 0; i--) {
                Store.Action a = store().actions.get(i);
                if ("COMMENT".equals(a.type) && tags(a.body).stream().anyMatch(t -> t.equalsIgnoreCase(tag))) {
                    list.add(a);
                }
            }
        }
        return feed(page(list, r), me);
    }

    /** ActivityFeed: results of {action, time, userDetails}, and the users that comments mention. */
    private JsonObject feed(List<Store.Action> actions, Store.User me) {
        JsonArray results = new JsonArray();
        for (Store.Action a : actions) {
            JsonObject entry = new JsonObject();
            entry.add("action", action(a, true));
            entry.addProperty("time", a.time);
            entry.add("userDetails", user(store().users.get(a.userId), me));
            results.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        reply.add("userSummaries", users(userIds(actions), me));
        return reply;
    }

    /** The actions after lastSeenId (older ones), at most one page. */
    private static List<Store.Action> page(List<Store.Action> newestFirst, StubServer.Request r) {
        String lastSeenId = r.query.get("lastSeenId");
        List<Store.Action> page = new ArrayList<>();
        for (Store.Action a : newestFirst) {
            if ((lastSeenId == null || a.id.compareTo(lastSeenId) < 0) && page.size() < PAGE_SIZE) {
                page.add(a);
            }
        }
        return page;
    }

    // --- the song page ---

    private Object songPage(StubServer.Request r) {
        Store.User me = user(r);
        Store.Song song = existingSong(r.param(0));
        List<Store.Action> plays = store().songActions(song.id, "PLAY");
        List<Store.Action> comments = store().songActions(song.id, "COMMENT");
        List<Store.Action> shownComments = comments.subList(0, Math.min(PAGE_COMMENTS, comments.size()));
        List<Store.Action> playedBy = latestPerUser(plays);
        List<Store.Action> likedBy = latestPerUser(store().songActions(song.id, "LIKE"));

        JsonObject reply = new JsonObject();
        reply.add("song", song(song, me));
        reply.addProperty("liked", store().like(me.id, song.id) != null);
        reply.addProperty("subscribedToComments", subscribed(song.id, me.id));
        reply.add("comments", actions(shownComments));
        reply.add("likedBy", actions(likedBy));
        reply.add("playedBy", actions(playedBy));
        Set<String> ids = userIds(shownComments);
        ids.addAll(userIds(likedBy));
        ids.addAll(userIds(playedBy));
        if (!plays.isEmpty()) {
            Store.Action first = plays.get(plays.size() - 1);
            reply.addProperty("firstPlayedUser", first.userId);
            reply.addProperty("firstPlayedTime", first.time);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Store.Action play : plays) {
                counts.merge(play.userId, 1, Integer::sum);
            }
            String most = null;
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                if (most == null || count.getValue() > counts.get(most)) {
                    most = count.getKey();
                }
            }
            reply.addProperty("mostPlayedUser", most);
            reply.addProperty("mostPlayedCount", counts.get(most));
            ids.add(first.userId);
            ids.add(most);
        }
        reply.add("users", users(ids, me));
        return reply;
    }

    /** The newest action of each user, at most one page of users. */
    private static List<Store.Action> latestPerUser(List<Store.Action> newestFirst) {
        Map<String, Store.Action> latest = new LinkedHashMap<>();
        for (Store.Action a : newestFirst) {
            if (latest.size() < PAGE_USERS) {
                latest.putIfAbsent(a.userId, a);
            }
        }
        return new ArrayList<>(latest.values());
    }

    /** The card Actions that the song page reads: their source is a plain name. */
    private JsonArray actions(List<Store.Action> list) {
        JsonArray array = new JsonArray();
        for (Store.Action a : list) {
            JsonObject card = action(a, false);
            if (a.source != null) {
                card.addProperty("source", a.source);
            }
            array.add(card);
        }
        return array;
    }

    private boolean subscribed(String songId, String userId) {
        synchronized (store()) {
            Set<String> subscribers = store().commentSubscribers.get(songId);
            return subscribers != null && subscribers.contains(userId);
        }
    }

    // --- saved for later ---

    private static String favouritesId(String userId) {
        return "favourites-" + userId;
    }

    private Object savedForLater(StubServer.Request r) {
        Store.User me = user(r);
        Store.User owner = existingUser(r.param(0));
        int pageNumber = r.query.containsKey("pageNumber") ? Integer.parseInt(r.query.get("pageNumber")) : 0;
        List<Store.PlaylistItem> items;
        synchronized (store()) {
            items = new ArrayList<>(store().favourites.getOrDefault(owner.id, new ArrayList<>()));
        }
        JsonArray array = new JsonArray();
        for (int i = items.size() - 1 - pageNumber * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
            Store.PlaylistItem item = items.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", item.id);
            o.addProperty("songId", item.songId);
            o.add("song", song(store().songs.get(item.songId), me));
            o.addProperty("contributorId", item.contributorId);
            o.add("contributor", user(store().users.get(item.contributorId), me));
            o.addProperty("time", item.time);
            array.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", favouritesId(owner.id));
        reply.addProperty("ownerId", owner.id);
        reply.addProperty("playlistType", "FAVOURITES");
        reply.add("owner", user(owner, me));
        reply.add("items", array);
        return reply;
    }

    /** A user saves to their own list; a song already on it stays there once. */
    private Object saveForLater(StubServer.Request r) {
        Store.User me = user(r);
        if (!me.id.equals(r.param(0))) {
            return new StubServer.Status(403, RestApi.error("Not your playlist"));
        }
        String songId = existingSong(RestApi.string(json(r), "songId")).id;
        synchronized (store()) {
            List<Store.PlaylistItem> items = store().favourites.computeIfAbsent(me.id, k -> new ArrayList<>());
            for (Store.PlaylistItem item : items) {
                if (item.songId.equals(songId)) {
                    return RestApi.ok();
                }
            }
            Store.PlaylistItem item = new Store.PlaylistItem();
            item.id = store().newId();
            item.songId = songId;
            item.contributorId = me.id;
            item.time = System.currentTimeMillis();
            items.add(item);
        }
        return RestApi.ok();
    }

    private Object deletePlaylistItem(StubServer.Request r) {
        Store.User me = user(r);
        if (!favouritesId(me.id).equals(r.param(0))) {
            return new StubServer.Status(403, RestApi.error("Not your playlist"));
        }
        synchronized (store()) {
            List<Store.PlaylistItem> items = store().favourites.getOrDefault(me.id, new ArrayList<>());
            if (items.removeIf(item -> item.id.equals(r.param(1)))) {
                return RestApi.ok();
            }
        }
        return new StubServer.Status(404, RestApi.error("No such item"));
    }

    // --- wire forms ---

    /** ActionTransport, with or without its song. */
    JsonObject action(Store.Action a, boolean withSong) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("actionType", a.type);
        o.addProperty("userId", a.userId);
        o.addProperty("songId", a.songId);
        o.addProperty("time", a.time);
        o.addProperty("createTime", a.time);
        o.addProperty("actionSourceUserId", a.sourceUserId);
        if (withSong) {
            o.add("song", song(store().songs.get(a.songId), null));
        }
        if (a.source != null) {
            JsonObject source = new JsonObject();
            source.addProperty("name", a.source);
            o.add("source", source);
        }
        if (a.body != null) {
            JsonObject comment = new JsonObject();
            comment.addProperty("body", a.body);
            comment.add("tags", gson.toJsonTree(tags(a.body)));
            comment.add("userIds", gson.toJsonTree(mentions(a.body)));
            o.add("comment", comment);
        }
        return o;
    }

    /** SongTransport and the legacy Song: the counts come from the actions; liked and subscribed for the caller. */
    JsonObject song(Store.Song s, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("title", s.title);
        o.addProperty("artist", s.artist);
        o.addProperty("album", s.album);
        o.addProperty("imageURL", s.imageURL);
        o.addProperty("imageURL_200", s.imageURL);
        // A song with no clip of its own previews the clip this machine makes of it (MediaServices).
        o.addProperty("clipURL", s.clipURL != null ? s.clipURL : "http://127.0.0.1:" + server.port + "/clips/" + s.id + ".wav");
        int plays = store().songActions(s.id, "PLAY").size();
        int likes = store().songActions(s.id, "LIKE").size();
        o.addProperty("playCount", plays);
        o.addProperty("totalPlays", plays);
        o.addProperty("likeCount", likes);
        o.addProperty("totalLikes", likes);
        o.addProperty("commentCount", store().songActions(s.id, "COMMENT").size());
        if (me != null) {
            o.addProperty("rating", store().like(me.id, s.id) != null ? 1 : 0);
            o.addProperty("subscribedToComments", subscribed(s.id, me.id));
        }
        return o;
    }

    /** The legacy User. */
    JsonObject user(Store.User u, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("image", u.image);
        o.addProperty("coverImage", u.coverImage);
        o.addProperty("claimToFame", u.bio);
        o.addProperty("place", u.place);
        o.addProperty("playCount", u.playCount);
        o.addProperty("following", me != null && me.following.contains(u.id));
        return o;
    }

    /** The users who did the actions and those their comments mention. */
    private Set<String> userIds(Collection<Store.Action> actions) {
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Action a : actions) {
            ids.add(a.userId);
            if (a.body != null) {
                ids.addAll(mentions(a.body));
            }
        }
        return ids;
    }

    private JsonArray users(Collection<String> ids, Store.User me) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            Store.User u = store().users.get(id);
            if (u != null) {
                array.add(user(u, me));
            }
        }
        return array;
    }

    static List<String> mentions(String body) {
        List<String> ids = new ArrayList<>();
        Matcher m = MENTION.matcher(body);
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids;
    }

    static List<String> tags(String body) {
        List<String> tags = new ArrayList<>();
        Matcher m = HASHTAG.matcher(body == null ? "" : body);
        while (m.find()) {
            tags.add(m.group(1).toLowerCase(Locale.ROOT));
        }
        return tags;
    }

    // --- requests ---

    private Store.User user(StubServer.Request r) {
        Store.User user = store().byToken(r.authToken);
        if (user == null) {
            throw new RestApi.Refused(403);
        }
        return user;
    }

    private Store.User existingUser(String id) {
        Store.User user = store().users.get(id);
        if (user == null) {
            throw new RestApi.Refused(404);
        }
        return user;
    }

    private Store.Song existingSong(String id) {
        Store.Song song = id == null ? null : store().songs.get(id);
        if (song == null) {
            throw new RestApi.Refused(404);
        }
        return song;
    }

    private JsonObject json(StubServer.Request r) {
        return r.body == null || r.body.isEmpty() ? new JsonObject() : gson.fromJson(r.body, JsonObject.class);
    }
}
