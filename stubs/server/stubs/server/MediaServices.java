package stubs.server;

/**
 * The YouTube Data API search, the SoundCloud stream resolution, S3 photo upload and the image links it yields, and the feedback submission, answered from {@link Store}.
 */
class MediaServices {

    private final StubServer server;

    MediaServices(StubServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store;
    }

    void register() {
        server.route("GET", "/youtube/v3/search", this::youTubeSearch);
    }

    // --- S3 object storage (the photo upload) on its own port ---

    private java.net.ServerSocket storage;

    /**
     * The S3 stand-in: PUT stores an object at /bucket/key and answers with its MD5 in a header spelled
     * exactly "ETag" (which the SDK needs and the JDK HttpServer can't write), GET serves it back.
     */
    void startStorage(int port) throws java.io.IOException {
        storage = new java.net.ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accepter = new Thread(() -> {
            while (!storage.isClosed()) {
                try {
                    java.net.Socket socket = storage.accept();
                    Thread worker = new Thread(() -> serveStorage(socket), "s3-stand-in");
                    worker.setDaemon(true);
                    worker.start();
                } catch (java.io.IOException e) {
                    return;
                }
            }
        }, "s3-stand-in-accept");
        accepter.setDaemon(true);
        accepter.start();
    }

    void stopStorage() throws java.io.IOException {
        if (storage != null) {
            storage.close();
        }
    }

    private void serveStorage(java.net.Socket socket) {
        try (java.net.Socket s = socket) {
            java.io.InputStream in = new java.io.BufferedInputStream(s.getInputStream());
            java.io.OutputStream out = s.getOutputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null && !requestLine.isEmpty()) {
                String[] parts = requestLine.split(" ");
                java.util.Map<String, String> headers = new java.util.HashMap<>();
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim().toLowerCase(java.util.Locale.ROOT), line.substring(colon + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                    out.flush();
                }
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                String key = java.net.URI.create(parts[1]).getPath().substring(1);
                if ("PUT".equals(parts[0])) {
                    synchronized (store()) {
                        store().objects.put(key, body);
                    }
                    reply(out, "200 OK", "ETag: \"" + md5(body) + "\"\r\n", new byte[0]);
                } else {
                    byte[] object;
                    synchronized (store()) {
                        object = store().objects.get(key);
                    }
                    if (object == null) {
                        reply(out, "404 Not Found", "", new byte[0]);
                    } else {
                        reply(out, "200 OK", "Content-Type: image/jpeg\r\nETag: \"" + md5(object) + "\"\r\n",
                                "HEAD".equals(parts[0]) ? new byte[0] : object);
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void reply(java.io.OutputStream out, String status, String headers, byte[] body)
            throws java.io.IOException {
        out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + body.length + "\r\n\r\n")
                .getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String readLine(java.io.InputStream in) throws java.io.IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    private static String md5(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * YouTube Data API search.list: the songs the server knows whose artist and title both occur in q, each
     * as one video (its id made from the song id), at most maxResults.
     */
    private Object youTubeSearch(StubServer.Request r) {
        String q = r.query.getOrDefault("q", "").toLowerCase(java.util.Locale.ROOT);
        long max = Long.parseLong(r.query.getOrDefault("maxResults", "5"));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        synchronized (store()) {
            for (Store.Song song : store().songs.values()) {
                if (items.size() < max && song.artist != null && song.title != null
                        && q.contains(song.artist.toLowerCase(java.util.Locale.ROOT))
                        && q.contains(song.title.toLowerCase(java.util.Locale.ROOT))) {
                    com.google.gson.JsonObject id = new com.google.gson.JsonObject();
                    id.addProperty("kind", "youtube#video");
                    id.addProperty("videoId", "v" + song.id);
                    com.google.gson.JsonObject item = new com.google.gson.JsonObject();
                    item.addProperty("kind", "youtube#searchResult");
                    item.add("id", id);
                    items.add(item);
                }
            }
        }
        com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
        reply.addProperty("kind", "youtube#searchListResponse");
        reply.add("items", items);
        return reply;
    }
}
