package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The app's REST API (the calls of com.ixnonex.soundwave.api.ApiClient), answered from {@link Store}.
 */
class RestApi {

    private static final String ID = "([^/]+)";
    /** The legacy action types that are also reason codes of recommended people. */
    private static final Set<String> ACTION_REASONS = new HashSet<>(Arrays.asList("PLAY", "LIKE", "COMMENT", "HUMDING"));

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
        server.route("POST", "/system/heartbeat/" + ID, r -> {
            Store.User user = user(r);
            if (!user.id.equals(r.param(0))) {
                throw new Refused(403);
            }
            user.heartbeatTime = System.currentTimeMillis();
            return ok();
        });
        server.route("POST", "/users/contacts", this::uploadContacts);
        server.route("GET", "/users/" + ID + "/twitter/request-token", this::twitterRequestToken);
        server.route("POST", "/users/" + ID + "/twitter/link", this::linkTwitter);
        // Twitter's authorisation page, as the app's web view opens it: the user agrees at once and is sent
        // back to the callback with a verifier.
        server.route("GET", "/twitter/authorize", this::twitterAuthorize);
        server.route("DELETE", "/users/" + ID + "/twitter/link", r -> {
            user(r).twitterId = null;
            return ok();
        });
        server.route("POST", "/users/" + ID + "/facebook/link", this::linkFacebook);
        server.route("DELETE", "/users/" + ID + "/facebook/link", r -> {
            Store.User user = user(r);
            user.facebookToken = null;
            user.facebookId = null;
            return ok();
        });
        server.route("POST", "/users/" + ID + "/followers", r -> {
            Store.User followed = existingUser(r.param(0));
            if (user(r).following.add(followed.id)) {
                store().notice("FOLLOW_NOTIF", followed.id, user(r).id, null, null, null);
                if (followed.notifyFollows) {
                    store().push(followed, "FOLLOW_NOTIF", user(r));
                }
            }
            return ok();
        });
        server.route("DELETE", "/users/" + ID + "/followers", r -> {
            user(r).following.remove(r.param(0));
            return ok();
        });
        // Only a user id (24 hex digits), so that other one-segment paths such as /users/upload-image-token pass.
        server.route("GET", "/users/([0-9a-f]{24})", r -> user(existingUser(r.param(0)), user(r)));
        server.route("GET", "/users/" + ID + "/recommended-users", this::recommendedUsers);
        server.route("GET", "/users/" + ID + "/friendships/active", r -> friendships(r, true));
        server.route("GET", "/users/" + ID + "/friendships/other", r -> friendships(r, false));
        // The user's groups, direct chats too: a message in a direct group that the app has not stored yet makes it
        // fetch them (ReceiveMessageAction).
        server.route("GET", "/users/" + ID + "/groups", r -> {
            Store.User user = existingUser(r.param(0));
            List<Store.Group> list = memberGroups(user);
            for (Store.Group g : store().groups.values()) {
                if ("DIRECT".equals(g.type) && g.members.contains(user.id)) {
                    list.add(g);
                }
            }
            return groups(list, r);
        });
        server.route("GET", "/users/" + ID + "/recommended-groups",
                r -> groups(store().recommendedGroups(existingUser(r.param(0))), r));
        server.route("GET", "/groups/hot", r -> groups(store().hotGroups(), r));
        server.route("GET", "/groups/search", this::searchGroups);
        server.route("GET", "/groups/" + ID + "/info", this::groupInfo);
        // The legacy client's getGroup (deep links to a group), answered with the same group reply.
        server.route("GET", "/groups/" + ID, r -> group(existingGroup(r.param(0)), user(r)));
        server.route("GET", "/groups/" + ID + "/members", r -> {
            JsonObject reply = new JsonObject();
            reply.add("results", users(existingGroup(r.param(0)).members, user(r)));
            return reply;
        });
        server.route("POST", "/groups/direct/" + ID + "/" + ID, r -> {
            Store.Group group = store().directGroup(existingUser(r.param(0)).id, existingUser(r.param(1)).id);
            return group(group, user(r));
        });
        server.route("POST", "/groups/" + ID + "/songs", r -> {
            Store.Group group = existingGroup(r.param(0));
            synchronized (store()) {
                group.songCount += json(r).getAsJsonArray("songIds").size();
            }
            return ok();
        });
        // A new member hears of the messages of the people they follow, as the app sets on joining.
        server.route("PUT", "/groups/" + ID + "/member/" + ID, r -> {
            Store.Group group = existingGroup(r.param(0));
            synchronized (store()) {
                group.members.add(existingUser(r.param(1)).id);
                group.notify.put(r.param(1), "HANGOUT_NOTIF_FRIENDS");
            }
            return ok();
        });
        server.route("DELETE", "/groups/" + ID + "/member/" + ID, r -> {
            Store.Group group = existingGroup(r.param(0));
            synchronized (store()) {
                group.members.remove(r.param(1));
                group.notify.remove(r.param(1));
            }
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
        if (email == null || email.trim().isEmpty() || string(body, "password") == null
                || string(body, "password").isEmpty()) {
            return new StubServer.Status(400, error("An email and a password are needed"));
        }
        if (store().findByEmail(email) != null) {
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

    /**
     * The address book (ContactsTransport) finds friends: the user follows each account whose email is among the
     * contacts, so that the friendship sync that follows the upload brings them into the friend list.
     */
    private Object uploadContacts(StubServer.Request r) {
        Store.User user = user(r);
        JsonObject body = json(r);
        synchronized (store()) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (field.getValue().isJsonArray()) {
                    for (JsonElement contact : field.getValue().getAsJsonArray()) {
                        collectEmails(contact, user);
                    }
                }
            }
            for (Store.User other : store().users.values()) {
                if (other != user && other.email != null && user.contacts.contains(other.email.toLowerCase(Locale.US))) {
                    user.following.add(other.id);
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
        String url = "http://127.0.0.1:" + server.port + "/twitter/authorize?oauth_token=" + token
                + "&callback=" + (callback == null ? "" : callback);
        reply.addProperty("authenticationURL", url);
        reply.addProperty("authorizationURL", url);
        return reply;
    }

    private Object linkTwitter(StubServer.Request r) {
        Store.User user = user(r);
        JsonObject body = json(r);
        String token = string(body, "token");
        String verifier = token == null ? null : store().twitterVerifiers.remove(token);
        if (token == null || !user.id.equals(store().twitterRequests.remove(token)) || verifier == null
                || !verifier.equals(string(body, "verifier"))) {
            return new StubServer.Status(400, error("Unknown or used request token"));
        }
        if (user.twitterId != null) {
            return new StubServer.Status(409, error("A Twitter account is already linked"));
        }
        user.twitterId = "tw-" + user.id;
        return ok();
    }

    private Object twitterAuthorize(StubServer.Request r) {
        String token = r.query.get("oauth_token");
        String callback = r.query.get("callback");
        if (token == null || !store().twitterRequests.containsKey(token) || callback == null || callback.isEmpty()) {
            return new StubServer.Status(400, "Unknown request token");
        }
        String verifier = UUID.randomUUID().toString();
        store().twitterVerifiers.put(token, verifier);
        return new StubServer.Redirect(callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token
                + "&oauth_verifier=" + verifier);
    }

    /** A Facebook token stands for one Facebook account, which can be linked to one user only. */
    private Object linkFacebook(StubServer.Request r) {
        Store.User user = user(r);
        String token = string(json(r), "accessToken");
        synchronized (store()) {
            for (Store.User other : store().users.values()) {
                if (other != user && token != null && token.equals(other.facebookToken)) {
                    return new StubServer.Status(403, error("This Facebook account is linked to another user"));
                }
            }
            if (user.facebookId != null) {
                return new StubServer.Status(409, error("A Facebook account is already linked"));
            }
            user.facebookToken = token;
            user.facebookId = "fb-" + user.id;
        }
        return ok();
    }

    /**
     * Recommendations under the reason codes the app knows. For each song the user played, liked, commented on or
     * picked as humdinger (newest first): the others who did the same to it, with the song's title as reasonMeta.
     * Then OTHER: everyone else the user does not follow, those who follow the user first.
     */
    private Object recommendedUsers(StubServer.Request r) {
        Store.User me = existingUser(r.param(0));
        JsonArray results = new JsonArray();
        synchronized (store()) {
            Set<String> recommended = new LinkedHashSet<>();
            Set<String> songsDone = new HashSet<>();
            for (Store.Action mine : store().userActions(me.id, null)) {
                if (!ACTION_REASONS.contains(mine.type) || !songsDone.add(mine.type + " " + mine.songId)) {
                    continue;
                }
                Set<String> ids = new LinkedHashSet<>();
                for (Store.Action other : store().songActions(mine.songId, mine.type)) {
                    if (recommendable(me, other.userId)) {
                        ids.add(other.userId);
                    }
                }
                Store.Song song = store().songs.get(mine.songId);
                addRecommendation(results, mine.type, song == null ? null : song.title, ids, me);
                recommended.addAll(ids);
            }
            List<String> followsYou = new ArrayList<>();
            List<String> others = new ArrayList<>();
            for (Store.User other : store().users.values()) {
                if (recommendable(me, other.id) && !recommended.contains(other.id)) {
                    (other.following.contains(me.id) ? followsYou : others).add(other.id);
                }
            }
            followsYou.addAll(others);
            addRecommendation(results, "OTHER", null, followsYou, me);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    private boolean recommendable(Store.User me, String id) {
        return !id.equals(me.id) && !me.following.contains(id) && store().users.containsKey(id);
    }

    private void addRecommendation(JsonArray results, String reason, String meta, Collection<String> ids,
            Store.User me) {
        if (ids.isEmpty()) {
            return;
        }
        JsonObject list = new JsonObject();
        list.addProperty("reasonCode", reason);
        list.addProperty("reasonMeta", meta);
        list.add("users", users(ids, me));
        results.add(list);
    }

    /**
     * Active: the people the user follows with whom a direct group exists; other: the rest followed. The app keeps
     * the two apart by the direct group (FriendshipRepository.makeActiveDirty / makeOtherDirty).
     */
    private Object friendships(StubServer.Request r, boolean active) {
        Store.User me = existingUser(r.param(0));
        JsonArray people = new JsonArray();
        for (String id : me.following) {
            Store.User other = store().users.get(id);
            Store.Group direct = findDirect(me.id, id);
            if ((direct != null) != active) {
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
        for (Store.Group g : store().communities()) {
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
            reply.add("owner", user(store().owner(group), me));
        }
        reply.add("memberSummaries", users(group.members, me));
        return reply;
    }

    private Object invite(StubServer.Request r) {
        Store.Group group = existingGroup(r.param(0));
        for (JsonElement id : json(r).getAsJsonArray("userIds")) {
            Store.User invited = existingUser(id.getAsString());
            // An invite makes no member: the invited user is told, and joins from the group's page.
            if (!group.members.contains(invited.id)) {
                JsonObject invite = new JsonObject();
                invite.addProperty("hangoutId", group.id);
                invite.addProperty("body", group.topic);
                invite.addProperty("messageChannel", group.messageChannel());
                invite.addProperty("sourceUserId", user(r).id);
                store().push(invited, "GROUP_INVITE", user(r)).put("msg", invite.toString());
                store().notice("GROUP_INVITE", invited.id, user(r).id, null, group.id, group.topic);
            }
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
        o.addProperty("globalMessageChannel", g.globalMessageChannel());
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
        o.addProperty("groupChannel", u.groupChannel());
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
