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
    }
}
