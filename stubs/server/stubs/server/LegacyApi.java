package stubs.server;

/**
 * The legacy REST API calls of the timeline, song, comment, like and playlist pages (old.api.SoundwaveAPIService), answered from {@link Store}.
 */
class LegacyApi {

    private final StubServer server;

    LegacyApi(StubServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store;
    }

    void register() {
    }
}
