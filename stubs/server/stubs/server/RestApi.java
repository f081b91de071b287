package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The app's REST API (the calls of com.ixnonex.soundwave.api.ApiClient), answered from {@link Store}.
 */
class RestApi {

    private static final String ID = "([^/]+)";

    private final StubServer server;
    private final Gson gson = new Gson();

    RestApi(StubServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store;
    }

    void register() {
        server.route("POST", "/users", this::register);
        server.route("POST", "/users/login", this::login);
        server.route("POST", "/users/logout", r -> {
            store().logout(r.authToken);
            return ok();
        });
        server.route("POST", "/users/device-token", r -> {
            user(r).deviceToken = json(r).get("token").getAsString();
            return ok();
        });
        server.route("POST", "/users/contacts", this::uploadContacts);
        server.route("GET", "/users/" + ID + "/twitter/request-token", this::twitterRequestToken);
        server.route("POST", "/users/" + ID + "/twitter/link", this::linkTwitter);
        server.route("DELETE", "/users/" + ID + "/twitter/link", r -> {
            user(r).twitterId = null;
            return ok();
        });
        server.route("POST", "/users/" + ID + "/facebook/link", r -> {
            Store.User user = user(r);
            user.facebookToken = json(r).get("accessToken").getAsString();
            user.facebookId = "fb-" + user.id;
            return ok();
        });
        server.route("DELETE", "/users/" + ID + "/facebook/link", r -> {
            Store.User user = user(r);
            user.facebookToken = null;
            user.facebookId = null;
            return ok();
        });
        server.route("POST", "/users/" + ID + "/followers", r -> {
            user(r).following.add(existingUser(r.param(0)).id);
            return ok();
        });
        server.route("DELETE", "/users/" + ID + "/followers", r -> {
            user(r).following.remove(r.param(0));
            return ok();
        });
        server.route("GET", "/users/" + ID + "/recommended-users", this::recommendedUsers);
        server.route("GET", "/users/" + ID + "/friendships/active", r -> friendships(r, true));
        server.route("GET", "/users/" + ID + "/friendships/other", r -> friendships(r, false));
        server.route("GET", "/users/" + ID + "/groups", r -> groups(memberGroups(existingUser(r.param(0))), r));
        server.route("GET", "/users/" + ID + "/recommended-groups",
                r -> groups(store().recommendedGroups(existingUser(r.param(0))), r));
        server.route("GET", "/groups/hot", r -> groups(store().hotGroups(), r));
        server.route("GET", "/groups/search", this::searchGroups);
        server.route("GET", "/groups/" + ID + "/info", this::groupInfo);
        server.route("GET", "/groups/" + ID + "/members", r -> {
            JsonObject reply = new JsonObject();
            reply.add("results", users(existingGroup(r.param(0)).members, user(r)));
            return reply;
        });
        server.route("POST", "/groups/direct/" + ID + "/" + ID, r -> {
            Store.Group group = store().directGroup(existingUser(r.param(0)).id, existingUser(r.param(1)).id);
            return group(group, user(r));
        });
        server.route("PUT", "/groups/" + ID + "/member/" + ID, r -> {
            existingGroup(r.param(0)).members.add(existingUser(r.param(1)).id);
            return ok();
        });
        server.route("DELETE", "/groups/" + ID + "/member/" + ID, r -> {
            existingGroup(r.param(0)).members.remove(r.param(1));
            return ok();
        });
        server.route("POST", "/groups/" + ID + "/members/invite", this::invite);
        server.route("PUT", "/groups/" + ID + "/notify/(all|friends|none)", r -> {
            existingGroup(r.param(0)).notify.put(user(r).id, "HANGOUT_NOTIF_" + r.param(1).toUpperCase(Locale.US));
            return ok();
        });
        server.route("GET", "/songs/search", this::searchSongs);
    }

    // --- users and sessions ---

    private Object register(StubServer.Request r) {
        JsonObject body = json(r);
        String email = string(body, "email");
        if (email != null && store().findByEmail(email) != null) {
            return new StubServer.Status(409, error("An account with this email already exists"));
        }
        Store.User user = store().register(email, string(body, "password"), string(body, "firstName"),
                string(body, "lastName"));
        return loginReply(user, true);
    }

    private Object login(StubServer.Request r) {
        JsonObject body = json(r);
        String facebookToken = string(body, "facebookAccessToken");
        String googleToken = string(body, "googleAccessToken");
        if (facebookToken != null || googleToken != null) {
            Store.User user = store().findOrCreateBySignInToken(facebookToken, googleToken);
            return loginReply(user, false);
        }
        Store.User user = store().findByEmail(string(body, "email"));
        if (user == null || user.password == null || !user.password.equals(string(body, "password"))) {
            return new StubServer.Status(401, error("Wrong email or password"));
        }
        return loginReply(user, false);
    }

