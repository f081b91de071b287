package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The in-app messaging service's mobile API, as intercom.intercomsdk.api.Engine calls it, answered from {@link Store}
 * (paths under /intercom/, the app's setting intercom.url): access tokens, users, events and the user's conversations.
 * The team's side is the admin call POST /intercom/messages, which starts a conversation with a user, an admin reply
 * on the reply path, and GET /intercom/users?email=, all with the app's Basic credentials.
 */
class IntercomApi {

    /** The base colour of the app's messenger when the team has set none. */
    private static final String BASE_COLOR = "#1F8CEB";

    static class User {
        String id, email, userId, deviceToken, appPackage;
        long lastRequestAt;
        final List<JsonObject> events = new ArrayList<>();
    }

    static class Conversation {
        String id, userId;
        boolean read;
        final List<JsonObject> parts = new ArrayList<>();
    }

    /** The service's data: app keys (app id to API key), access tokens (to app id), users and conversations. */
    static class Data {
        final Map<String, String> appKeys = new LinkedHashMap<>();
        final Map<String, String> accessTokens = new LinkedHashMap<>();
        final Map<String, User> users = new LinkedHashMap<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        long lastId;

        String newId() {
            return String.valueOf(++lastId);
        }
    }

    private static final String PREFIX = "/intercom/";
    private static final String ID = "([^/]+)";

    private final StubServer server;
    private final Gson gson = new Gson();

    IntercomApi(StubServer server) {
        this.server = server;
    }

    private Data data() {
        return server.store.intercom;
    }

    void register() {
        server.route("POST", PREFIX + "auth/tokens", this::accessToken);
        server.route("POST", PREFIX + "users", this::updateUser);
        server.route("GET", PREFIX + "users", r -> {
            requireApp(r, false);
            User user = findUser(null, r.query.get("email"), r.query.get("user_id"));
            return user == null ? new StubServer.Status(404, RestApi.error("No such user")) : user(user);
        });
        server.route("POST", PREFIX + "events", r -> {
            requireApp(r, true);
            JsonObject event = json(r);
            existingUser(string(event, "id")).events.add(event);
            return event;
        });
        server.route("GET", PREFIX + "conversations", this::conversations);
        server.route("GET", PREFIX + "conversations/" + ID, r -> {
            requireApp(r, false);
            return conversation(existingConversation(r.param(0)));
        });
        server.route("POST", PREFIX + "conversations/?", this::startConversation);
        server.route("POST", PREFIX + "conversations/" + ID + "/reply", this::reply);
        server.route("POST", PREFIX + "conversations/" + ID + "/read", r -> {
            requireApp(r, true);
            Conversation conversation = existingConversation(r.param(0));
            conversation.read = true;
            return conversation(conversation);
        });
        server.route("POST", PREFIX + "messages", this::adminMessage);
    }

    /** An access token for the app whose id and API key come as Basic credentials; an app id keeps its first key. */
    private Object accessToken(StubServer.Request r) {
        String[] credentials = basicCredentials(r);
        if (credentials == null) {
            return new StubServer.Status(401, RestApi.error("Unknown app or API key"));
        }
        synchronized (data()) {
            String token = UUID.randomUUID().toString();
            data().accessTokens.put(token, credentials[0]);
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", token);
            return reply;
        }
    }

    /**
     * Finds (by email, else by id or user_id) or creates the user, and records what the body says; 401 without a token.
     * An email names its user: a session begun with another email than the one of the device's last user is another
     * user's.
     */
    private Object updateUser(StubServer.Request r) {
        requireApp(r, true);
        JsonObject body = json(r);
        JsonObject attributes = body.has("user") ? body.getAsJsonObject("user") : new JsonObject();
        synchronized (data()) {
            String email = string(attributes, "email");
            User user = email == null ? null : findUser(null, email, null);
            if (user == null) {
                user = findUser(string(attributes, "id"), null, string(attributes, "user_id"));
                user = user != null && email != null && user.email != null ? null : user;
            }
            if (user == null) {
                if (string(attributes, "email") == null && string(attributes, "user_id") == null) {
                    return new StubServer.Status(400, RestApi.error("A user needs an email or a user_id"));
                }
                user = new User();
                user.id = data().newId();
                data().users.put(user.id, user);
            }
            user.email = string(attributes, "email") != null ? string(attributes, "email") : user.email;
            user.userId = string(attributes, "user_id") != null ? string(attributes, "user_id") : user.userId;
            if (attributes.has("device_data")) {
                JsonObject device = attributes.getAsJsonObject("device_data");
                user.appPackage = string(device, "app_package") != null ? string(device, "app_package") : user.appPackage;
                user.deviceToken = string(device, "device_token") != null ? string(device, "device_token") : user.deviceToken;
            }
            if (attributes.has("update_last_request_at") && attributes.get("update_last_request_at").getAsBoolean()) {
                user.lastRequestAt = System.currentTimeMillis() / 1000;
            }
            JsonObject reply = user(user);
            if (body.has("config") && body.get("config").getAsBoolean()) {
                JsonObject features = new JsonObject();
                features.addProperty("inbound_messages", true);
                JsonObject app = new JsonObject();
                app.addProperty("name", user.appPackage != null ? user.appPackage : string(body, "app_id"));
                app.addProperty("base_color", BASE_COLOR);
                app.add("features", features);
                JsonObject config = new JsonObject();
                config.add("app", app);
                reply.add("config", config);
            }
            return reply;
        }
    }

    /** The user's conversations, latest first, 10 a page: only unread ones with unread=1, older ones with before. */
    private Object conversations(StubServer.Request r) {
        requireApp(r, true);
        User user = existingUser(r.query.get("id"));
        boolean unreadOnly = "1".equals(r.query.get("unread"));
        long before = r.query.containsKey("before") ? Long.parseLong(r.query.get("before")) : Long.MAX_VALUE;
        synchronized (data()) {
            List<Conversation> list = new ArrayList<>();
            for (Conversation c : data().conversations.values()) {
                if (c.userId.equals(user.id) && !(unreadOnly && c.read) && latest(c) < before) {
                    list.add(c);
                }
            }
            list.sort((a, b) -> Long.compare(latest(b), latest(a)));
            JsonArray conversations = new JsonArray();
            for (Conversation c : list.subList(0, Math.min(10, list.size()))) {
                conversations.add(conversation(c));
            }
            JsonObject reply = new JsonObject();
            reply.add("conversations", conversations);
            return reply;
        }
    }

    private Object startConversation(StubServer.Request r) {
        requireApp(r, true);
        JsonObject body = json(r);
        User user = existingUser(string(body, "id"));
        synchronized (data()) {
            Conversation conversation = newConversation(user);
            conversation.read = true;
            conversation.parts.add(part(string(body, "body"), "comment", user.id, user.email, "user"));
            return conversation(conversation);
        }
    }

    /**
     * A user's reply (a comment, or a quick reply's chosen option) from the app, or, with the app's Basic credentials,
     * an admin's reply, which leaves the conversation unread for the user.
     */
    private Object reply(StubServer.Request r) {
        boolean admin = r.authorization != null && r.authorization.startsWith("Basic ");
        requireApp(r, !admin);
        JsonObject body = json(r);
        synchronized (data()) {
            Conversation conversation = existingConversation(r.param(0));
            if (admin) {
                conversation.read = false;
                JsonObject part = part(string(body, "body"), "comment", string(body, "admin_id"), "Support", "admin");
                conversation.parts.add(part);
                return part;
            }
            User user = existingUser(string(body, "id"));
            if (!user.id.equals(conversation.userId)) {
                throw new RestApi.Refused(403);
            }
            if (body.has("reply_option")) {
                conversation.parts.add(part(string(body, "reply_option"), "comment", user.id, user.email, "user"));
                return conversation(conversation);
            }
            JsonObject part = part(string(body, "body"), "comment", user.id, user.email, "user");
            conversation.parts.add(part);
            return part;
        }
    }

    /** The team starts a conversation with a user: {"body", "from":{"type":"admin","id","name"}, "to":{"email"|"id"}}. */
    private Object adminMessage(StubServer.Request r) {
        requireApp(r, false);
        JsonObject body = json(r);
        JsonObject from = body.has("from") ? body.getAsJsonObject("from") : new JsonObject();
        JsonObject to = body.has("to") ? body.getAsJsonObject("to") : new JsonObject();
        synchronized (data()) {
            User user = findUser(string(to, "id"), string(to, "email"), string(to, "user_id"));
            if (user == null) {
                return new StubServer.Status(404, RestApi.error("No such user"));
            }
            Conversation conversation = newConversation(user);
            String name = string(from, "name") != null ? string(from, "name") : "Support";
            conversation.parts.add(part(string(body, "body"), string(body, "message_style") != null
                    ? string(body, "message_style") : "chat", string(from, "id"), name, "admin"));
            return conversation(conversation);
        }
    }

    private Conversation newConversation(User user) {
        Conversation conversation = new Conversation();
        conversation.id = data().newId();
        conversation.userId = user.id;
        data().conversations.put(conversation.id, conversation);
        return conversation;
    }

    private JsonObject part(String body, String style, String authorId, String authorName, String authorType) {
        JsonObject author = new JsonObject();
        author.addProperty("id", authorId);
        author.addProperty("name", authorName);
        author.addProperty("type", authorType);
        JsonObject part = new JsonObject();
        part.addProperty("id", data().newId());
        part.addProperty("body", body);
        part.addProperty("message_style", style);
        part.addProperty("created_at", System.currentTimeMillis() / 1000);
        part.add("author", author);
        return part;
    }

    private static long latest(Conversation c) {
        return c.parts.get(c.parts.size() - 1).get("created_at").getAsLong();
    }

    private JsonObject conversation(Conversation c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("read", c.read);
        o.addProperty("latest_user_visible_comment_at", latest(c));
        o.add("latest_user_visible_comment", c.parts.get(c.parts.size() - 1));
        o.add("conversation_message", c.parts.get(0));
        JsonArray parts = new JsonArray();
        for (JsonObject part : c.parts.subList(1, c.parts.size())) {
            parts.add(part);
        }
        o.add("conversation_parts", parts);
        return o;
    }

    private static JsonObject user(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("email", user.email);
        o.addProperty("user_id", user.userId);
        o.addProperty("last_request_at", user.lastRequestAt);
        o.addProperty("device_token", user.deviceToken);
        o.addProperty("events", user.events.size());
        return o;
    }

    private User findUser(String id, String email, String userId) {
        synchronized (data()) {
            for (User user : data().users.values()) {
                if ((id != null && id.equals(user.id)) || (id == null && email != null && email.equalsIgnoreCase(user.email))
                        || (id == null && email == null && userId != null && userId.equals(user.userId))) {
                    return user;
                }
            }
            return null;
        }
    }

    private User existingUser(String id) {
        User user = id == null ? null : findUser(id, null, null);
        if (user == null) {
            throw new RestApi.Refused(404);
        }
        return user;
    }

    private Conversation existingConversation(String id) {
        synchronized (data()) {
            Conversation conversation = data().conversations.get(id);
            if (conversation == null) {
                throw new RestApi.Refused(404);
            }
            return conversation;
        }
    }

    /** The app's access token (the device) or, unless only the device may call, its Basic credentials (the team). */
    private void requireApp(StubServer.Request r, boolean deviceOnly) {
        String auth = r.authorization;
        synchronized (data()) {
            if (auth != null && auth.startsWith("Bearer ") && data().accessTokens.containsKey(auth.substring(7))) {
                return;
            }
        }
        if (!deviceOnly && basicCredentials(r) != null) {
            return;
        }
        throw new RestApi.Refused(401);
    }

    /** The app id and API key of a Basic header, when the key is a mobile key and the app id keeps its first key. */
    private String[] basicCredentials(StubServer.Request r) {
        String auth = r.authorization;
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon <= 0 || !decoded.startsWith("android_sdk-", colon + 1)) {
            return null;
        }
        String appId = decoded.substring(0, colon);
        String apiKey = decoded.substring(colon + 1);
        synchronized (data()) {
            String known = data().appKeys.putIfAbsent(appId, apiKey);
            return known == null || known.equals(apiKey) ? new String[] {appId, apiKey} : null;
        }
    }

    private JsonObject json(StubServer.Request r) {
        JsonElement e = r.body == null || r.body.isEmpty() ? null : gson.fromJson(r.body, JsonElement.class);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
