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
        server.route("GET", "/clips/([^/]+)\\.wav", this::clip);
        // The feedback service: the dialog posts each report with the app key; its reports are listed back.
        server.route("POST", "/feedback", r -> {
            com.google.gson.JsonObject report = new com.google.gson.Gson().fromJson(r.body, com.google.gson.JsonObject.class);
            if (report == null || !report.has("key") || !report.has("report")) {
                return new StubServer.Status(400, RestApi.error("A key and a report are needed"));
            }
            synchronized (store()) {
                store().feedback.add(report);
            }
            return RestApi.ok();
        });
        server.route("GET", "/feedback", r -> {
            com.google.gson.JsonArray reports = new com.google.gson.JsonArray();
            synchronized (store()) {
                store().feedback.forEach(reports::add);
            }
            com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
            reply.add("results", reports);
            return reply;
        });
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
     * The 30-second preview clip of a known song: a WAV (8 kHz, 8-bit mono) of a tone whose pitch comes from the
     * song's artist and title, so that each song sounds its own.
     */
    private Object clip(StubServer.Request r) {
        Store.Song song;
        synchronized (store()) {
            song = store().songs.get(r.param(0));
        }
        if (song == null) {
            return new StubServer.Status(404, RestApi.error("No such song"));
        }
        int rate = 8000;
        int samples = rate * 30;
        double pitch = 220 + Math.floorMod(java.util.Objects.hash(song.artist, song.title), 440);
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return new StubServer.Content("audio/wav", wav.array());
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