    private JsonObject loginReply(Store.User user, boolean requiresOnboarding) {
        JsonObject authorization = new JsonObject();
        authorization.addProperty("authToken", store().newToken(user));
        JsonObject reply = new JsonObject();
        reply.add("authorization", authorization);
        reply.addProperty("requiresOnboarding", requiresOnboarding);
        reply.add("userDetails", user(user, null));
        return reply;
    }

    private Object uploadContacts(StubServer.Request r) {
        Store.User user = user(r);
        JsonObject body = json(r);
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (field.getValue().isJsonArray()) {
                for (JsonElement contact : field.getValue().getAsJsonArray()) {
                    collectEmails(contact, user);
                }
            }
        }
        return ok();
    }

    private void collectEmails(JsonElement element, Store.User user) {
        if (element.isJsonPrimitive() && element.getAsString().contains("@")) {
            user.contacts.add(element.getAsString().toLowerCase(Locale.US));
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                collectEmails(e, user);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                collectEmails(e.getValue(), user);
            }
        }
    }

    private Object twitterRequestToken(StubServer.Request r) {
        Store.User user = user(r);
        String token = UUID.randomUUID().toString();
        store().twitterRequests.put(token, user.id);
        String callback = r.query.get("callbackUrl");
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("tokenSecret", UUID.randomUUID().toString());
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/twitter/authorize?oauth_token=" + token
                + "&callback=" + (callback == null ? "" : callback);
        reply.addProperty("authenticationURL", url);
        reply.addProperty("authorizationURL", url);
        return reply;
    }

    private Object linkTwitter(StubServer.Request r) {
        Store.User user = user(r);
        JsonObject body = json(r);
        String token = string(body, "token");
        if (token == null || !user.id.equals(store().twitterRequests.remove(token)) || string(body, "verifier") == null) {
            return new StubServer.Status(400, error("Unknown or used request token"));
        }
        user.twitterId = "tw-" + user.id;
        return ok();
    }

    private Object recommendedUsers(StubServer.Request r) {
        Store.User me = existingUser(r.param(0));
        List<String> contacts = new ArrayList<>();
        List<String> followsYou = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (Store.User other : store().users.values()) {
            if (other == me || me.following.contains(other.id)) {
                continue;
            }
            if (other.email != null && me.contacts.contains(other.email.toLowerCase(Locale.US))) {
                contacts.add(other.id);
            } else if (other.following.contains(me.id)) {
                followsYou.add(other.id);
            } else {
                others.add(other.id);
            }
        }
        JsonArray results = new JsonArray();
        addRecommendation(results, "CONTACTS", contacts, me);
        addRecommendation(results, "FOLLOWERS", followsYou, me);
        addRecommendation(results, "POPULAR", others, me);
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    private void addRecommendation(JsonArray results, String reason, List<String> ids, Store.User me) {
        if (ids.isEmpty()) {
            return;
        }
        JsonObject list = new JsonObject();
        list.addProperty("reasonCode", reason);
        list.add("users", users(ids, me));
        results.add(list);
    }

    /** Active: people the user follows who follow back, or with whom a direct chat exists; other: the rest followed. */
    private Object friendships(StubServer.Request r, boolean active) {
        Store.User me = existingUser(r.param(0));
        JsonArray people = new JsonArray();
        for (String id : me.following) {
            Store.User other = store().users.get(id);
            Store.Group direct = findDirect(me.id, id);
            boolean isActive = other.following.contains(me.id) || direct != null;
            if (isActive != active) {
                continue;
            }
            JsonObject friendship = new JsonObject();
            friendship.add("user", user(other, me));
            if (direct != null) {
                friendship.add("directHangout", group(direct, me));
            }
            people.add(friendship);
        }
        JsonObject reply = new JsonObject();
        reply.add("people", people);
        return reply;
    }

    private Store.Group findDirect(String a, String b) {
        for (Store.Group g : store().groups.values()) {
            if ("DIRECT".equals(g.type) && g.members.contains(a) && g.members.contains(b)) {
                return g;
            }
        }
        return null;
    }

    // --- groups ---

    private List<Store.Group> memberGroups(Store.User user) {
        List<Store.Group> list = new ArrayList<>();
        for (Store.Group g : store().groups.values()) {
            if (g.members.contains(user.id)) {
                list.add(g);
            }
        }
        return list;
    }

    private Object searchGroups(StubServer.Request r) {
        String q = r.query.getOrDefault("q", "").trim().toLowerCase(Locale.US);
        List<Store.Group> found = new ArrayList<>();
        for (Store.Group g : store().communities()) {
            if (g.topic.toLowerCase(Locale.US).contains(q) || g.description.toLowerCase(Locale.US).contains(q)) {
                found.add(g);
            }
        }
        return groups(found, r);
    }

    private Object groupInfo(StubServer.Request r) {
        Store.Group group = existingGroup(r.param(0));
        Store.User me = user(r);
        JsonObject reply = new JsonObject();
        reply.add("group", group(group, me));
        if (group.ownerId != null) {
            reply.add("owner", user(store().users.get(group.ownerId), me));
        }
        reply.add("memberSummaries", users(group.members, me));
        return reply;
    }

    private Object invite(StubServer.Request r) {
        Store.Group group = existingGroup(r.param(0));
        for (JsonElement id : json(r).getAsJsonArray("userIds")) {
            group.members.add(existingUser(id.getAsString()).id);
        }
        return ok();
    }

    private JsonObject groups(List<Store.Group> list, StubServer.Request r) {
        Store.User me = r.authToken == null ? null : store().byToken(r.authToken);
        JsonArray results = new JsonArray();
        for (Store.Group g : list) {
            results.add(group(g, me));
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    private JsonObject group(Store.Group g, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("topic", "DIRECT".equals(g.type) && me != null ? directTopic(g, me) : g.topic);
        o.addProperty("description", g.description);
        o.addProperty("imageURL", g.imageURL);
        o.addProperty("messageChannel", g.messageChannel());
        o.addProperty("globalMessageChannel", g.messageChannel());
        o.addProperty("type", g.type);
        o.addProperty("member", me != null && g.members.contains(me.id));
        o.addProperty("memberCount", g.members.size());
        o.addProperty("songCount", g.songCount);
        o.addProperty("createdTime", g.createdTime);
        o.addProperty("updatedTime", g.updatedTime);
        if (g.lastMessage != null) {
            o.add("lastMessage", g.lastMessage);
        }
        if (!g.tasks.isEmpty()) {
            JsonArray tasks = new JsonArray();
            for (JsonObject task : g.tasks) {
                JsonObject t = new JsonObject();
                for (Map.Entry<String, JsonElement> field : task.entrySet()) {
                    t.add(field.getKey(), field.getValue());
                }
                t.addProperty("completed", false);
                tasks.add(t);
            }
            JsonObject status = new JsonObject();
            status.add("tasks", tasks);
            o.add("exclusivityStatus", status);
        }
        if (me != null && g.notify.containsKey(me.id)) {
            o.addProperty("notifSubscriptionType", g.notify.get(me.id));
        }
        return o;
    }

    private String directTopic(Store.Group g, Store.User me) {
        for (String id : g.members) {
            if (!id.equals(me.id)) {
                Store.User other = store().users.get(id);
                return (other.firstName + " " + (other.lastName == null ? "" : other.lastName)).trim();
            }
        }
        return "";
    }

    // --- songs ---

    private Object searchSongs(StubServer.Request r) {
        String q = r.query.getOrDefault("q", "").trim().toLowerCase(Locale.US);
        JsonArray hits = new JsonArray();
        for (Store.Song song : store().songs.values()) {
            String text = (song.artist + " " + song.title).toLowerCase(Locale.US);
            if (text.contains(q)) {
                JsonObject hit = new JsonObject();
                hit.add("song", gson.toJsonTree(song));
                hits.add(hit);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("hits", hits);
        return reply;
    }

    // --- helpers ---

    private JsonArray users(Iterable<String> ids, Store.User me) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(user(store().users.get(id), me));
        }
        return array;
    }

    JsonObject user(Store.User u, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("email", me == null || me == u ? u.email : null);
        o.addProperty("image", u.image);
        o.addProperty("coverImage", u.coverImage);
        o.addProperty("groupChannel", "user-" + u.id);
        o.addProperty("playCount", u.playCount);
        o.addProperty("groupCount", memberGroups(u).size());
        o.addProperty("claimToFame", u.bio);
        o.addProperty("place", u.place);
        o.addProperty("following", me != null && me.following.contains(u.id));
        if (u.facebookId != null) {
            o.add("facebookDetails", single("facebookId", u.facebookId));
        }
        if (u.twitterId != null) {
            o.add("twitterDetails", single("twitterId", u.twitterId));
        }
        if (u.googleId != null) {
            o.add("googleDetails", single("googleId", u.googleId));
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("comments", u.notifyComments);
        settings.addProperty("follows", u.notifyFollows);
        settings.addProperty("likes", u.notifyLikes);
        o.add("pushNotificationSettings", settings);
        return o;
    }

    private static JsonObject single(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** The caller, from the AuthToken header; a call without a valid token is refused with 403. */
    Store.User user(StubServer.Request r) {
        Store.User user = store().byToken(r.authToken);
        if (user == null) {
            throw new Refused(403);
        }
        return user;
    }

    Store.User existingUser(String id) {
        Store.User user = store().users.get(id);
        if (user == null) {
            throw new Refused(404);
        }
        return user;
    }

    Store.Group existingGroup(String id) {
        Store.Group group = store().groups.get(id);
        if (group == null) {
            throw new Refused(404);
        }
        return group;
    }

    JsonObject json(StubServer.Request r) {
        return r.body == null || r.body.isEmpty() ? new JsonObject() : gson.fromJson(r.body, JsonObject.class);
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "OK");
        return reply;
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", message);
        return reply;
    }

    /** Ends a request with an HTTP error status. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
