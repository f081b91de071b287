package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The legacy REST API calls of the profile, notifications, settings, Chrome pairing and music map pages (old.api.SoundwaveAPIService, SoundwavePlaysAPIService), answered from {@link Store}.
 */
class LegacyProfileApi {

    private static final String ID = "([^/]+)";
    private static final int PAGE_SIZE = 20;
    private static final int BOX_SIZE = 8;

    private final StubServer server;
    private final Gson gson = new Gson();
    /** The wire forms of songs and actions, shared with the timeline and song pages. */
    private final LegacyApi legacy;

    LegacyProfileApi(StubServer server) {
        this.server = server;
        this.legacy = new LegacyApi(server);
    }

    private Store store() {
        return server.store;
    }

    void register() {
        server.route("GET", "/users/" + ID + "/profile", this::profile);
        server.route("GET", "/users/" + ID + "/activity", this::activity);
        server.route("GET", "/users/" + ID + "/chart", this::chart);
        server.route("GET", "/users/" + ID + "/playlists/shared", this::shared);
        server.route("DELETE", "/playlists/(shared-[^/]+)/items/" + ID, this::deleteShared);
        server.route("GET", "/users/" + ID + "/notifications", this::notifications);
        server.route("DELETE", "/notifications/" + ID, r -> {
            Store.User me = user(r);
            synchronized (store()) {
                for (Store.Notice n : store().noticesFor(me.id)) {
                    if (n.id.equals(r.param(0))) {
                        store().deletedNotices.add(n.id);
                        return RestApi.ok();
                    }
                }
            }
            return new StubServer.Status(404, RestApi.error("No such notification"));
        });
        server.route("POST", "/users/" + ID + "/notifications/read/all", r -> {
            Store.User me = own(r);
            synchronized (store()) {
                for (Store.Notice n : store().noticesFor(me.id)) {
                    store().readNotices.add(n.id);
                }
            }
            return RestApi.ok();
        });
        server.route("PUT", "/users/" + ID + "/notifications/settings", r -> {
            Store.User me = own(r);
            JsonObject body = json(r);
            synchronized (store()) {
                me.notifyLikes = flag(body, "likes", me.notifyLikes);
                me.notifyFollows = flag(body, "follows", me.notifyFollows);
                me.notifyComments = flag(body, "comments", me.notifyComments);
            }
            return RestApi.ok();
        });
        server.route("PUT", "/users/" + ID, this::updateUser);
        server.route("GET", "/users/upload-image-token", r -> {
            user(r);
            JsonObject reply = new JsonObject();
            reply.addProperty("accessKeyId", "AKID" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            reply.addProperty("secretAccessKey", UUID.randomUUID().toString());
            reply.addProperty("sessionToken", UUID.randomUUID().toString());
            return reply;
        });
        server.route("POST", "/users/" + ID + "/google/youtube/sync", r -> {
            Store.User me = own(r);
            if (me.googleId == null) {
                return new StubServer.Status(403, RestApi.error("No Google account linked"));
            }
            synchronized (store()) {
                if (!store().youtubeSynced.add(me.id)) {
                    return new StubServer.Status(409, RestApi.error("Already synced"));
                }
            }
            return RestApi.ok();
        });
        server.route("DELETE", "/users/" + ID + "/google/youtube/sync", r -> {
            Store.User me = own(r);
            synchronized (store()) {
                store().youtubeSynced.remove(me.id);
            }
            return RestApi.ok();
        });
        server.route("POST", "/location/recent", this::locationPlays);
        server.route("POST", "/auth/permission/play/request", r -> {
            Store.User me = user(r);
            String code;
            synchronized (store()) {
                do {
                    code = String.format("%06d", (int) (Math.random() * 1000000));
                } while (store().chromeCodes.containsKey(code));
                store().chromeCodes.put(code, me.id);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code);
            return reply;
        });
        registerPeopleRoutes();
        // The help, terms, privacy and licences pages that Settings opens in its web view.
        server.route("GET", "/(help|terms|privacy|licences)", r -> new StubServer.Content("text/html; charset=UTF-8",
                ("<html><head><title>" + r.param(0) + "</title></head><body><h1>" + r.param(0) + "</h1></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // The legacy membership calls of an invite's accept and decline: the caller joins (answered with the
        // legacy Group) or leaves, as the group pages' membership calls do.
        server.route("PUT", "/hangouts/" + ID + "/member/" + ID, r -> {
            Store.Group group = invitedGroup(r);
            synchronized (store()) {
                group.members.add(r.param(1));
                group.notify.put(r.param(1), "HANGOUT_NOTIF_FRIENDS");
            }
            return legacyGroup(group);
        });
        server.route("DELETE", "/hangouts/" + ID + "/member/" + ID, r -> {
            Store.Group group = invitedGroup(r);
            synchronized (store()) {
                group.members.remove(r.param(1));
                group.notify.remove(r.param(1));
            }
            return RestApi.ok();
        });
    }

    /** The group of a membership call, which a user makes only for themselves. */
    private Store.Group invitedGroup(StubServer.Request r) {
        if (!user(r).id.equals(r.param(1))) {
            throw new RestApi.Refused(403);
        }
        Store.Group group = store().groups.get(r.param(0));
        if (group == null) {
            throw new RestApi.Refused(404);
        }
        return group;
    }

    /** The legacy Group (old.model.Group). */
    private static JsonObject legacyGroup(Store.Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("topic", g.topic);
        o.addProperty("description", g.description);
        o.addProperty("owner", g.ownerId);
        o.addProperty("imageURL", g.imageURL);
        o.addProperty("messageChannel", g.messageChannel());
        o.addProperty("globalMessageChannel", g.globalMessageChannel());
        o.addProperty("createdTime", g.createdTime);
        o.addProperty("updatedTime", g.updatedTime);
        return o;
    }

    // --- the profile and its lists ---

    /** UserProfileTransport: the songs and users once, the boxes by id. Saved for later only to its owner. */
    private Object profile(StubServer.Request r) {
        Store.User me = user(r);
        Store.User owner = existingUser(r.param(0));
        Set<String> songIds = new LinkedHashSet<>();
        Set<String> userIds = new LinkedHashSet<>();
        JsonObject reply = new JsonObject();
        reply.add("user", user(owner, me));
        reply.add("recentLikes", actions(first(store().userActions(owner.id, "LIKE"), BOX_SIZE), songIds));
        reply.add("recentPlays", actions(first(store().userActions(owner.id, "PLAY"), BOX_SIZE), songIds));
        JsonArray topPlays = new JsonArray();
        for (Map.Entry<String, Integer> entry : first(topPlays(owner.id), BOX_SIZE)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", entry.getKey());
            o.addProperty("playCount", entry.getValue());
            topPlays.add(o);
            songIds.add(entry.getKey());
        }
        reply.add("topPlays", topPlays);
        reply.addProperty("topPlaysPeriod", "ALL_TIME");
        List<Store.PlaylistItem> saved;
        List<Store.PlaylistItem> sharedTo;
        synchronized (store()) {
            saved = new ArrayList<>(store().favourites.getOrDefault(owner.id, new ArrayList<>()));
            sharedTo = new ArrayList<>(store().sharedTo.getOrDefault(owner.id, new ArrayList<>()));
        }
        reply.add("savedForLater", owner == me ? items(newestFirst(saved), songIds, userIds) : new JsonArray());
        reply.add("sharedTo", items(newestFirst(sharedTo), songIds, userIds));
        Store.Song humdinger = store().humdinger(owner.id);
        if (humdinger != null) {
            songIds.add(humdinger.id);
        }
        JsonArray songs = new JsonArray();
        for (String id : songIds) {
            songs.add(legacy.song(store().songs.get(id), me));
        }
        reply.add("songs", songs);
        JsonArray users = new JsonArray();
        for (String id : userIds) {
            users.add(user(store().users.get(id), me));
        }
        reply.add("users", users);
        return reply;
    }

    /** The filters that are sent as true pick the types (plays, rates, comments, humdings); none true means all. */
    private Object activity(StubServer.Request r) {
        Store.User me = user(r);
        Store.User owner = existingUser(r.param(0));
        Map<String, String> filters = new LinkedHashMap<>();
        filters.put("plays", "PLAY");
        filters.put("rates", "LIKE");
        filters.put("comments", "COMMENT");
        filters.put("humdings", "HUMDING");
        Set<String> types = new LinkedHashSet<>();
        for (Map.Entry<String, String> filter : filters.entrySet()) {
            if ("true".equals(r.query.get(filter.getKey()))) {
                types.add(filter.getValue());
            }
        }
        String lastSeenId = r.query.get("lastSeenId");
        JsonArray results = new JsonArray();
        for (Store.Action a : store().userActions(owner.id, null)) {
            if ((types.isEmpty() || types.contains(a.type)) && (lastSeenId == null || a.id.compareTo(lastSeenId) < 0)
                    && results.size() < PAGE_SIZE) {
                JsonObject entry = new JsonObject();
                entry.add("action", legacy.action(a, true));
                entry.addProperty("time", a.time);
                entry.add("userDetails", user(owner, me));
                results.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        reply.add("userSummaries", new JsonArray());
        return reply;
    }

    /** ChartTransport: the user's most played songs, with the user's play count of each. */
    private Object chart(StubServer.Request r) {
        Store.User me = user(r);
        Store.User owner = existingUser(r.param(0));
        JsonArray results = new JsonArray();
        for (Map.Entry<String, Integer> entry : first(topPlays(owner.id), PAGE_SIZE)) {
            JsonObject statistic = new JsonObject();
            statistic.addProperty("userId", owner.id);
            statistic.addProperty("songId", entry.getKey());
            statistic.addProperty("playCount", entry.getValue());
            JsonObject statistics = new JsonObject();
            statistics.add("subjectUser", statistic);
            JsonObject o = new JsonObject();
            o.add("song", legacy.song(store().songs.get(entry.getKey()), me));
            o.add("userStatistics", statistics);
            results.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    private Object shared(StubServer.Request r) {
        Store.User me = user(r);
        Store.User owner = existingUser(r.param(0));
        List<Store.PlaylistItem> items;
        synchronized (store()) {
            items = newestFirst(new ArrayList<>(store().sharedTo.getOrDefault(owner.id, new ArrayList<>())));
        }
        String lastSeenId = r.query.get("lastSeenId");
        JsonArray array = new JsonArray();
        for (Store.PlaylistItem item : items) {
            if ((lastSeenId == null || item.id.compareTo(lastSeenId) < 0) && array.size() < PAGE_SIZE) {
                JsonObject o = item(item, null, null);
                o.add("song", legacy.song(store().songs.get(item.songId), me));
                o.add("contributor", user(store().users.get(item.contributorId), me));
                array.add(o);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "shared-" + owner.id);
        reply.addProperty("ownerId", owner.id);
        reply.addProperty("playlistType", "USER_SHARED");
        reply.add("owner", user(owner, me));
        reply.add("items", array);
        return reply;
    }

    /** Only the owner of the shared list removes from it. */
    private Object deleteShared(StubServer.Request r) {
        Store.User me = user(r);
        if (!("shared-" + me.id).equals(r.param(0))) {
            return new StubServer.Status(403, RestApi.error("Not your playlist"));
        }
        synchronized (store()) {
            if (store().sharedTo.getOrDefault(me.id, new ArrayList<>()).removeIf(i -> i.id.equals(r.param(1)))) {
                return RestApi.ok();
            }
        }
        return new StubServer.Status(404, RestApi.error("No such item"));
    }

    // --- notifications ---

    /** CardListTransport of Notification, newest first, paged by lastSeenId. */
    private Object notifications(StubServer.Request r) {
        Store.User me = own(r);
        String lastSeenId = r.query.get("lastSeenId");
        List<Store.Notice> all = store().noticesFor(me.id);
        boolean seen = lastSeenId == null;
        JsonArray results = new JsonArray();
        for (Store.Notice n : all) {
            if (seen && results.size() < PAGE_SIZE) {
                results.add(notification(n, me));
            }
            seen |= n.id.equals(lastSeenId);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    private JsonObject notification(Store.Notice n, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("notifType", n.type);
        o.addProperty("creationDate", n.time);
        o.addProperty("recipientId", n.recipientId);
        o.add("recipient", user(me, me));
        o.addProperty("sourceUserId", n.sourceUserId);
        o.add("sourceUser", user(store().users.get(n.sourceUserId), me));
        o.addProperty("read", store().readNotices.contains(n.id));
        if (n.songId != null) {
            o.add("song", legacy.song(store().songs.get(n.songId), me));
        }
        if (n.groupId != null) {
            JsonObject message = new JsonObject();
            message.addProperty("body", n.body);
            message.addProperty("hangoutId", n.groupId);
            message.addProperty("messageChannel", "group-" + n.groupId);
            message.addProperty("sourceUserId", n.sourceUserId);
            o.add("soundwaveMessage", message);
        }
        return o;
    }

    // --- edit profile and password ---

    /** UserUpdateTransport (the fields sent replace the stored ones) or PasswordUpdateTransport. */
    private Object updateUser(StubServer.Request r) {
        Store.User me = own(r);
        JsonObject body = json(r);
        synchronized (store()) {
            if (body.has("password")) {
                String password = RestApi.string(body, "password");
                if (password == null || password.isEmpty()) {
                    return new StubServer.Status(400, RestApi.error("A password can't be empty"));
                }
                me.password = password;
            }
            me.firstName = body.has("firstName") ? RestApi.string(body, "firstName") : me.firstName;
            me.lastName = body.has("lastName") ? RestApi.string(body, "lastName") : me.lastName;
            me.bio = body.has("claimToFame") ? RestApi.string(body, "claimToFame") : me.bio;
            me.place = body.has("place") ? RestApi.string(body, "place") : me.place;
            me.image = body.has("image") ? RestApi.string(body, "image") : me.image;
            me.coverImage = body.has("coverImage") ? RestApi.string(body, "coverImage") : me.coverImage;
        }
        return RestApi.ok();
    }

    // --- the music map ---

    /** LocationActivityFeed: the plays with a location inside the polygon, newest first. */
    private Object locationPlays(StubServer.Request r) {
        Store.User me = user(r);
        JsonObject body = json(r);
        List<double[]> polygon = new ArrayList<>();
        if (body.has("locations") && body.get("locations").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("locations")) {
                JsonObject point = e.getAsJsonObject();
                polygon.add(new double[] {point.get("lon").getAsDouble(), point.get("lat").getAsDouble()});
            }
        }
        JsonArray results = new JsonArray();
        List<Store.Action> plays;
        synchronized (store()) {
            plays = newestFirst(store().actions);
        }
        for (Store.Action a : plays) {
            if ("PLAY".equals(a.type) && a.lat != null && a.lon != null && inside(polygon, a.lon, a.lat) && results.size() < PAGE_SIZE) {
                JsonObject location = new JsonObject();
                location.addProperty("lat", a.lat);
                location.addProperty("lon", a.lon);
                JsonObject o = new JsonObject();
                o.add("location", location);
                o.addProperty("time", a.time);
                o.add("song", legacy.song(store().songs.get(a.songId), me));
                results.add(o);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    /** Even-odd rule; a polygon of fewer than 3 points holds nothing. */
    static boolean inside(List<double[]> polygon, double x, double y) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get(j);
            if ((a[1] > y) != (b[1] > y) && x < (b[0] - a[0]) * (y - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        return polygon.size() >= 3 && in;
    }

    // --- wire forms ---

    /** The legacy User with the counts the stat strip shows and the humdinger id. */
    private JsonObject user(Store.User u, Store.User me) {
        JsonObject o = legacy.user(u, me);
        o.addProperty("email", u == me ? u.email : null);
        o.addProperty("playCount", store().userActions(u.id, "PLAY").size());
        o.addProperty("followerCount", store().followers(u).size());
        o.addProperty("followingCount", u.following.size());
        Store.Song humdinger = store().humdinger(u.id);
        o.addProperty("humdingerId", humdinger == null ? null : humdinger.id);
        return o;
    }

    private JsonArray actions(List<Store.Action> list, Set<String> songIds) {
        JsonArray array = new JsonArray();
        for (Store.Action a : list) {
            array.add(legacy.action(a, false));
            songIds.add(a.songId);
        }
        return array;
    }

    private JsonArray items(List<Store.PlaylistItem> list, Set<String> songIds, Set<String> userIds) {
        JsonArray array = new JsonArray();
        for (Store.PlaylistItem item : first(list, BOX_SIZE)) {
            array.add(item(item, songIds, userIds));
        }
        return array;
    }

    private static JsonObject item(Store.PlaylistItem item, Set<String> songIds, Set<String> userIds) {
        JsonObject o = new JsonObject();
        o.addProperty("id", item.id);
        o.addProperty("songId", item.songId);
        o.addProperty("contributorId", item.contributorId);
        o.addProperty("time", item.time);
        if (songIds != null) {
            songIds.add(item.songId);
            userIds.add(item.contributorId);
        }
        return o;
    }

    /** Song id to the user's play count, most played first. */
    private List<Map.Entry<String, Integer>> topPlays(String userId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.Action play : store().userActions(userId, "PLAY")) {
            counts.merge(play.songId, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    private static <T> List<T> newestFirst(List<T> oldestFirst) {
        List<T> list = new ArrayList<>(oldestFirst);
        java.util.Collections.reverse(list);
        return list;
    }

    private static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    private static boolean flag(JsonObject body, String key, boolean fallback) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsBoolean() : fallback;
    }

    // --- requests ---

    private Store.User user(StubServer.Request r) {
        Store.User user = store().byToken(r.authToken);
        if (user == null) {
            throw new RestApi.Refused(403);
        }
        return user;
    }

    /** The caller, who may only change or read their own data at this path. */
    private Store.User own(StubServer.Request r) {
        Store.User me = user(r);
        if (!me.id.equals(r.param(0))) {
            throw new RestApi.Refused(403);
        }
        return me;
    }

    private Store.User existingUser(String id) {
        Store.User user = store().users.get(id);
        if (user == null) {
            throw new RestApi.Refused(404);
        }
        return user;
    }

    private JsonObject json(StubServer.Request r) {
        return r.body == null || r.body.isEmpty() ? new JsonObject() : gson.fromJson(r.body, JsonObject.class);
    }

    // --- people: user search, followers and following (the legacy user lists) ---

    private void registerPeopleRoutes() {
        server.route("GET", "/users/search/" + ID, r -> {
            Store.User me = user(r);
            String query = r.param(0).trim().toLowerCase(Locale.US);
            List<Store.User> found = new ArrayList<>();
            synchronized (store()) {
                for (Store.User u : store().users.values()) {
                    String name = ((u.firstName == null ? "" : u.firstName) + " "
                            + (u.lastName == null ? "" : u.lastName)).toLowerCase(Locale.US);
                    if (!query.isEmpty() && name.contains(query)) {
                        found.add(u);
                    }
                }
            }
            return userPage(found, me, r);
        });
        server.route("GET", "/users/" + ID + "/followers", r -> userPage(store().followers(existingUser(r.param(0))),
                user(r), r));
        server.route("GET", "/users/" + ID + "/following", r -> {
            Store.User owner = existingUser(r.param(0));
            List<Store.User> following = new ArrayList<>();
            synchronized (store()) {
                for (String id : owner.following) {
                    following.add(store().users.get(id));
                }
            }
            return userPage(following, user(r), r);
        });
    }

    /** CardListTransport of legacy users: the page that pageNumber names (none for the first), PAGE_SIZE a page. */
    private JsonObject userPage(List<Store.User> list, Store.User me, StubServer.Request r) {
        String pageNumber = r.query.get("pageNumber");
        int from = (pageNumber == null ? 0 : Integer.parseInt(pageNumber)) * PAGE_SIZE;
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, list.size()); i++) {
            results.add(user(list.get(i), me));
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }
}
