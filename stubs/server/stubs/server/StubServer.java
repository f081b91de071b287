package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to, on this machine: the app's REST API (ApiClient and the legacy
 * SoundwaveAPIService) and the real-time channel service (the PubNub protocol of pubnub-android 3.7.4).
 * All data lives in memory ({@link Store}) and comes from what the app sends.
 *
 * Start: {@code mvn -q test-compile exec:java@stub-server} (port 8089, or the first argument).
 */
public class StubServer {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One HTTP request: method, path parameters, query, body and the caller's auth token. */
    public static class Request {
        public final String method;
        public final String path;
        public final List<String> params = new ArrayList<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        public final String authToken;
        /** The Authorization header (Basic or Bearer), which the in-app messaging API uses. */
        public String authorization;

        Request(String method, String path, String rawQuery, String body, String authToken) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.authToken = authToken;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        // a query is form-encoded: '+' stands for a space there (Retrofit's @Query)
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        public String param(int i) {
            return params.get(i);
        }
    }

    /** A reply with a status other than 200. */
    public static class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** A reply that sends the client on to another address (HTTP 302). */
    public static class Redirect {
        final String location;

        public Redirect(String location) {
            this.location = location;
        }
    }

    /** A reply of another content type than JSON (a web page, a media file). */
    public static class Content {
        final String type;
        final byte[] bytes;

        public Content(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path);
            this.handler = handler;
        }
    }

    public static final int DEFAULT_PORT = 8089;

    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    public Store store = new Store();
    private HttpServer server;
    /** Also runs the S3 stand-in, on the port after this server's. */
    private final MediaServices media;
    /** The port this server listens on, for the addresses it hands out. */
    int port = DEFAULT_PORT;

    public StubServer() {
        new RestApi(this).register();
        new PubnubService(this).register();
        new LegacyProfileApi(this).register();
        new LegacyApi(this).register();
        new IntercomApi(this).register();
        media = new MediaServices(this);
        media.register();
    }

    /** Forgets all that the app sent: a new {@link Store} with only the data file's content. */
    public void reset() {
        store = new Store();
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public StubServer start(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        media.startStorage(port + 1);
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        try {
            media.stopStorage();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                readBody(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("AuthToken"));
        request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int code = 404;
        Object reply = null;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(request.method) && m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    request.params.add(decode(m.group(i)));
                }
                try {
                    reply = route.handler.handle(request);
                    code = 200;
                    if (reply instanceof Status) {
                        code = ((Status) reply).code;
                        reply = ((Status) reply).body;
                    }
                } catch (RestApi.Refused e) {
                    code = e.code;
                    reply = RestApi.error(e.getMessage());
                } catch (Exception e) {
                    code = 500;
                    reply = e.toString();
                }
                break;
            }
        }
        if (reply instanceof Redirect) {
            exchange.getResponseHeaders().set("Location", ((Redirect) reply).location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        String text = reply == null || reply instanceof Content ? "" : reply instanceof String ? (String) reply
                : reply instanceof JsonElement ? reply.toString() : gson.toJson(reply);
        byte[] bytes = reply instanceof Content ? ((Content) reply).bytes : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof Content ? ((Content) reply).type : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer().start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port);
    }
}
