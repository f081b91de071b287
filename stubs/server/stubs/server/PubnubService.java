package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The real-time channel service, as pubnub-android 3.7.4 speaks it: time, publish, subscribe (long poll),
 * history and leave. Messages are kept per channel with 17-digit timetokens.
 */
class PubnubService {

    private static final long POLL_MILLIS = 20000;

    static class Entry {
        final long timetoken;
        final String channel;
        final JsonElement message;

        Entry(long timetoken, String channel, JsonElement message) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.message = message;
        }
    }

    private final StubServer server;
    private final Gson gson = new Gson();
    private long lastTimetoken;

    PubnubService(StubServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store;
    }

    void register() {
        server.route("GET", "/time/0", r -> "[" + now() + "]");
        server.route("GET", "/publish/([^/]+)/([^/]+)/0/([^/]+)/0/(.+)", this::publish);
        server.route("GET", "/subscribe/([^/]+)/([^/]+)/0/([^/]+)", this::subscribe);
        server.route("GET", "/v2/history/sub-key/([^/]+)/channel/([^/]+)", this::history);
        server.route("GET", "/v2/presence/sub_key/([^/]+)/channel/([^/]+)/leave", r -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", 200);
            reply.put("message", "OK");
            reply.put("service", "Presence");
            reply.put("action", "leave");
            return reply;
        });
    }

    private synchronized long now() {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        return lastTimetoken;
    }

    private Object publish(StubServer.Request r) {
        String channel = r.param(2);
        JsonElement message = gson.fromJson(r.param(3), JsonElement.class);
        long timetoken;
        synchronized (this) {
            timetoken = now();
            store().channelMessages.add(new Entry(timetoken, channel, message));
            Store.Group group = store().groupByChannel(channel);
            // Each member receives the group's messages on the member's own channel (the user's groupChannel).
            for (String member : group == null ? List.<String>of() : List.copyOf(group.members)) {
                store().channelMessages.add(new Entry(timetoken, store().users.get(member).groupChannel(), message));
            }
            notifyAll();
        }
        if (message.isJsonObject()) {
            store().messagePublished(channel, message.getAsJsonObject());
        }
        return "[1,\"Sent\",\"" + timetoken + "\"]";
    }

    /** Holds the poll until a message on one of the channels comes after the given timetoken. */
    private Object subscribe(StubServer.Request r) throws InterruptedException {
        List<String> channels = List.of(r.param(1).split(","));
        long since = Long.parseLong(r.param(2));
        if (since == 0) {
            return "[[],\"" + now() + "\"]";
        }
        long deadline = System.currentTimeMillis() + POLL_MILLIS;
        synchronized (this) {
            while (true) {
                JsonArray messages = new JsonArray();
                StringBuilder sources = new StringBuilder();
                long latest = since;
                for (Entry e : store().channelMessages) {
                    if (e.timetoken > since && channels.contains(e.channel)) {
                        messages.add(e.message);
                        sources.append(sources.length() == 0 ? "" : ",").append(e.channel);
                        latest = Math.max(latest, e.timetoken);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (messages.size() > 0 || left <= 0) {
                    return "[" + messages + ",\"" + latest + "\",\"" + sources + "\"]";
                }
                wait(left);
            }
        }
    }

    /**
     * With reverse=true and start: the oldest count messages after start; with start alone: the newest count
     * messages before it; without start: the newest count messages. Always in time order.
     */
    private synchronized Object history(StubServer.Request r) {
        String channel = r.param(1);
        int count = Integer.parseInt(r.query.getOrDefault("count", "100"));
        boolean reverse = Boolean.parseBoolean(r.query.getOrDefault("reverse", "false"));
        Long start = r.query.containsKey("start") ? Long.valueOf(r.query.get("start")) : null;
        List<Entry> matching = new ArrayList<>();
        for (Entry e : store().channelMessages) {
            if (e.channel.equals(channel) && (start == null || (reverse ? e.timetoken > start : e.timetoken < start))) {
                matching.add(e);
            }
        }
        List<Entry> page = reverse && start != null
                ? matching.subList(0, Math.min(count, matching.size()))
                : matching.subList(Math.max(0, matching.size() - count), matching.size());
        JsonArray messages = new JsonArray();
        for (Entry e : page) {
            messages.add(e.message);
        }
        long first = page.isEmpty() ? 0 : page.get(0).timetoken;
        long last = page.isEmpty() ? 0 : page.get(page.size() - 1).timetoken;
        return "[" + messages + "," + first + "," + last + "]";
    }
}
